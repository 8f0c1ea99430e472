package com.fensatec.notifier;

/**
 * 登录结果回调: success with the logged-in user, failure with code and message, or cancel.
 */
public interface FNLoginNotifier {
    void onSuccess(FNLoginUserinfo userinfo);

    void onFailed(String errCode, String errMsg);

    void onCancel();
}
