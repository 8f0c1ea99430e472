/*
 * Result holding a data string; success sets the success code and message and stores it.
 */
package com.fensatec.bridge.result;

public class BindAccountResult extends CommonResult {
    public String data = "";

    public BindAccountResult success(String data) {
        this.defaultSuccess();
        this.msg = Msg.SUCCESS;
        this.data = data;
        return this;
    }
}
