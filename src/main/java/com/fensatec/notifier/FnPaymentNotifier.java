/*
 * onSuccess and onFailed receive FNOrderMgr's shared FNOrderResult instance, not a copy.
 */
package com.fensatec.notifier;

import com.fensatec.purchase.FNOrderResult;

/**
 * 支付结果回调.
 */
public interface FnPaymentNotifier {
    void onSuccess(FNOrderResult orderResult);

    void onFailed(FNOrderResult orderResult, String msg);

    void onCancel();
}
