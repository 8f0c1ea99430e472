/*
 * Carries one no-argument signal, onFinish, marking the end of a logout flow.
 */
package com.fensatec.callback;

public interface IFNLogoutCallback {

    /**
     * 代理退出登录
     */
    void onFinish();
}
