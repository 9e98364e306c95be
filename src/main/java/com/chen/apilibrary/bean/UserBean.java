/*
 * Holds one account's fields. The setters let a stored history entry be stamped with a login time
 * and marked as current, the flag UserCache.getLoginUser searches for.
 */
package com.chen.apilibrary.bean;

/**
 * 用户信息，也是历史登录账号列表的一项
 */
public class UserBean {

    public String accid;

    public String mobile;

    public long loginTime;

    public boolean currUser;

    public String getAccid() {
        return accid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public void setCurrUser(boolean currUser) {
        this.currUser = currUser;
    }
}
