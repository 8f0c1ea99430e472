package com.fensatec.notifier;

/**
 * 绑定结果回调: the result as a JSON string (code, msg and the user fields).
 */
public interface FNBindNotifier {
    void onResponse(boolean isSuccess, String result);
}
