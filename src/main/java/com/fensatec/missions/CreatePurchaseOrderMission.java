/*
 * Sends a server request that creates a purchase order and reports the outcome to a callback. It
 * is built by addCreatePurchaseOrderMission with the caller's extra parameters, an FNOrderInfo, a
 * pay type and an Activity. When the mission runs, onPrepareParam adds the order fields to the
 * base form. onResult then turns the JSON reply into onSuccess or onError. Error paths call the
 * callback directly, while success is posted through the Activity's runOnUiThread.
 */
package com.fensatec.missions;

import android.app.Activity;

import com.fensatec.callback.IFNSysCallback;
import com.fensatec.common.log.FNLog;
import com.fensatec.purchase.FNOrderInfo;

import java.util.Map;

import org.json.JSONObject;

class CreatePurchaseOrderMission extends FNMissions.SendHttpRequestMission {

    final IFNSysCallback callback;
    final Activity activity;
    final int pt;
    final FNOrderInfo info;
    final Map params;

    public CreatePurchaseOrderMission(String uri, int level, Map params, FNOrderInfo info, int pt, IFNSysCallback callback, Activity activity) {
        super(uri, level);

        this.params = params;
        this.info = info;
        this.pt = pt;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onPrepareParam(Map<String, String> paramsMap) {
        // Caller params go in first, so any key they share with the order fields below is
        // overwritten by the FNOrderInfo value.
        if (params != null)
            paramsMap.putAll(params);

        // The numeric amounts and pt are sent as decimal strings. The string fields go in as they
        // are, so a null field puts a null value into the map.
        paramsMap.put("price", String.valueOf(info.Amount));
        paramsMap.put("priceUsd", String.valueOf(info.AmountUsd));
        paramsMap.put("params", info.Params);
        paramsMap.put("desc", info.Desc);
        paramsMap.put("title", info.Title);
        paramsMap.put("pid", info.Pid);
        paramsMap.put("pay_type", String.valueOf(pt));
        paramsMap.put("scenes", info.Scene);
        paramsMap.put("notiUrl",info.notiUrl);
    }

    @Override
    public void onResult(boolean isSuccess, String resp) {
        super.onResult(isSuccess, resp);

        if(callback == null) {
            FNLog.e(FNMissions.TAG, "addPurchaseInfoMission callback is null");
            return;
        }

        // A transport failure never reaches the JSON parsing. Every such failure is reported as -1
        // with a fixed timeout message.
        if(!isSuccess) {
            FNLog.e(FNMissions.TAG,"addPurchaseInfoMission isSuccess is false");
            callback.onError(-1,"Network Connection Timed Out");
            return;
        }
        try {

            JSONObject json = new JSONObject(resp);
            String message = json.optString("msg");
            // optInt yields 0 when ret is absent, so a body with no ret counts as success. For
            // example, {"ret":7,"msg":"x"} gives onError(7, "x").
            int ret = json.optInt("ret");

            if(ret != 0) {
                callback.onError(ret, message);
                return;
            }

            JSONObject data = json.optJSONObject("data");
            // Only success needs the Activity. Without one, a good reply still ends in onError(-1,
            // ...), and data is discarded.
            if (activity != null) {
                activity.runOnUiThread(() -> callback.onSuccess(data));
            } else {
                callback.onError(-1,"activity is null");
            }
        } catch (Exception e) {
            callback.onError(-1,"json params error:" + e);
        }
    }
}
