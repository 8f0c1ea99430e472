/*
 * Bridges the account protocol to FNSdk: each method starts one server-backed action and turns its
 * result into the caller's IFNCallback, passing delete failure codes through and giving binding
 * failures the code -1.
 */
package com.fensatec.login;

import com.fensatec.FNSdk;
import com.fensatec.IFNHandler;
import com.fensatec.callback.IFNCallback;
import com.fensatec.common.log.FNLog;
import com.fensatec.notifier.FNBindNotifier;
import com.fensatec.protocol.IAccount;
import com.fensatec.type.FNLoginType;
import com.fensatec.user.FNUserinfo;

import org.json.JSONObject;

/**
 * 账号处理: deleteAccount asks the server to delete the account (FNSdk.DelAccount), bindAccount
 * binds a phone number, or WeChat once a phone is bound (FNSdk.onBindAccount).
 */
public class FNAccountHandler implements IAccount {
    private static final String TAG = FNAccountHandler.class.getSimpleName();

    @Override
    public void deleteAccount(final IFNCallback<Boolean> callback) {
        FNLog.d(TAG, "deleteAccount >>");
        FNSdk.DelAccount(new IFNHandler() {
            @Override
            public void onSuccess(JSONObject objRet) {
                // Any success reply counts as the account being deleted; the reply body is
                // ignored.
                callback.onSuccess(true);
            }

            @Override
            public void onFail(int errorCode, String errorMsg, JSONObject objRet) {
                // The server's code and message are passed on; the reply object is dropped.
                callback.onError(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void bindAccount(final IFNCallback<String> callback) {
        // 4 手机号绑定, 2 微信绑定
        int loginType = FNUserinfo.getInstance().IsBindTel ? FNLoginType.LoginTypeWx : FNLoginType.LoginTypeTel;
        // Example: a user whose IsBindTel is false is sent to phone binding; once it is true, the
        // next call binds WeChat instead.
        FNLog.d(TAG, "bindAccount >> loginType:" + loginType);
        FNSdk.onBindAccount(loginType, new FNBindNotifier() {
            @Override
            public void onResponse(boolean isSuccess, String result) {
                if (isSuccess) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(-1, result);
                }
            }
        });
    }
}
