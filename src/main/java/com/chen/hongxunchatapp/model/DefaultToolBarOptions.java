/*
 * Toolbar settings preset to show a navigation icon using the back drawable, with the title left
 * unset.
 */
package com.chen.hongxunchatapp.model;

import com.chen.hongxunchatapp.R;

/**
 * 带返回按钮的标题栏设置
 */
public class DefaultToolBarOptions extends ToolBarOptions {

    public DefaultToolBarOptions() {
        isNeedNavigate = true;
        navigateId = R.drawable.icon_back;
    }
}
