package com.fensatec.callback;

/**
 * 功能: 执行完成后回调
 * <p>
 *
 */
public interface IFNCompleteCallback {

    /**
     * Called when the work finishes; it carries no result and no error.
     */
    void Done();
}
