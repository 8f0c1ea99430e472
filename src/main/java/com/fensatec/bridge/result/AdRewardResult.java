/*
 * Reward result with amount and currency. success sets the success code but uses the message
 * "AdReward" instead of the default text.
 */
package com.fensatec.bridge.result;

public class AdRewardResult extends CommonResult {
    public Double amount = 0.0;
    public String currency = "";

    public AdRewardResult success(Double amount, String currency) {
        this.defaultSuccess();
        this.msg = "AdReward";
        this.amount = amount;
        this.currency = currency;
        return this;
    }
}
