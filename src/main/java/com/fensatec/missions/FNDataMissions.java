/*
 * Builds one event map per report, with its name under the key evt, and queues it as an HTTP
 * mission on FNMissions.queue, then calls FNMissions.runRunner. Most methods fill a fresh map from
 * event() and hand it to commonReport. commonReport stores a copy and merges it with the extension
 * keys only when the mission prepares its parameters. addDayEventMission builds its own mission so
 * it can parse the reply and pass ret, msg or data to a callback.
 */
package com.fensatec.missions;

import android.content.Context;

import androidx.annotation.NonNull;

import com.fensatec.analysis.FNActInfo;
import com.fensatec.callback.IFNSysCallback;
import com.fensatec.callback.data.FNPayData;
import com.fensatec.common.log.FNLog;
import com.fensatec.user.FNUserinfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Data reports, the report path of overseas builds (and of the reports both builds share). Each
 * one is an event named by evt, sent through commonReport to the stats path behind the missions
 * already waiting, with the three extension keys of FNMissions.addExtParaMap. The behavior report
 * goes to the game activity path that FNMissions.reportActivityBehavior serves.
 */
public class FNDataMissions {
    static final String TAG = "FNDataMissions";

    /**
     * Shared by commonReport and addDayEventMission, so every event here except the behavior
     * report posts to this one path, and only evt tells the events apart.
     */
    static final String REPORT_PATH = "/stats_sdk_new";

    /**
     * The map is copied when queued; evt names the event.
     */
    public static void commonReport(final Map<String, String> params) {
        FNLog.d(TAG, "commonReport >> params:" + params);
        // A null params still queues a report, carrying nothing from the caller.
        final Map<String, String> copy = params == null ? new HashMap<String, String>() : new HashMap<>(params);

        // Appended at the tail, so this report waits behind every mission already in the deque.
        FNMissions.queue.addLast(new FNMissions.SendHttpRequestMission(REPORT_PATH, 5) {
            @Override
            public void onPrepareParam(@NonNull Map<String, String> paramsMap) {
                // The caller's keys are written before addExtParaMap adds the extension keys.
                paramsMap.putAll(copy);
                FNMissions.addExtParaMap(paramsMap);
            }
        });
        // Called only after the mission is in the deque, so whatever runRunner starts can already
        // find it there.
        FNMissions.runRunner();
    }

    public static void addReportLoginMission(String uid, long registerTime, boolean isNewUser) {
        Map<String, String> m = event("t_login");
        m.put("uid", uid);
        m.put("register_time", String.valueOf(registerTime));
        // isNewUser goes out as the text "1" or "0", and registerTime as the decimal text of the
        // long with no unit conversion.
        m.put("is_new_user", isNewUser ? "1" : "0");
        commonReport(m);
    }

    public static void addRegisterReportMission(String uid) {
        Map<String, String> m = event("t_register");
        m.put("uid", uid);
        commonReport(m);
    }

    /**
     * params may be null; its keys go out with the activity fields.
     */
    public static void addBehaviorReportMission(FNActInfo actInfo, Map<String, String> params) {
        FNMissions.reportActivityBehavior(actInfo.toJson(), "/stats/report/game_activity", params);
    }

    public static void addLevelReportMission(Map<String, String> params) {
        // evt is set first, so a caller key named evt would replace t_level_up, and level is
        // written last, so it always overrides any level in params.
        Map<String, String> m = event("t_level_up");
        if (params != null) m.putAll(params);
        // getRoleinfo() is dereferenced directly, so role info must exist before this call.
        m.put("level", String.valueOf(FNUserinfo.getRoleinfo().Level));
        commonReport(m);
    }

    public static void addADReportMission(String sceneId, String adId, int adStep, int showResult, String errInfo, float price) {
        Map<String, String> m = event("t_ad");
        m.put("scene_id", sceneId);
        m.put("ad_id", adId);
        m.put("ad_step", String.valueOf(adStep));
        m.put("show_result", String.valueOf(showResult));
        m.put("err_info", errInfo);
        // Numbers become decimal text through String.valueOf, so a price of 1.5f goes out as
        // "1.5".
        m.put("price", String.valueOf(price));
        commonReport(m);
    }

