/*
 * Result holding an id string; success sets the success code and message and stores the id.
 */
package com.fensatec.bridge.result;

public class AdjustIdResult extends CommonResult {
    public String id = "";

    public AdjustIdResult success(String id) {
        this.defaultSuccess();
        this.msg = Msg.SUCCESS;
        this.id = id;
        return this;
    }
}
