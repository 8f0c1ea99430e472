/*
 * Public-field order holder filled once by the constructor, where only the USD amount arrives as
 * text and is parsed.
 */
package com.fensatec.purchase;

/**
 * 订单信息：商品、金额（分）与透传参数，由下单方填写后交给支付渠道。
 */
public class FNOrderInfo {
    public String Pid;
    public String MoldelId;
    public String Scene;
    public int Amount;
    /**
     * 美元金额（分）；传空串时为 0，首充累计按它计算。
     */
    public int AmountUsd;
    public String Params;
    public String Title;
    public String Desc;
    public String notiUrl;

    public FNOrderInfo(String pid, String moldelId, String scene, int amount, String params, String title,
                       String desc, String amountUsd, String notiUrl) {
        Pid = pid;
        MoldelId = moldelId;
        Scene = scene;
        Amount = amount;
        Params = params;
        Title = title;
        Desc = desc;
        // "250" becomes 250, while non-numeric text such as "2.5" makes Integer.parseInt throw
        // NumberFormatException, and the order is then not built.
        AmountUsd = amountUsd == null || amountUsd.isEmpty() ? 0 : Integer.parseInt(amountUsd);
        this.notiUrl = notiUrl;
    }

    @Override
    public String toString() {
        // Params, Desc and notiUrl are left out of the log text.
        return "Pid:" + Pid + " Amount:" + Amount + " AmountUsd:" + AmountUsd + " Title:" + Title;
    }
}
