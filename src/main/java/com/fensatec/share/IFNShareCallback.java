/*
 * Share outcome without detail; onFailed also fires when no controller is registered.
 */
package com.fensatec.share;

/**
 * 分享结果回调
 */
public interface IFNShareCallback {
    void onSuccess();

    void onFailed();
}
