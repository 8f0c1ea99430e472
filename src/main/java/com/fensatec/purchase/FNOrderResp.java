/*
 * Plain pair set once by the constructor; both fields stay public and writable.
 */
package com.fensatec.purchase;

/**
 * 商店下单（/pay/google/order）的回复：服务器订单号与商店商品号。
 */
public class FNOrderResp {
    public String orderId;
    public String storePid;

    public FNOrderResp(String orderId, String storePid) {
        this.orderId = orderId;
        this.storePid = storePid;
    }
}
