/*
 * Receives a typed success result, an error code with message, or cancellation.
 */
package com.fensatec.callback;

/**
 * 功能: 回调(登陆/支付/分享等)
 * <p>
 *
 */
public interface IFNCallback<T> {
    void onSuccess(T result);

    void onError(int code, String errorMsg);

    void onCancel();
}
