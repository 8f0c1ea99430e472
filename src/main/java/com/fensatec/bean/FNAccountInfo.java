/*
 * Serializable account record with an account name, an integer login type and the login time kept
 * as a string, filled by constructor or setters.
 */
package com.fensatec.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class FNAccountInfo implements Serializable {

    private String loginTime;
    private String account;
    private int loginType;

    /**
     * Leaves account and loginTime null and loginType 0 until the setters run.
     */
    public FNAccountInfo() {

    }

    public FNAccountInfo(String account, int loginType, String loginTime) {
        this.account = account;
        this.loginType = loginType;
        this.loginTime = loginTime;
    }

    public String getAccount() {
        // A null or empty account comes back as "", so callers need no null check here;
        // getLoginTime can still return null.
        return TextUtils.isEmpty(account) ? "" : account;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}
