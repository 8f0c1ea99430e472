/*
 * Receives one query result, or an error code with a message.
 */
package com.fensatec.info;

public interface IFNQueryInfoCallback<T> {
    public void onSuccess(T value);

    public void onError(int code, String msg);
}
