/*
 * Ad result that adds an isEnd flag, false by default.
 */
package com.fensatec.bridge.result;

public class AdResult extends CommonResult {

    public Boolean isEnd = false;

    /**
     * Succeeds with a caller-chosen message and leaves isEnd unchanged.
     */
    public AdResult success(String msg) {
        defaultSuccess();
        this.msg = msg;
        return this;
    }

    public AdResult success(boolean isEnd) {
        defaultSuccess();
        this.msg = Msg.SUCCESS;
        this.isEnd = isEnd;
        return this;
    }
}