    public static void addPayReportMission(FNPayData payData) {
        Map<String, String> m = event("t_pay");
        // payData must be non-null, and every getter is read now, at queue time, not when the
        // request is sent.
        m.put("order_id", payData.getOrderId());
        m.put("third_order_id", payData.getThirdOrderId());
        m.put("pay_option", payData.getPayOption());
        m.put("product_id", payData.getProductId());
        m.put("product_name", payData.getProductName());
        m.put("product_count", String.valueOf(payData.getProductCount()));
        m.put("scene", String.valueOf(payData.getScene()));
        m.put("amount", String.valueOf(payData.getPayAmount()));
        commonReport(m);
    }

    /**
     * result is 1 for a step passed, 0 for a step failed.
     */
    public static void addPurchaseStepMission(int step, String pid, int result) {
        Map<String, String> m = event("t_purchase_step");
        m.put("step", String.valueOf(step));
        m.put("pid", pid);
        m.put("result", String.valueOf(result));
        commonReport(m);
    }

    /**
     * FnUid is read when queued.
     */
    public static void addOpenIdReportMission() {
        Map<String, String> m = event("t_openid");
        m.put("open_id", FNUserinfo.getInstance().FnUid);
        // xgToken is also read now, so a token set after this call does not reach this report.
        m.put("xg_token", FNMissions.xgToken);
        commonReport(m);
    }

    /**
     * duration is in milliseconds and is sent as whole seconds, as addEventReportGameTime does.
     */
    public static void addOnlineReportMission(long duration, int loginType) {
        Map<String, String> m = event("t_online");
        // Integer division truncates: 2500 ms is sent as 2 and 999 ms as 0.
        m.put("value", String.valueOf(duration / 1000));
        m.put("login_type", String.valueOf(loginType));
        commonReport(m);
    }

    /**
     * callback, when given, gets the reply's data on the result thread.
     */
    public static void addDayEventMission(final Context context, final String activity, final int progress, final long count, final int loginDay, final IFNSysCallback<JSONObject> callback) {
        FNLog.d(TAG, "addDayEventMission >> activity:" + activity + " progress:" + progress + " count:" + count + " day:" + loginDay);

        // The fields are captured by the anonymous mission and written into the map only when it
        // prepares its parameters, and evt is set there directly.
        FNMissions.queue.addLast(new FNMissions.SendHttpRequestMission(REPORT_PATH, 5) {
            @Override
            public void onPrepareParam(@NonNull Map<String, String> paramsMap) {
                paramsMap.put("evt", "t_day_event");
                paramsMap.put("activity", activity);
                paramsMap.put("progress", String.valueOf(progress));
                paramsMap.put("count", String.valueOf(count));
                paramsMap.put("day", String.valueOf(loginDay));
                FNMissions.addExtParaMap(paramsMap);
            }

            @Override
            public void onResult(boolean isSuccess, String resp) {
                // super.onResult runs first, so the base mission's own handling happens whether or
                // not a callback is given.
                super.onResult(isSuccess, resp);
                if (callback == null) return;
                if (!isSuccess) {
                    // Every failed request reaches the callback as code -1 with the same timeout
                    // text, whatever the real cause.
                    callback.onError(-1, "Network Connection Timed Out");
                    return;
                }
                try {
                    JSONObject json = new JSONObject(resp);
                    // optInt gives 0 when ret is missing, so a body without ret counts as success.
                    int code = json.optInt("ret");
                    if (code != 0) {
                        callback.onError(code, json.optString("msg"));
                        return;
                    }
                    // optJSONObject gives null when data is absent or not an object, so onSuccess
                    // can receive null.
                    callback.onSuccess(json.optJSONObject("data"));
                } catch (Exception e) {
                    // Reached when resp does not parse as a JSON object. An exception thrown by
                    // onSuccess or onError inside the try also ends here and becomes onError(-1,
                    // ...).
                    callback.onError(-1, "json params error");
                }
            }
        });
        FNMissions.runRunner();
    }

    /**
     * Every report map built by this class starts here, so any later put of evt replaces the name
     * given.
     */
    private static Map<String, String> event(String evt) {
        Map<String, String> m = new HashMap<>();
        m.put("evt", evt);
        return m;
    }
}
