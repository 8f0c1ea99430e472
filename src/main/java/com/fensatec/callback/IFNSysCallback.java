/*
 * Reports a typed success or an integer error code with message, with no cancel path.
 */
package com.fensatec.callback;

public interface IFNSysCallback<T> {
    void onSuccess(T result);

    void onError(int code, String errorMsg);
}
