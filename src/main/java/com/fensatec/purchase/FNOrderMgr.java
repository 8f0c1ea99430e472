/*
 * Three static exits for payment outcomes. Each first writes the status of the shared
 * FNOrderResult, then calls out, so listeners and the notifier see the new status.
 */
package com.fensatec.purchase;

import com.fensatec.common.log.FNLog;
import com.fensatec.lifecycles.FNLifecycleBroadcast;
import com.fensatec.notifier.FNNotifierMgr;
import com.fensatec.notifier.FnPaymentNotifier;

/**
 * 渠道支付结果出口：记下当前订单状态，再交给 FNNotifierMgr 持有的支付回调（由发起支付的渠道设置）。
 */
public class FNOrderMgr {
    private static final String TAG = FNOrderMgr.class.getSimpleName();

    public static void Cancel() {
        FNLog.d(TAG, "Cancel");
        FNOrderResult.getInstance().status = PayStatus.CANCELED;
        // Read at each call, so the notifier set most recently is the one told. With none set,
        // only the status changes.
        FnPaymentNotifier notifier = FNNotifierMgr.getPayNoti();
        if (notifier != null) {
            notifier.onCancel();
        }
    }

    public static void PayResult(boolean success, String msg) {
        FNLog.d(TAG, "PayResult >> success:" + success + " msg:" + msg);
        FNOrderResult.getInstance().status = success ? PayStatus.SUCCESS : PayStatus.PAY_FAILED;
        FnPaymentNotifier notifier = FNNotifierMgr.getPayNoti();
        if (notifier == null) {
            return;
        }
        if (success) {
            notifier.onSuccess(FNOrderResult.getInstance());
        } else {
            notifier.onFailed(FNOrderResult.getInstance(), msg);
        }
    }

    /**
     * 服务器下单结果；下单请求失败时订单即失败。
     */
    public static void OrderStatus(boolean success) {
        FNLog.d(TAG, "OrderStatus >> success:" + success);
        // Success moves the order to PAY_INTERFACE, not SUCCESS. The final status is written later
        // by PayResult.
        FNOrderResult.getInstance().status = success ? PayStatus.PAY_INTERFACE : PayStatus.PAY_FAILED;
        // Broadcast before the failure path below, so listeners see PAY_FAILED before the payment
        // notifier is told.
        FNLifecycleBroadcast.getInstance().onOrderStatusChanged(FNOrderResult.getInstance());
        if (!success) {
            // A failed order runs the whole PayResult path, so onFailed gets the message "Order
            // Error".
            PayResult(false, "Order Error");
        }
    }
}
