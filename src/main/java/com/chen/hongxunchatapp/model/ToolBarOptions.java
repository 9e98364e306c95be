/*
 * Plain holder of toolbar settings: a title by resource id or by string, and an optional
 * navigation icon.
 */
package com.chen.hongxunchatapp.model;

/**
 * 标题栏设置：默认无标题、无返回按钮
 */
public class ToolBarOptions {

    public int titleId = 0;

    public String titleString;

    public boolean isNeedNavigate = false;

    public int navigateId = 0;
}
