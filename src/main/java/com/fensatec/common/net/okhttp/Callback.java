/*
 * Receives one outcome per asynchronous request: the response text on success, or an error string.
 */
package com.fensatec.common.net.okhttp;

public interface Callback {

    /**
     * 网络请求成功
     * 该方法运行在主线程中，不能在该方法中做耗时操作，有需求请开线程自己处理；
     *
     * @param value 返回的结果
     */
    void onSuccess(String value);

    /**
     * 网络请求失败
     * 该方法运行在主线程中，不能在该方法中做耗时操作，有需求请开线程自己处理
     */
    void onFailed(String error);
}
