/*
 * Chooses between a registered custom purchase view and the default channel list for PayView, and
 * relays the default path's outcomes to the caller. With FNPFeature enabled and a view registered,
 * the order and the caller's callback go straight to the view. Otherwise FNPurchaseManager.PayView
 * runs with this manager as callback, and its handlers forward to mCallback. refreshStatus turns
 * the feature on from a server purchase-info list.
 */
package com.fensatec.purchase;

import android.util.Log;

import com.fensatec.FNContext;
import com.fensatec.callback.IFNCallback;
import com.fensatec.callback.IFNSysCallback;
import com.fensatec.common.log.FNLog;
import com.fensatec.missions.FNMissions;

import org.json.JSONArray;

public class FNPurchaseViewManager implements IFNCallback<FNOrderResult>, IFNPurchaseView {
    private static String Tag = FNPurchaseViewManager.class.getSimpleName();
    /**
     * Static, so one registration serves the whole process, and a later registration replaces it.
     */
    private static IFNPurchaseView purchaseView;
    // 订单回调
    private IFNCallback<FNOrderResult> mCallback = null;

    private FNPurchaseViewManager() {
    }

    /**
     * INSTANCE is built when this holder class is first loaded, which happens on the first
     * getInstance call.
     */
    public static class SingletonHolder {
        private static final FNPurchaseViewManager INSTANCE = new FNPurchaseViewManager();

        private SingletonHolder() {
        }
    }

    public static FNPurchaseViewManager getInstance() {
        return FNPurchaseViewManager.SingletonHolder.INSTANCE;
    }

    @Override
    public void PayView(FNOrderInfo orderInfo, IFNCallback<FNOrderResult> paymentCallback) {
        // Stored on both paths, though only the fallback path reports through this manager.
        mCallback = paymentCallback;
        if (FNPFeature.getInstance().isEnabled() && purchaseView != null) {
            Log.d(Tag, "PayView");
            purchaseView.PayView(orderInfo, paymentCallback);
        } else {
            FNLog.e(Tag, "PayView not register");
            FNPurchaseManager.getInstance().PayView(orderInfo, this);
        }
    }


    /**
     * 注册自定义支付渠道
     *
     * @param purchaseView 支付渠道
     */
    public void registerPurchaseView(IFNPurchaseView purchaseView) {
        Log.d(Tag, "registerPurchaseView");
        FNPurchaseViewManager.purchaseView = purchaseView;
    }

    @Override
    public void onCancel() {
        Log.d(Tag, "onCancel");
        if (mCallback != null) {
            mCallback.onCancel();
        }
    }

    @Override
    public void onError(int errCode, String errMsg) {
        Log.d(Tag, "onError");
        if (mCallback != null) {
            mCallback.onError(errCode, errMsg);
        }
    }

    public void refreshStatus() {
        // Skipped entirely unless FNPFeature asks for a check.
        if (!FNPFeature.getInstance().needCheck()) {
            Log.d(Tag, "refreshStatus not need check");
            return;
        }
        Log.d(Tag, "refreshStatus");
        FNMissions.addPurchaseInfoMission(FNContext.getInstance().getGameActivity(), null, new IFNSysCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                // An empty list leaves the feature as it was, and errors are only logged.
                if (jsonArray.length() == 0) {
                    return;
                }
                FNPFeature.getInstance().setEnabled(true, jsonArray);
            }

            @Override
            public void onError(int code, String s) {
                FNLog.e(Tag, "code: " + code + " msg:" + s);
            }

        });
    }

    @Override
    public void onSuccess(FNOrderResult orderResult) {
        Log.d(Tag, "onSuccess");
        if (mCallback != null) {
            // Forwards the shared FNOrderResult instance, not the argument.
            mCallback.onSuccess(FNOrderResult.getInstance());
        }
    }
}
