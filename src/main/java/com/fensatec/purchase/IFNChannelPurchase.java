/*
 * Contract each payment channel implements; FNPurchaseManager registers channels by id and calls
 * Pay.
 */
package com.fensatec.purchase;

import com.fensatec.callback.IFNCallback;

public interface IFNChannelPurchase {
    void Pay(int channelId, FNOrderInfo orderInfo, IFNCallback<FNOrderResult> purchaseCallback);

    IFNChannelPurchase getNewInstance();
}
