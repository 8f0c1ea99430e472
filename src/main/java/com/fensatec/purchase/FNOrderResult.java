/*
 * Created lazily by getInstance with no locking. Its public fields are overwritten by each new
 * order, so it describes only the latest one.
 */
package com.fensatec.purchase;

/**
 * 当前订单：所有渠道共用的单例，下单前写入订单信息，服务器下单后写入订单号与支付号。
 */
public class FNOrderResult {
    private static FNOrderResult instance;

    public FNOrderInfo info;
    public String orderid;
    public String payId;
    /**
     * Null until FNOrderMgr writes the first status.
     */
    public PayStatus status;

    public static FNOrderResult getInstance() {
        if (instance == null) {
            instance = new FNOrderResult();
        }
        return instance;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    @Override
    public String toString() {
        return "orderid:" + orderid + " payId:" + payId + " status:" + status + " info:" + info;
    }
}
