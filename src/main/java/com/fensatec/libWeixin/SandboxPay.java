/*
 * Implements a sandbox payment flow over the app's HTTP missions. Pay calls createOrder, which
 * posts the order to the server. A good reply reaches doPay, which stores the order id in the
 * shared FNOrderResult singleton and shows a confirmation dialog on the UI thread. Confirming runs
 * settleOrder, which reads that stored id, asks the server to settle, and hands the same
 * FNOrderResult to the callback. Errors are reported with the server's ret code or a local
 * negative code, and closing the dialog without confirming reports cancel.
 */
package com.fensatec.libWeixin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.fensatec.FNContext;
import com.fensatec.callback.IFNCallback;
import com.fensatec.common.log.FNLog;
import com.fensatec.missions.FNMissions;
import com.fensatec.purchase.FNOrderInfo;
import com.fensatec.purchase.FNOrderResult;
import com.fensatec.purchase.IFNChannelPurchase;
import com.fensatec.user.FNRoleinfo;
import com.fensatec.user.FNUserinfo;
import com.fensatec.util.FNUtils;

import java.util.Map;

import org.json.JSONObject;

public class SandboxPay implements IFNChannelPurchase {
    private static final String TAG = "SandboxPay";

    private SandboxPay() {
    }

    @Override
    public IFNChannelPurchase getNewInstance() {
        return new SandboxPay();
    }

    public static SandboxPay getInstance() {
        return SandboxPay.SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder {
        private static final SandboxPay INSTANCE = new SandboxPay();

        private SingletonHolder() {
        }
    }

    private void createOrder(final FNOrderInfo orderInfo, final IFNCallback<FNOrderResult> callback) {
        // Stored on the shared result object so the settled result handed to the callback carries
        // the original order details.
        FNOrderResult.getInstance().info = orderInfo;
        FNMissions.addToQueue(new FNMissions.SendHttpRequestMission("/../pay/v2/game_order", 5) {
            @Override
            public void onPrepareParam(@NonNull Map<String, String> param) {
                param.put("game_appid", FNUtils.getApplicationMetaData("FN_APP_ID"));
                param.put("pay_type", String.valueOf(13));

                // Reads the current user's role, so role info must already be set before Pay is
                // called.
                FNRoleinfo roleinfo = FNUserinfo.getRoleinfo();
                param.put("game_openid", FNUserinfo.getInstance().FnUid);
                param.put("zone_id", roleinfo.ZoneId);
                param.put("role_id", roleinfo.RoleId);

                param.put("model_id", orderInfo.MoldelId);
                param.put("price", String.valueOf(orderInfo.Amount));
                param.put("params", orderInfo.Params);
                param.put("title", orderInfo.Title);
                param.put("desc", orderInfo.Desc);
                param.put("pid", orderInfo.Pid);
                param.put("notiUrl", orderInfo.notiUrl);

                param.put("trade_type", "APP");
            }

            @Override
            public void onResult(boolean isSuccess, String result) {

                FNLog.d(TAG, "order onResult:" + isSuccess + "," + result);
                // A transport failure is reported as -100 with the raw result text.
                if(!isSuccess){
                    FNLog.d(TAG, "order onResult:" + result);
                    onError(-100, result);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result);
                    // optInt defaults to 0, so a reply with no ret field counts as success here.
                    int ret = json.optInt("ret");
                    if (ret != 0) {
                        FNLog.d(TAG, "order onResult ret error :" + result);
                        onError(ret, json.optString("msg"));
                        return;
                    }

                    JSONObject data = json.optJSONObject("data");
                    // A successful reply without a data object is reported as -102; a parse
                    // failure below becomes -103.
                    if (data == null) {
                        onError(-102, result);
                        return;
                    }

                    doPay(data, callback);
                } catch (Exception e) {
                    FNLog.d(TAG, "order onResult:" + result);
                    e.printStackTrace();
                    onError(-103, result);
                }
            }

            private void onError(int code, String msg) {
                if (callback == null)
                    return;
                callback.onError(code, msg);
            }
        });
    }

    private void settleOrder(final IFNCallback<FNOrderResult> callback) {
        FNMissions.addToQueue(new FNMissions.SendHttpRequestMission("/../pay/v2/sandbox/settle", 5) {
            @Override
            public void onPrepareParam(@NonNull Map<String, String> param) {

                param.put("game_appid", FNUtils.getApplicationMetaData("FN_APP_ID"));
                param.put("pay_type", String.valueOf(13));
                // Reads the id that doPay stored, so settling only makes sense after doPay has run
                // for this order.
                param.put("orderid", FNOrderResult.getInstance().orderid);
            }

            @Override
            public void onResult(boolean isSuccess, String result) {

                FNLog.d(TAG, "settleOrder onResult:" + isSuccess + "," + result);
                if(!isSuccess){
                    FNLog.d(TAG, "settleOrder onResult:" + result);
                    return;
                }

                try {
                    JSONObject json = new JSONObject(result);
                    // Defaulting to -1 makes a missing ret a failure, reported as -104, unlike
                    // during order creation.
                    int ret = json.optInt("ret", -1);
                    if (ret != 0) {
                        FNLog.d(TAG, "settleOrder onResult ret error :" + result);
                        onError(-104, result);
                        return;
                    }

                    // Succeeds with the shared singleton, which holds the order info set in
                    // createOrder and the id set in doPay.
                    if (callback != null)
                        callback.onSuccess(FNOrderResult.getInstance());
                } catch (Exception e) {
                    FNLog.e(TAG, "settleOrder onResult:" + result);
                    e.printStackTrace();
                    onError(-105, result);
                }
            }

            private void onError(int code, String msg) {
                if (callback == null)
                    return;
                callback.onError(code, msg);
            }
        });
    }

    @Override
    public void Pay(int payType, FNOrderInfo orderInfo, final IFNCallback<FNOrderResult> callback) {
        FNLog.d(TAG, "Pay >> payType:" + payType + ", orderInfo:" + orderInfo);
        createOrder(orderInfo, callback);
    }


    private void doPay(JSONObject orderData, final IFNCallback<FNOrderResult> callback) {
        FNLog.d(TAG, "doPay >> orderData:" + orderData);

        String orderID = orderData.optString("orderid");
        // The id is saved before the dialog is shown so that settleOrder can read it after the
        // user confirms.
        FNOrderResult.getInstance().setOrderid(orderID);

        final Activity gameActivity = FNContext.getInstance().getGameActivity();

        // Dialogs must be built and shown on the UI thread, so the work is posted to the game
        // activity.
        gameActivity.runOnUiThread(new Runnable() {
            // Shared by the button and dismiss listeners; it starts true so that any dismissal
            // without confirming counts as a cancel.
            boolean needCallback = true;
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(gameActivity);
                builder.setTitle(FNUtils.getApplicationName());
                builder.setMessage("是否确认充值？");
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Cleared before settling because the dialog still dismisses after a
                        // button click, and the dismiss listener would otherwise also report a
                        // cancel.
                        needCallback = false;
                        settleOrder(callback);
                    }
                });
                // Does nothing itself; the dismissal that follows the click triggers the cancel
                // callback.
                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Covers the cancel button, the back key and any other dismissal, each
                        // reported once as onCancel.
                        if(!needCallback)
                            return;
                        callback.onCancel();
                    }
                });
                builder.create().show();
            }
        });
    }
}
