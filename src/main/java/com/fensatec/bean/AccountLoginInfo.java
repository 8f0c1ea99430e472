/*
 * Serializable holder for an account name, a password string and a long login time, all public
 * fields filled by one constructor.
 */
package com.fensatec.bean;

import java.io.Serializable;

public class AccountLoginInfo implements Serializable {
    public String accountName;
    public String accountPwd;
    public long loginTime;

    public AccountLoginInfo(String accountName,
                            String accountPwd, long loginTime) {
        this.accountName = accountName;
        this.accountPwd = accountPwd;
        this.loginTime = loginTime;
    }
}
