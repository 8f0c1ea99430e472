package com.fensatec.protocol;

import com.fensatec.callback.IFNCallback;

/**
 * 账号处理: deletes and binds the account for FNSdk.deleteAccount / bindAccount.
 */
public interface IAccount {
    void deleteAccount(IFNCallback<Boolean> callback);

    void bindAccount(IFNCallback<String> callback);
}
