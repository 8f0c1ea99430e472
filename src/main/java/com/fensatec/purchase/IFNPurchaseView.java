/*
 * Custom purchase-screen contract; FNPurchaseViewManager hands orders to the registered one.
 */
package com.fensatec.purchase;

import com.fensatec.callback.IFNCallback;

public interface IFNPurchaseView {
    void PayView(FNOrderInfo orderInfo, IFNCallback<FNOrderResult> paymentCallback);

}
