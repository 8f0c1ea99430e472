/*
 * Payment result with its own code scheme: PayRet uses 1 for success and 0 for failure, unlike
 * CommonResult's 0 and -1.
 */
package com.fensatec.bridge.result;

public class PayResult extends CommonResult {

    /**
     * Replaces the inherited failure code -1 with 0.
     */
    public PayResult() {
        this.ret = PayRet.FAIL;
        this.msg = Msg.FAIL;
    }

    @Override
    public PayResult defaultSuccess() {
        // super sets ret to 0, which is then overwritten with 1. Without this, a successful
        // payment would read as 0, the PayRet failure code.
        super.defaultSuccess();
        this.ret = PayRet.SUCCESS;
        this.msg = Msg.SUCCESS;
        return this;
    }

    //商品价格
    public int amount = 0;
    //商品ID
    public String pid = "";
    //支付方式
    public int payMethod = 0;
    //支付参数
    public String params = "";
    //二维码
    public String qrCode = "";
    //代金券数量
    public int voucherNum = 0;

    public interface PayRet {
        int SUCCESS = 1;
        int FAIL = 0;
    }
}
