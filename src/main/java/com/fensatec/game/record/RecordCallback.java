/*
 * Receives the single outcome of a record request: a parsed RecordResult, or an error code and
 * message.
 */
package com.fensatec.game.record;

public interface RecordCallback {

    /**
     * 成功
     *
     * @param result
     */
    void onSuccess(RecordResult result);

    /**
     * 失败
     *
     * @param code
     * @param msg
     */
    void onError(int code, String msg);
}
