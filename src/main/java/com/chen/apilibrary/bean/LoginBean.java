/*
 * Holds the fields of a login reply's data object, read through plain getters once the JSON is
 * parsed.
 */
package com.chen.apilibrary.bean;

/**
 * 登录返回：IM 账号、IM token 和接口 token
 */
public class LoginBean {

    public String accid;

    public String imToken;

    public String token;

    public String getAccid() {
        return accid;
    }

    public String getImToken() {
        return imToken;
    }

    public String getToken() {
        return token;
    }
}
