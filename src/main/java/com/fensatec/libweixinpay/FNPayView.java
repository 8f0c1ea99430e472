/*
 * A single shared pay view: PayView records the caller's callback and the order, registers itself
 * as the pay notifier and opens FNPayActivity. Results then come back through the IFNCallback
 * methods, and each one hands the result to the stored callback once and clears it. A second
 * PayView call before a result replaces the earlier caller, which then gets nothing.
 */
package com.fensatec.libweixinpay;

import android.content.Intent;

import com.fensatec.FNContext;
import com.fensatec.callback.IFNCallback;
import com.fensatec.common.log.FNLog;
import com.fensatec.notifier.FNNotifierMgr;
import com.fensatec.notifier.FnPaymentNotifier;
import com.fensatec.purchase.FNOrderInfo;
import com.fensatec.purchase.FNOrderResult;
import com.fensatec.purchase.IFNPurchaseView;

/**
 * 支付界面：打开 FNPayActivity（微信 / 支付宝选择），并把选择界面的结果交给下单方。
 */
public class FNPayView implements IFNPurchaseView, IFNCallback<FNOrderResult>, FnPaymentNotifier {
    private static final String TAG = FNPayView.class.getSimpleName();

    private IFNCallback<FNOrderResult> mCallback = null;

    /**
     * The nested holder is loaded only on the first getInstance call, so the JVM's class
     * initialization creates the instance lazily and only once.
     */
    public static class SingletonHolder {
        private static final FNPayView INSTANCE = new FNPayView();

        private SingletonHolder() {
        }
    }

    public static FNPayView getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private FNPayView() {
    }

    /**
     * The order goes into the shared FNOrderResult, where FNPayActivity reads the price. Until a
     * channel sets its own, the pay notifier answers this caller, so closing the screen cancels.
     */
    @Override
    public void PayView(FNOrderInfo orderInfo, IFNCallback<FNOrderResult> paymentCallback) {
        FNLog.d(TAG, "PayView >> orderInfo:" + orderInfo);
        mCallback = paymentCallback;
        FNOrderResult.getInstance().info = orderInfo;
        FNNotifierMgr.setPayNoti(this);
        Intent intent = new Intent(FNContext.getInstance().getGameActivity(), FNPayActivity.class);
        FNContext.getInstance().getGameActivity().startActivity(intent);
    }

    /**
     * Each result is handed on once; the caller is then dropped.
     */
    @Override
    public void onSuccess(FNOrderResult orderResult) {
        // The field is cleared before calling out, so a second result, or a callback that
        // re-enters, finds null and is ignored.
        IFNCallback<FNOrderResult> callback = mCallback;
        mCallback = null;
        if (callback != null) {
            callback.onSuccess(orderResult);
        }
    }

    @Override
    public void onCancel() {
        IFNCallback<FNOrderResult> callback = mCallback;
        mCallback = null;
        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public void onFailed(FNOrderResult orderResult, String msg) {
        // A failure is reported as an error with code -100 and the given message; the order result
        // is not passed on.
        onError(-100, msg);
    }

    @Override
    public void onError(int errCode, String errMsg) {
        IFNCallback<FNOrderResult> callback = mCallback;
        mCallback = null;
        if (callback != null) {
            callback.onError(errCode, errMsg);
        }
    }
}
