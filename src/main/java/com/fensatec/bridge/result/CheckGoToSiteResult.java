/*
 * Result with an enable flag that stays false unless success sets it along with the success code.
 */
package com.fensatec.bridge.result;

public class CheckGoToSiteResult extends CommonResult {
    public Boolean enable = false;

    public CheckGoToSiteResult success(boolean enable) {
        this.defaultSuccess();
        this.msg = Msg.SUCCESS;
        this.enable = enable;
        return this;
    }
}
