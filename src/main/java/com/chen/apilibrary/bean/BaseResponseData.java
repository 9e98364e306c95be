/*
 * Holds a parsed reply: status code, server message and an untyped data payload.
 */
package com.chen.apilibrary.bean;

/**
 * 接口返回数据，code 200 表示成功
 */
public class BaseResponseData {

    public int code;

    public String msg;

    public Object data;

    public Object getData() {
        return data;
    }
}
