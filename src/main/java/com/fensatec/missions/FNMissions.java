/*
 * Builds the SDK's HTTP requests and queues them. Each add or report method wraps one endpoint in
 * an anonymous SendHttpRequestMission and puts it into a shared LinkedBlockingDeque. That deque is
 * handed to FNMissionRunner, which runRunner starts once. When a mission performs, it builds a
 * fresh base form from the current device, app and user state, lets onPrepareParam add or
 * overwrite entries, and posts the form through OkHttpUtil. The reply comes back through onResult,
 * plus onOverCount on failure. Most missions read a {ret, msg, data} body from it and pass the
 * outcome to a callback, some directly and some through the UI thread handler. Static flags keep
 * once-only requests, such as the account query and the load-time report, from being queued twice.
 */
package com.fensatec.missions;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fensatec.FNAdjustInfo;
import com.fensatec.FNContext;
import com.fensatec.FNOnlineTimer;
import com.fensatec.FNSdk;
import com.fensatec.IFNHandler;
import com.fensatec.analysis.FNActInfo;
import com.fensatec.callback.IFNSysCallback;
import com.fensatec.callback.IMissionCallback;
import com.fensatec.callback.data.FNAdjustData;
import com.fensatec.common.data.SharedPreUtil;
import com.fensatec.common.log.FNLog;
import com.fensatec.common.net.FNNetUtil;
import com.fensatec.common.net.okhttp.Callback;
import com.fensatec.common.net.okhttp.OkHttpUtil;
import com.fensatec.conf.GameConf;
import com.fensatec.lifecycles.FNLifecycleBroadcast;
import com.fensatec.purchase.FNOrderInfo;
import com.fensatec.purchase.FNOrderResp;
import com.fensatec.purchase.FNRfm;
import com.fensatec.report.ReportHelper;
import com.fensatec.user.FNUserinfo;
import com.fensatec.util.FNUtils;
import com.fensatec.util.JsonUtil.JsonMap;
import com.fensatec.util.device_id.FNDeviceIdManager;
import com.fensatec.util.device_id.FNDeviceInfo;
import com.fensatec.util.device_id.oaid.OaidV2Helper;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the deque, the runner and all flags are shared by every caller in the
 * process.
 */
public class FNMissions {
    /**
     * Package-visible so that CreatePurchaseOrderMission and FbFriendSearchMission log under the
     * same tag.
     */
    static final String TAG = "FNMissions";

    /**
     * Read inside onPrepareParam, so the login, UID report, instant push and delay push requests
     * send the value held when they perform, not when they were queued.
     */
    public static String xgToken;
    /**
     * Set by the first addQueryAccountInfoMission call and cleared only by that request's
     * onOverCount. While it is true, later calls answer from the stored token instead of sending
     * again.
     */
    public static boolean isAccountFinished;

    /**
     * Posts the caller's params to /adjust/evt/map, ahead of tail-appended missions. The callback
     * is invoked directly on the thread that delivers the result, not posted to the UI thread.
     */
    public static void addEventInfoMission(final @NonNull Context context, final Map<String, String> params, final IFNSysCallback<JSONObject> callback) {
        addToQueue(new SendHttpRequestMission("/adjust/evt/map", 5) {

            @Override
            public void onPrepareParam(@NonNull Map<String, String> paramsMap) {
                // A null or empty params map adds nothing, so only the base entries are sent.
                if (params != null && !params.isEmpty())
                    paramsMap.putAll(params);
            }

            @Override
            public void onResult(boolean isSuccess, String resp) {
                // The base onResult does nothing, so this call does not affect the outcome below.
                super.onResult(isSuccess, resp);

                if(callback == null) {
                    FNLog.e(TAG, "addEventInfoMission callback is null");
                    return;
                }

                // A transport failure is always reported as -1 with a fixed timeout message,
                // whatever the real cause.
                if(!isSuccess) {
                    FNLog.e(TAG,"addEventInfoMission isSuccess is false");
                    callback.onError(-1,"Network Connection Timed Out");
                    return;
                }

                try {
                    JSONObject resultJson = new JSONObject(resp);
                    String message = resultJson.optString("msg");
                    // optInt yields 0 for a missing ret, so such a body counts as success. For
                    // example, {"ret":0,"data":{"a":1}} gives onSuccess({"a":1}), while
                    // {"ret":3,"msg":"m"} gives onError(3, "m").
                    int code = resultJson.optInt("ret");
                    if(code != 0) {
                        callback.onError(code, message);
                        return;
                    }
                    // data may be absent, in which case optJSONObject yields null and the callback
                    // receives null as a success.
                    JSONObject data = resultJson.optJSONObject("data");
                    callback.onSuccess(data);
                } catch (Exception e) {
                    callback.onError(-1,"json params error");
                    e.printStackTrace();
                }
            }
        }.improveLogLevel());
    }

    /**
     * Same request and callback flow as addEventInfoMission, against /app/share/cnf, with the
     * params logged at info level first.
     */
    public static void addShareInfoMission(final @NonNull Context context, final Map<String, String> params, final IFNSysCallback<JSONObject> callback) {
        FNLog.i(TAG, "addShareInfoMission >> params:" + params);

        addToQueue(new SendHttpRequestMission("/app/share/cnf", 5) {

            @Override
            public void onPrepareParam(@NonNull Map<String, String> paramsMap) {
                if (params != null && !params.isEmpty())
                    paramsMap.putAll(params);
            }

            @Override
            public void onResult(boolean isSuccess, String resp) {
                super.onResult(isSuccess, resp);

                if(callback == null) {
                    FNLog.e(TAG, "addShareInfoMission callback is null");
                    return;
                }

                if(!isSuccess) {
                    FNLog.e(TAG,"addShareInfoMission isSuccess is false");
                    callback.onError(-1,"Network Connection Timed Out");
                    return;
                }

                try {
                    JSONObject resultJson = new JSONObject(resp);
                    String message = resultJson.optString("msg");
                    int code = resultJson.optInt("ret");
                    if(code != 0) {
                        callback.onError(code, message);
                        return;
                    }
                    JSONObject data = resultJson.optJSONObject("data");
                    callback.onSuccess(data);
                } catch (Exception e) {
                    callback.onError(-1,"json params error");
                    e.printStackTrace();
                }
            }
        }.improveLogLevel());
    }

    /**
     * Requests an OAuth token pair from /x/request_token. On success it hands the callback a
     * three-entry map instead of the raw JSON.
     */
    public static void addTwitterTokenMission(final @NonNull Context context, final Map<String, String> params, final IFNSysCallback<Map<String,String>> callback) {
        FNLog.d(TAG, "addTwitterTokenMission >> params:" + params);

        addToQueue(new SendHttpRequestMission("/x/request_token", 5) {

            @Override
            public void onPrepareParam(@NonNull Map<String, String> paramsMap) {
                if (params != null && !params.isEmpty())
                    paramsMap.putAll(params);
            }

            @Override
            public void onResult(boolean isSuccess, String resp) {
                super.onResult(isSuccess, resp);

                if(callback == null) {
                    FNLog.e(TAG, "addTwitterTokenMission callback is null");
                    return;
                }

                if(!isSuccess) {
                    FNLog.e(TAG, "addTwitterTokenMission isSuccess is false");
                    callback.onError(-1, "Network Connection Timed Out");
                    return;
                }
                // A non-zero ret goes to onError with the server msg. Absent token fields arrive as
                // empty strings.
                try {

                    JSONObject json = new JSONObject(resp);
                    int code = json.optInt("ret");
                    String msg = json.optString("msg");
                    if (code != 0) {
                        callback.onError(code, msg);
                        return;
                    }

                    // When data is absent, jsonData is null and the next call throws. The catch
                    // then reports onError(-1, ...) instead of an empty map.
                    JSONObject jsonData = json.optJSONObject("data");
                    String oauthToken = jsonData.optString("oauth_token");
                    String oauthTokenSecret = jsonData.optString("oauth_token_secret");

                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("oauth_token", oauthToken);
                    hashMap.put("oauth_token_secret", oauthTokenSecret);
                    // The server's msg travels with the tokens under "message", so a caller can
                    // show it even on success.
                    hashMap.put("message", msg);
                    callback.onSuccess(hashMap);

                } catch (Exception e) {
                    callback.onError(-1,"json params error");
                    e.printStackTrace();
                }
            }
        }.improveLogLevel());
    }

    /**
     * Placed at the head of the deque, but runRunner is not called here. The mission is picked up
     * only after some other add method has started the runner.
     */
    public static void addPurchaseInfoMission(final @NonNull Context context, final Map<String, String> params, final IFNSysCallback<JSONArray> callback) {
        queue.addFirst(new SendHttpRequestMission("/../pay/info/detail", 5) {

            @Override
            public void onPrepareParam(Map<String, String> paramsMap) {
                if (params != null)
                    paramsMap.putAll(params);

                // Level and region are read when the request performs. A level change between
                // queuing and sending is therefore reflected, and these keys overwrite caller
                // params of the same name.
                paramsMap.put("level", "" + FNUserinfo.getRoleinfo().Level);
                paramsMap.put("region", FNUtils.getCountry());
            }

            @Override
            public void onResult(boolean isSuccess, String resp) {
                super.onResult(isSuccess, resp);

                if(callback == null) {
                    FNLog.e(TAG, "addPurchaseInfoMission callback is null");
                    return;
                }

                if(!isSuccess) {
                    FNLog.e(TAG,"addPurchaseInfoMission isSuccess is false");
                    callback.onError(-1,"Network Connection Timed Out");
                    return;
                }
                try {

                    JSONObject json = new JSONObject(resp);
                    String message = json.optString("msg");
                    int ret = json.optInt("ret");

                    if(ret != 0) {
                        callback.onError(ret, message);
                        return;
                    }

                    // data is read as an array. If it is an object or missing, optJSONArray yields
                    // null and onSuccess receives null.
                    JSONArray jsonData = json.optJSONArray("data");
                    callback.onSuccess(jsonData);

                } catch (Exception e) {
                    callback.onError(-1,"json params error");
                }
            }
        });
    }

    public static void addAppLoadTimeReportMission(final long loadTime) {
        FNLog.d(TAG, "addAppLoadTimeReportMission >> duration:" + loadTime);

        // The flag is set before queuing and never cleared, so only the first call per process
        // sends. A later call is dropped even if that first send fails.
        if(isDurationReported) {
            return;
        }
        isDurationReported = true;

        // Appended to the tail with addLast, unlike addToQueue, so earlier head-placed missions
        // stay ahead of it.
        queue.addLast(new SendHttpRequestMission("/stats_sdk_new", 5) {

            @Override
            public void onPrepareParam(@NonNull Map<String, String> paramsMap) {
                paramsMap.put("report_type", "loadtime");
                paramsMap.put("type", "15");
                paramsMap.put("sub_type", "1");
                paramsMap.put("value", String.valueOf(loadTime));
                addExtParaMap(paramsMap);
            }
        });
        runRunner();
    }

    public static void addEventReportGameTime(final long duration) {
        FNLog.d(TAG, "addEventReportGameTime >> duration:" + duration);

        queue.addLast(new SendHttpRequestMission("/stats_sdk_new", 5) {

            @Override
            public void onPrepareParam(@NonNull Map<String, String> paramsMap) {
                // The long is cast to int and then divided by 1000, truncating. For example,
                // 125500 is sent as 125.
                int dd = (int) duration;
                dd = dd / 1000;

                paramsMap.put("report_type", "duration");
                paramsMap.put("type", "1");
                paramsMap.put("sub_type", "12");
                paramsMap.put("value", String.valueOf(dd));
                addExtParaMap(paramsMap);

                // The online-time broadcast fires while the form is built, before any reply, and
                // carries the same whole-number value that is sent.
                FNLifecycleBroadcast.getInstance().onReportOnlineTime(dd);
            }
        });
        runRunner();
    }

    public static void addPlayerLevelReportMission() {
        queue.addLast(new SendHttpRequestMission("/stats_sdk_new", 5) {

            @Override
            public void onPrepareParam(@NonNull Map<String, String> paramsMap) {
                paramsMap.put("report_type", "normal");
                paramsMap.put("type", "16");
                paramsMap.put("sub_type", "1");

                // The role level is read at send time and sent as the extra value.
                paramsMap.put("extra", String.valueOf(FNUserinfo.getRoleinfo().Level));
                addExtParaMap(paramsMap);
            }
        });
        runRunner();
    }

    @Deprecated
    public static void addEventReportMission(final String subType) {

        queue.addLast(new SendHttpRequestMission("/stats_sdk_new", 5) {

            @Override
            public void onPrepareParam(@NonNull Map<String, String> paramsMap) {
                paramsMap.put("report_type", "analytics");
                paramsMap.put("type", "10");
                // Both flags are sent as "1" or "0" from the user info held when the request
                // performs.
                paramsMap.put("extra", FNUserinfo.getInstance().IsReportedOpenid ? "1" : "0");
                paramsMap.put("uuid", FNUserinfo.getInstance().IsNewDevice ? "1" : "0");
                paramsMap.put("sub_type", subType);
                addExtParaMap(paramsMap);
            }
        });
        runRunner();
    }

    public static void addPlayerUIDReportMission() {
        FNLog.d(TAG, "addPlayerUIDReportMission >>");

        // Goes through addToQueue, so it is placed at the head and starts the runner if needed.
        addToQueue(new SendHttpRequestMission("/stats_sdk_new", 5) {
            @Override
            public void onPrepareParam(@NonNull Map<String, String> paramsMap) {
                paramsMap.put("report_type", "openId");
                paramsMap.put("type", "1");
                paramsMap.put("sub_type", "3");
                // open_id repeats the FnUid already in the base map under the same key. xg_token
                // carries whatever xgToken holds at send time.
                paramsMap.put("open_id", FNUserinfo.getInstance().FnUid);
                paramsMap.put("xg_token", xgToken);
                addExtParaMap(paramsMap);
            }
        });
    }

    public static void addPayFailReportMissioin(final int errCode, final String msg) {
        FNLog.d(TAG, "addPayFailReportMissioin run addPayFailReportMissioin");
        // Only errCode and the message string are added, the message under the getType key. Unlike
        // the stats reports, no extended device flags are attached.
        queue.addLast(new SendHttpRequestMission("/app/payfail", 5) {
            @Override
            public void onPrepareParam(@NonNull Map<String, String> paramsMap) {
                paramsMap.put("errCode", errCode + "");
                paramsMap.put("getType", msg);
            }
        }.improveLogLevel());
        runRunner();
    }

    public static void addRegPostbackedMission() {
        FNLog.d(TAG, "addRegPostbackedMission");
        // No fields are added, so the request carries only the base parameter map.
        queue.addLast(new SendHttpRequestMission("/app/client_regpostbacked", 5) {
            @Override
            public void onPrepareParam(@NonNull Map<String, String> paramsMap) {

            }
        });
        runRunner();
    }

    /**
     * Reports a client-side payment to /ad/client_pay/callback and relays the raw outcome to
     * responseHandler without parsing it.
     */
    public static void addPayPostbackMission(final String contentType, final String title, final String pid, final String paymethod, final int amount, final FNResponseHandler responseHandler) {
        FNLog.d(TAG, "addPayPostbackMission >>");

        addToQueue(new SendHttpRequestMission("/ad/client_pay/callback", 5) {

            @Override
            public void onPrepareParam(@NonNull Map<String, String> paramsMap) {

                paramsMap.put("content_type", contentType);
                paramsMap.put("title", title);
                paramsMap.put("pid", pid);
                paramsMap.put("paymethod", paymethod);
                paramsMap.put("amount", amount + "");
            }

            @Override
            public void onResult(final boolean isSuccess, final String resp) {
                super.onResult(isSuccess, resp);
                FNLog.d(TAG, resp);
                // Channel id and IsNewUser are logged as they stand when the reply arrives, not
                // when the mission was queued.
                FNLog.d(TAG, "FN_CHANNEL_ID：" + FNUtils.getApplicationMetaData("FN_CHANNEL_ID")
                        + " is_new_user: " + FNUserinfo.getInstance().IsNewUser);
                if (responseHandler != null) {
                    // The handler is posted to the UI thread for both success and failure. A
                    // JSONException it throws is printed there and not propagated.
                    FNContext.getInstance().getUiThreadHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                responseHandler.onResponse(isSuccess, resp);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }.improveLogLevel());
    }

    public static void reportPayPostbackMission(final int amount, final int reportId) {
        FNLog.d(TAG, "reportPayPostbackMission >> amount:" + amount + " reportId:" + reportId);

        // Fire-and-forget report: no onResult override, so the reply is ignored.
        addToQueue(new SendHttpRequestMission("/ad/client_pay/report", 5) {

            @Override
            public void onPrepareParam(@NonNull Map<String, String> paramsMap) {
                paramsMap.put("amount", String.valueOf(amount));
                paramsMap.put("report_id", String.valueOf(reportId));
            }
        }.improveLogLevel());
    }

    /**
     * Posts a behavior event to a caller-given path under the base prefix. Later writes win in
     * this order: base map, then params, then the login/time/GS fields, then open_id, and finally
     * every key of json.
     */
    public static void reportActivityBehavior(final JSONObject json, String uri, final Map<String, String> params) {
        FNLog.d(TAG, "reportActivityBehavior >> json:" + json + " uri:" + uri + " params:" + params);

        queue.addLast(new SendHttpRequestMission(uri, 5) {

            @Override
            public void onPrepareParam(@NonNull Map<String, String> paramsMap) {
                if (params != null && !params.isEmpty())
                    paramsMap.putAll(params);
                paramsMap.put("login_type", String.valueOf(FNUserinfo.getInstance().LoginType));
                // Milliseconds divided by 1000 give whole seconds, taken when the request
                // performs. For example, 12345 ms is sent as 12.
                paramsMap.put("event_time", String.valueOf(new Date().getTime() / 1000L));
                paramsMap.put("is_gs", FNUserinfo.getRoleinfo().IsGs ? "1" : "0");
                // The base map already holds open_id as FnUid. When Openid is empty, that entry is
                // replaced by the device id.
                if (TextUtils.isEmpty(FNUserinfo.getInstance().Openid)) {
                    paramsMap.put("open_id", FNUserinfo.getInstance().getDeviceId());
                }
                // The try surrounds the whole loop, so the first key that fails getString stops
                // the copy. Keys copied before it stay in the map.
                Iterator<String> it = json.keys();
                try {
                    while (it.hasNext()) {
                        String key = it.next();
                        paramsMap.put(key, json.getString(key));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        runRunner();
    }

    public static void addAdVideoPlayStartReportMission(final String scene, final String comentId, final int cumulativeDay,final String  isAdVideo) {
        // Start and complete reports differ only in sub_type. cumulativeDay is sent as a decimal
        // string and isAdVideo under the uuid key.
        queue.addLast(new SendHttpRequestMission("/stats_sdk_new", 5) {

            @Override
            public void onPrepareParam(@NonNull Map<String, String> paramsMap) {
                paramsMap.put("report_type", "normal");
                paramsMap.put("video_sence", scene);
                paramsMap.put("type", "2");
                paramsMap.put("sub_type", "4");
                paramsMap.put("extra", comentId);
                paramsMap.put("value", cumulativeDay + "");
                paramsMap.put("uuid", isAdVideo);
                addExtParaMap(paramsMap);
            }
        });
        runRunner();
    }

    public static void addAdVideoPlayCompleteReportMission(final String scene, final String comentId, final int cumulativeDay, final String isAdVideo) {
        queue.addLast(new SendHttpRequestMission("/stats_sdk_new", 5) {

            @Override
            public void onPrepareParam(@NonNull Map<String, String> paramsMap) {
                paramsMap.put("report_type", "normal");
                paramsMap.put("video_sence", scene);
                paramsMap.put("type", "2");
                paramsMap.put("sub_type", "6");
                paramsMap.put("extra", comentId);
                paramsMap.put("value", cumulativeDay + "");
                paramsMap.put("uuid", isAdVideo);
                addExtParaMap(paramsMap);
            }
        });
        runRunner();
    }

    public static void addAdVideoButtonShowReportMission(final String scene) {
        // Carries only the scene plus the fixed type pair and the extended flags.
        queue.addLast(new SendHttpRequestMission("/stats_sdk_new", 5) {

            @Override
            public void onPrepareParam(@NonNull Map<String, String> paramsMap) {
                paramsMap.put("report_type", "normal");
                paramsMap.put("video_sence", scene);
                paramsMap.put("type", "5");
                paramsMap.put("sub_type", "6");
                addExtParaMap(paramsMap);
            }
        });
        runRunner();
    }

    public static void addPushStarReportMission(final String pushId, final String pushContentId, final String pushMsgId, final int state) {
        // Uses the evt key instead of report_type. state is sent as its decimal string under
        // pushOpr.
        addToQueue(new SendHttpRequestMission("/stats_sdk_new", 5) {
            @Override
            public void onPrepareParam(Map<String, String> paramsMap) {
                paramsMap.put("evt", "t_push_stat");
                paramsMap.put("pushId", pushId);
                paramsMap.put("pushContentId", pushContentId);
                paramsMap.put("pushMsgId", pushMsgId);
                paramsMap.put("pushOpr", String.valueOf(state));

                addExtParaMap(paramsMap);
            }
        });
    }

    /**
     * Posts a withdrawal request and relays the raw success flag and body to responseHandler on
     * the UI thread. No ret is checked here.
     */
    public static void addRedPackCashOutMission(final String amount, final String roleId, final FNResponseHandler responseHandler) {
        FNLog.d(TAG, "addRedPackCashOutMission >> amount:" + amount + " roleId:" + roleId);

        addToQueue(new SendHttpRequestMission("/redenvelop/withdraw", 5) {

            @Override
            public void onPrepareParam(@NonNull Map<String, String> paramsMap) {
                paramsMap.put("amount", amount);
                paramsMap.put("roleId", roleId);
            }

            @Override
            public void onResult(final boolean isSuccess, final String resp) {
                super.onResult(isSuccess, resp);
                FNLog.d(TAG, resp);
                if (responseHandler != null) {
                    FNContext.getInstance().getUiThreadHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                responseHandler.onResponse(isSuccess, resp);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    public static void addRedPacketInfoMission(final long zoneStartTime, final FNResponseHandler responseHandler) {
        FNLog.d(TAG, "addRedPacketInfoMission >> start:" + zoneStartTime);

        // zoneStartTime is sent unchanged as a decimal string. The reply flow matches
        // addRedPackCashOutMission.
        addToQueue(new SendHttpRequestMission("/redenvelop/info", 5) {

            @Override
            public void onPrepareParam(@NonNull Map<String, String> paramsMap) {
                paramsMap.put("zone_open_time", String.valueOf(zoneStartTime));
            }

            @Override
            public void onResult(final boolean isSuccess, final String resp) {
                super.onResult(isSuccess, resp);
                FNLog.d(TAG, resp);
                if (responseHandler != null) {
                    FNContext.getInstance().getUiThreadHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                responseHandler.onResponse(isSuccess, resp);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    public static void addFriendsListMission(final FNLoginHandler loginHandler) {
        FNLog.d(TAG, "addFriendsListMission run addFriendsListMission");

        // The form carries only the base parameters. Only the outcome code is reported, never the
        // friend data.
        queue.addLast(new SendHttpRequestMission("/friends", 5) {

            @Override
            public void onPrepareParam(@NonNull Map<String, String> paramsMap) {
            }

            @Override
            public void onResult(final boolean isSuccess, final String resp) {
                super.onResult(isSuccess, resp);
                // -1002 stays for a transport failure, -1001 marks an unparsable body or missing
                // ret, and any non-zero ret collapses to -1000. For example, ret 5 is reported as
                // -1000 and ret 0 as 0.
                int iRet = -1002;
                if (isSuccess) {
                    try {
                        FNLog.d(TAG, "friends json:" + resp);
                        JSONObject retJson = new JSONObject(resp);
                        iRet = retJson.getInt("ret");
                        iRet = (iRet == 0) ? 0 : -1000;
                    } catch (Throwable t) {
                        iRet = -1001;
                        FNLog.e(TAG, t.getMessage(), t);
                    }
                }
                if (loginHandler != null) {
                    final int finalIRet = iRet;
                    // The result is posted to the UI thread with an empty message whatever the
                    // outcome.
                    FNContext.getInstance().getUiThreadHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            loginHandler.onLoginResult(finalIRet, "");
                        }
                    });
                }
            }
        });
        runRunner();
    }

    public static void addRedPacketGetTaskRewardMission(final String taskId, final FNResponseHandler responseHandler) {
        FNLog.d(TAG, "addRedPacketGetTaskRewardMission >> id:" + taskId);

        // Same relay pattern as the other red packet missions, sending task_id only.
        addToQueue(new SendHttpRequestMission("/redenvelop/collect", 5) {

            @Override
            public void onPrepareParam(@NonNull Map<String, String> paramsMap) {
                paramsMap.put("task_id", taskId);
            }

            @Override
            public void onResult(final boolean isSuccess, final String resp) {
                super.onResult(isSuccess, resp);
                FNLog.d(TAG, resp);
                if (responseHandler != null) {
                    FNContext.getInstance().getUiThreadHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                responseHandler.onResponse(isSuccess, resp);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    public static void addRedPacketLevelUpMission(final String roleId, final String level, final FNResponseHandler responseHandler) {
        FNLog.d(TAG, "addRedPacketLevelUpMission >> id:" + roleId + " level:" + level);

        // role_id and level are passed through as given strings. The raw reply is relayed to
        // responseHandler on the UI thread.
        addToQueue(new SendHttpRequestMission("/levelup", 5) {

            @Override
            public void onPrepareParam(@NonNull Map<String, String> paramsMap) {
                paramsMap.put("role_id", roleId);
                paramsMap.put("level", level);
            }

            @Override
            public void onResult(final boolean isSuccess, final String resp) {
                super.onResult(isSuccess, resp);
                FNLog.d(TAG, resp);
                if (responseHandler != null) {
                    FNContext.getInstance().getUiThreadHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                responseHandler.onResponse(isSuccess, resp);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Copies every key of jsonObject into the form and then sets xg_token, so a xg_token inside
     * jsonObject is always replaced.
     */
    public static void addInstantPushMission(final JSONObject jsonObject) {
        queue.addLast(new SendHttpRequestMission("/app/push/instant", 5) {

            @Override
            public void onPrepareParam(@NonNull Map<String, String> paramsMap) {
                // The try wraps the whole loop, so a failing key ends the copy but the request is
                // still sent with what was copied.
                Iterator<String> it = jsonObject.keys();
                try {
                    while (it.hasNext()) {
                        String key = it.next();
                        paramsMap.put(key, jsonObject.getString(key));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                paramsMap.put("xg_token", xgToken);
            }
        }.improveLogLevel());
        runRunner();
    }

    public static void addCheckForceUpdateMission(final FNResponseHandler handler) {
        FNLog.d(TAG, "addCheckForceUpdateMission run");

        // Sends only the base parameters. The handler runs directly on the result thread, not
        // posted, and anything it throws is logged by message only.
        queue.addLast(new SendHttpRequestMission("/app/force_update", 5) {
            @Override
            public void onPrepareParam(@NonNull Map<String, String> paramsMap) {
            }

            @Override
            public void onResult(final boolean isSuccess, String resp) {
                super.onResult(isSuccess, resp);
                if (handler == null) {
                    return;
                }
                try {
                    handler.onResponse(isSuccess, resp);
                } catch (Exception e) {
                    FNLog.e(TAG, "addCheckForceUpdateMission >> e:" + e.getMessage());
                }
            }

        });
        runRunner();
    }

    /**
     * Placed at the head without calling runRunner, so it is sent once the runner has been started
     * by another add method.
     */
    public static void addFbFriendSearchByOpenid(final @NonNull Activity activity , List<String> openidList, Map<String, String> params, final IFNSysCallback<JSONObject> callback) {
        queue.addFirst(new FbFriendSearchMission("/fb/uids", 5, params, openidList, callback, activity));
    }

    /**
     * Fetches placement ids for one ad type and gives the caller an ordered map of the string
     * entries under data.<adType>.
     */
    public static void getPlacementIdMission(final String adType, final FNReplaceResult fnReplaceResult) {
        FNLog.d(TAG, "run getPlacementIdMission");
        addToQueue(new SendHttpRequestMission("/app/video_ad_conf", 5) {
            @Override
            public void onPrepareParam(@NonNull Map<String, String> paramsMap) {
                paramsMap.put("ad_type", adType);
            }

            @Override
            public void onResult(boolean isSuccess, String resp) {
                super.onResult(isSuccess, resp);
                FNLog.d("PlacementIdMission", "resp:" + resp);
                // A LinkedHashMap keeps the entries in the order placements.keys() returned them.
                Map<String ,String > resultMap = new LinkedHashMap<>();
                try {
                    JSONObject object = new JSONObject(resp);
                    JSONObject dataObject = object.optJSONObject("data");
                    // The result arrives without checking isSuccess. A failed send, a missing data
                    // or a missing adType entry all return quietly, and fnReplaceResult is never
                    // called.
                    if (dataObject == null) {
                        return;
                    }
                    JSONObject placements = dataObject.optJSONObject(adType);
                    if (placements == null) {
                        return;
                    }
                    Iterator<String> keys = placements.keys();
                    while (keys.hasNext()) {
                        String next = keys.next();
                        Object o = placements.get(next);
                        // Each value must be a JSON string. Any other type throws into the catch,
                        // and the whole result is dropped, including entries already collected.
                        resultMap.put(next, (String) o);
                    }
                    fnReplaceResult.onResponse(resultMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.improveLogLevel());
    }

    /**
     * Sends every key of json to /app/vcode and reports a single result code to the login handler
     * on the UI thread.
     */
    public static void getVerifyCodeMission(final JSONObject json, final FNLoginHandler callback) {
        FNLog.d(TAG, "run getVerifyCodeMission");

        queue.addLast(new SendHttpRequestMission("/app/vcode", 5) {

            @Override
            public void onPrepareParam(@NonNull Map<String, String> paramsMap) {
                // The try sits inside the loop, so one failing key is skipped and the rest are
                // still copied. Nested objects or arrays are sent as their JSON text.
                Iterator<String> it = json.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    try {
                        paramsMap.put(key, json.get(key).toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onResult(final boolean isSuccess, String resp) {
                super.onResult(isSuccess, resp);
                // A network failure keeps -1002, as the login reports it.
                int iRet = -1002;
                if (isSuccess) {
                    try {
                        FNLog.d(TAG, resp);
                        JSONObject retJson = new JSONObject(resp);
                        // The server's ret passes through unchanged, so 0 means success. A body
                        // that is not JSON or lacks ret becomes -1000, not the -1001 used by
                        // addFriendsListMission.
                        iRet = retJson.getInt("ret");
                    } catch (Throwable t) {
                        FNLog.e(TAG, t.getMessage());
                        iRet = -1000;
                    }
                }

                if (callback != null) {
                    final int finalIRet = iRet;
                    FNContext.getInstance().getUiThreadHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            callback.onLoginResult(finalIRet, "");
                        }
                    });
                }
            }
        }.improveLogLevel());
        runRunner();
    }

    /**
     * Sends to a complete URL exactly as given, with no prefix added, and hands the raw body to
     * the callback. A failed send gives onError(-1, body).
     */
    public static void addMission(String uri, final Map<String, String> params, final IFNSysCallback<String> callback) {
        addToQueue(new SendHttpRequestMission(uri) {

            @Override
            public void onPrepareParam(Map<String, String> paramsMap) {
                if (params != null && !params.isEmpty()) {
                    paramsMap.putAll(params);
                }
            }

            @Override
            public void onResult(boolean isSuccess, String resp) {
                if (callback == null) return;
                if (isSuccess) {
                    callback.onSuccess(resp);
                } else {
                    callback.onError(-1, resp);
                }
            }
        });
    }

    /**
     * Same full-URL request as the overload above, but with the body parsed into ret, msg and data
     * for an IMissionCallback.
     */
    public static void addMission(String uri, final Map<String, String> params, final IMissionCallback callback) {
        addToQueue(new SendHttpRequestMission(uri) {

            @Override
            public void onPrepareParam(Map<String, String> paramsMap) {
                if (params != null && !params.isEmpty()) {
                    paramsMap.putAll(params);
                }
            }

            @Override
            public void onResult(boolean isSuccess, String resp) {
                // With no callback, the reply is dropped before any parsing.
                if (callback == null) return;
                int code = -1;
                String msg = "请求错误";
                if (!isSuccess) {
                    // A failed send passes its body as the message, or the default message when
                    // that body is empty.
                    callback.onFail(-1, TextUtils.isEmpty(resp) ? "请求错误" : resp);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(resp);
                    // For example, {"ret":0,"msg":"ok","data":{...}} gives onSuccess("ok", data).
                    // {"ret":3,"msg":""} gives onFail(3, the raw body), because msg is empty. A
                    // body that is not JSON keeps the defaults and gives onFail(-1, the default
                    // message).
                    code = json.optInt("ret", -1);
                    msg = json.optString("msg", "请求错误");
                    if (code == 0) {
                        JSONObject data = json.optJSONObject("data");
                        callback.onSuccess(msg, data);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onFail(code, !TextUtils.isEmpty(msg) ? msg : resp);
            }
        });
    }

    public static void addMsgCheckMission(final String scene, final String content, final FNResponseHandler handler) {
        FNLog.d(TAG, "addMsgCheckMission run >> scene:" + scene + " content:" + content);

        // Sends the scene and content for a server-side check, plus pxy, which is "1" when
        // FNNetUtil reports a VPN in use.
        addToQueue(new SendHttpRequestMission("/wx/msgSecCheck", 5) {

            @Override
            public void onPrepareParam(@NonNull Map<String, String> paramsMap) {
                paramsMap.put("scene", scene);
                paramsMap.put("content", content);
                paramsMap.put("pxy", FNNetUtil.isUseVpn() ? "1" : "0");
                addExtParaMap(paramsMap);
            }

            @Override
            public void onResult(boolean isSuccess, String resp) {
                // The handler is called directly on the result thread, not posted. Any throwable
                // from it is logged instead of propagating into the HTTP callback.
                try {
                    handler.onResponse(isSuccess, resp);
                } catch (Throwable t) {
                    FNLog.e(TAG, "addMsgCheckMission >> t:" + t.getMessage() + t);
                }
            }
        }.improveLogLevel());
    }

    public static void addRfmListMission(JSONObject content) {
        FNLog.d(TAG, "addRfmListMission run addRfmListMission");

        // Each key of content is copied as its string form. The try is per key, so a failing key
        // is skipped.
        queue.addLast(new SendHttpRequestMission("/rfm/list", 5) {

            @Override
            public void onPrepareParam(@NonNull Map<String, String> paramsMap) {
                Iterator<String> it = content.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    try {
                        paramsMap.put(key, content.get(key).toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    FNLog.d(TAG, "run QueryAccountInfoMission");
                }
            }

            @Override
            public void onResult(final boolean isSuccess, final String resp) {
                super.onResult(isSuccess, resp);
                // A failed send returns without touching FNRfm.rfmHandler, so it receives nothing
                // in that case.
                if (!isSuccess) return;
                try {
                    FNLog.d(TAG, resp);
                    JSONObject json = new JSONObject(resp);
                    int ret = json.getInt("ret");
                    // A non-zero ret still calls the handler, with that ret and an empty array. A
                    // missing data array on ret 0 throws into the catch, and the handler is not
                    // called.
                    if (ret == 0) {
                        JSONArray data = json.getJSONArray("data");
                        FNRfm.rfmHandler.onResponse(ret, data);
                    } else {
                        JSONArray data = new JSONArray();
                        FNRfm.rfmHandler.onResponse(ret, data);
                    }

                } catch (Throwable throwable) {
                    FNLog.e(TAG, throwable.getMessage() + throwable);
                }

            }
        });
        runRunner();
    }

    public static void addPushBindMission(final String pushUid, final String nick, final String zone) {

        // Binds a push id for the current user.
        queue.addLast(new SendHttpRequestMission("/app/push/bind", 5) {
            @Override
            public void onPrepareParam(@NonNull Map<String, String> paramsMap) {

                Context context = FNContext.getInstance().getApplicationContext();

                paramsMap.put("pushUid", pushUid);
                paramsMap.put("nick", nick);
                // The push token is read from shared preferences when the request performs, as an
                // empty string when it was never stored. lang replaces the base language with
                // zone.
                paramsMap.put("push_token", SharedPreUtil.getString(context, "firebase_token", ""));
                paramsMap.put("lang", zone);
            }
        }.improveLogLevel());
        runRunner();
    }

    public static void addDelayPushMission(final String taskId, final JSONObject paramsObj, final int extra, final int delay ,final String opType, final String transParams,final String image) {

        queue.addLast(new SendHttpRequestMission("/app/push/delay", 5) {
            @Override
            public void onPrepareParam(@NonNull Map<String, String> paramsMap) {
                // target is the FnUid held at send time. A null paramsObj is sent as an empty
                // string instead of JSON text.
                paramsMap.put("target", FNUserinfo.getInstance().FnUid);
                paramsMap.put("template_id", taskId);
                if (paramsObj == null) {
                    paramsMap.put("params", "");
                } else {

                    paramsMap.put("params", paramsObj.toString());
                }

                paramsMap.put("delay", delay + "");
                paramsMap.put("xg_token", xgToken);
                // The unary plus leaves extra unchanged, so the value is just its decimal string.
                paramsMap.put("extra", +extra + "");
                paramsMap.put("optype", opType);
                paramsMap.put("trans_params", transParams);
                paramsMap.put("image", image);

            }

            @Override
            public void onResult(final boolean isSuccess, String resp) {
                FNLog.d(TAG, "addDelayPushMission >> isSuccess:" + isSuccess + " responseText:" + resp);
                if (!isSuccess) {
                    FNLog.e(TAG, "addDelayPushMission >> 请求异常");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(resp);
                    int code = jsonObject.getInt("ret");
                    // Only ret values -1, 0 and 2 are logged. Any other code, or a body without
                    // ret, passes silently.
                    switch (code) {

                        case -1:
                            FNLog.e(TAG, "addDelayPushMission >> 订阅异常");
                            break;
                        case 0:
                            FNLog.i(TAG, "addDelayPushMission >> 订阅成功");
                            break;
                        case 2:
                            FNLog.w(TAG, "addDelayPushMission >> 订阅错误");
                            break;
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }.improveLogLevel());
        runRunner();

    }

    public static void addQueryIPV6Mission() {
        FNLog.d(TAG, "addQueryIPV6Mission run");

        // Uses a complete URL, so no prefix or /box path is added.
        addToQueue(new SendHttpRequestMission("https://ipv6.game.example/box/report/get_fn6i") {

            @Override
            public void onPrepareParam(@NonNull Map<String, String> paramsMap) {
            }

            @Override
            public void onResult(final boolean isSuccess, final String resp) {
                super.onResult(isSuccess, resp);
                if (!isSuccess) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(resp);
                    int ret = json.getInt("ret");
                    // On ret 0 the returned value is stored in FNContext.IPV6, which
                    // createBaseParaMap sends as fn6i with every later request.
                    if (ret == 0) {
                        JSONObject data = json.getJSONObject("data");
                        FNContext.IPV6 = data.getString("fn6i");
                        FNLog.i(TAG, "addQueryIPV6Mission >> fn6i:" + FNContext.IPV6);
                    }
                } catch (Exception e) {
                    FNLog.e(TAG, "addQueryIPV6Mission >> e:" + e.getMessage());
                }
            }
        });
    }

    public static void addLoginMission(final int type, final Map<String, String> params, final FNLoginHandler loginHandler) {
        FNLog.d(TAG, "addLoginMission >> loginType:" + type + " params:" + params);

        // The start step event and the start behavior report are issued when the login is queued,
        // before the request performs.
        ReportHelper.getInstance().addStepEvent(25, type);
        FNSdk.reportActivityBehavior(new FNActInfo("100", "login", "start", FNUserinfo.getInstance().IsNewDevice ? "1" : "0"));

        // offerFirst on an unbounded LinkedBlockingDeque always succeeds and puts the login ahead
        // of everything already waiting.
        queue.offerFirst(new SendHttpRequestMission("/app/login", 5) {

            // Runs after onResult on every failed send (see perform). onResult has already
            // reported the failure as -1002, so nothing is reported again here.
            @Override
            public void onOverCount() {
                super.onOverCount();
            }

            @Override
            public void onPrepareParam(@NonNull Map<String, String> paramsMap) {
                Context context = FNContext.getInstance().getApplicationContext();
                // Caller params go first. The fields set after them, including versionCode,
                // overwrite caller and base values of the same name.
                if (params != null && !params.isEmpty())
                    paramsMap.putAll(params);
                paramsMap.put("xg_token", xgToken);
                paramsMap.put("login_type", type + "");
                paramsMap.put("pxy", FNNetUtil.isUseVpn() ? "1" : "0");
                paramsMap.put("push_token", SharedPreUtil.getString(context, "firebase_token", ""));
                paramsMap.put("versionCode", FNUtils.getVersionCode(FNContext.getInstance().getApplicationContext()));
                addExtParaMap(paramsMap);
            }

            @Override
            public void onResult(final boolean isSuccess, String resp) {
                super.onResult(isSuccess, resp);

                FNLog.d(TAG, "addLoginMission onResult isSuccess:" + isSuccess + " responseText:" + resp);
                int iRet = 0;
                // A failed send records step 28 and then reports -1002 through onLoginError, which
                // adds step 27.
                if (!isSuccess) {
                    ReportHelper.getInstance().addStepEvent(28, type);
                    onLoginError(-1002, "login timeout");
                    return;
                }

                FNLog.d(TAG, "login type = " + type + "json:" + resp);
                try {
                    JSONObject retJson = new JSONObject(resp);
                    // A non-zero ret is reported with the server's msg. If msg is missing,
                    // getString throws, and the catch turns this into -1001 with "login fail".
                    iRet = retJson.getInt("ret");
                    if (iRet != 0) {
                        onLoginError(iRet, retJson.getString("msg"));
                        return;
                    }
                    // The order matters: game config and user info are initialised from data
                    // before the account list is saved under the current millisecond time. Missing
                    // data throws and ends as -1001.
                    final JSONObject dataJson = retJson.getJSONObject("data");
                    GameConf.initLoginInfo(dataJson);
                    FNUserinfo.getInstance().initUserInfo(dataJson);
                    FNUserinfo.getInstance().saveAutoLoginInfo(dataJson);
                    FNUserinfo.getInstance().saveAccountInfoList(dataJson.optString("fn_uid"), type, System.currentTimeMillis() + "");

                    //海外包
                    if(FNUtils.IsOverseas()){
                        // Each of these uses getString, so one missing field throws and the login
                        // ends as -1001. User info saved above stays in place even then.
                        FNAdjustData.adChannel = dataJson.getString("ad_channel");
                        FNAdjustData.adAccountId = dataJson.getString("ad_account_id");
                        FNAdjustData.adId = dataJson.getString("ad_id");
                        FNAdjustData.creativeId = dataJson.getString("creative_id");
                        FNAdjustData.adMaterialId = dataJson.getString("ad_material_id");

                    } else {//国内包
                        // optInt and optBoolean default to 0 and false when the fields are absent.
                        FNSdk.setAntiAddictionData(dataJson.optInt("game_time_ttl"), dataJson.optBoolean("need_real_name"));
                    }

                } catch (Throwable t) {
                    iRet = -1001;
                    FNLog.e(TAG, t.getMessage(), t);
                }

                // iRet is 0 here only when every step in the try completed. Any other value,
                // including -1001 from the catch, goes through onLoginError with "login fail".
                if (iRet == 0) {
                    onLoginSuc(FNUserinfo.getInstance().IsNewUser);
                } else {
                    onLoginError(iRet, "login fail");
                }
            }

            // Every failure path comes here. The stored last login type is cleared before
            // loginHandler runs.
            private void onLoginError(int retCode, String retMsg) {
                // Clearing the stored login type comes first, so loginHandler already sees it
                // removed.
                FNUserinfo.delLastLoginType();

                ReportHelper.getInstance().addStepEvent(27, type);
                // loginHandler runs directly on the thread that delivers the result. It is not
                // posted, unlike the UI-posted callbacks in other missions.
                if (loginHandler != null) {
                    loginHandler.onLoginResult(retCode, retMsg);
                }

            }

            private void onLoginSuc(boolean isNew) {
                FNLog.i(TAG, "onLoginSuc isNewUser:" + isNew);
                // The registration broadcast fires only for users the server marked new, which
                // initUserInfo stored just before.
                if (isNew)
                    FNLifecycleBroadcast.getInstance().onRegistration();
                ReportHelper.getInstance().addStepEvent(26, type);
                // The online timer starts on the game Activity's UI thread. It may therefore start
                // after loginHandler has already been told of success below.
                FNContext.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FNOnlineTimer.start(type);
                    }
                });
                FNSdk.reportActivityBehavior(new FNActInfo("100", "login", "suc", FNUserinfo.getInstance().IsNewDevice ? "1" : "0"));

                if (loginHandler != null) {
                    loginHandler.onLoginResult(0, "login success");
                }
            }
        }.improveLogLevel());
        runRunner();
    }

    public static void addQueryAccountInfoMission(FNRequestFinishedListener requestFinishedListener) {
        FNLog.d(TAG, "addQueryAccountInfoMission >> ");

        // After the first call, every later call returns here without queuing again, until a
        // failed send's onOverCount clears the flag.
        if (isAccountFinished) {
            FNLog.d(TAG, "addQueryAccountInfoMission >> isAccountFinished");

            if (requestFinishedListener == null) {
                return;
            }

            // With no token yet, the listener gets false now, unless the request is still
            // pending: then it waits for the real result, after any listener already waiting.
            if(TextUtils.isEmpty(FNUserinfo.getInstance().Token)) {
                FNLog.w(TAG, "addQueryAccountInfoMission emptyToken");
                if (!isAccountPending) {
                    requestFinishedListener.onRequestFinished(false);
                    return;
                }
                final FNRequestFinishedListener waiting = currentInitListener;
                // Each waiting caller is chained behind the previous ones. With A already waiting
                // and then B and C arriving, the final listener calls A, then B, then C with the
                // same result.
                currentInitListener = waiting == null ? requestFinishedListener : new FNRequestFinishedListener() {
                    @Override
                    public void onRequestFinished(boolean suc) {
                        waiting.onRequestFinished(suc);
                        requestFinishedListener.onRequestFinished(suc);
                    }
                };
            } else {
                FNLog.i(TAG, "addQueryAccountInfoMission haveToken call");
                // A stored token answers true at once, even if a request is still pending.
                requestFinishedListener.onRequestFinished(true);
            }
            return;
        }
        // All three are set before queuing, so a call arriving before the reply already sees the
        // request as started and pending.
        isAccountFinished = true;
        isAccountPending = true;
        currentInitListener = requestFinishedListener;

        addToQueue(new SendHttpRequestMission("/app/account", 5) {

            @Override
            public void onOverCount() {
                // Runs after onResult on a failed send. By then the listener has already heard
                // false, and clearing the flag lets the next call send the request again.
                super.onOverCount();
                isAccountFinished = false;
            }

            @Override
            public void onPrepareParam(@NonNull Map<String, String> paramsMap) {
                Context context = FNContext.getInstance().getApplicationContext();
                // versionCode here replaces the base value taken from FNUtils.getAppVersionCode.
                paramsMap.put("versionCode", FNUtils.getVersionCode(FNContext.getInstance().getApplicationContext()));
                // gpsAdid comes from shared preferences, as an empty string when unset, and is
                // sent only by overseas builds.
                if(FNUtils.IsOverseas()){
                    paramsMap.put("gpsAdid", SharedPreUtil.getString(context, "GpsAdid", ""));
                }
                paramsMap.put("pxy", FNNetUtil.isUseVpn() ? "1" : "0");
                addExtParaMap(paramsMap);
            }

            @Override
            public void onResult(boolean isSuccess, String resp) {
                super.onResult(isSuccess, resp);
                boolean isSucceed = false;
                if (isSuccess) {
                    try {
                        FNLog.d(TAG, resp);
                        JSONObject json = new JSONObject(resp);
                        int ret = json.getInt("ret");
                        // Only ret 0 leads into initialisation. Any other ret falls through with
                        // isSucceed false.
                        isSucceed = (ret == 0);
                        if (isSucceed) {
                            JSONObject data = json.getJSONObject("data");
                            boolean isNew = data.getBoolean("is_new");
                            String fnDeviceId = data.getString("fn_device_id");
                            String token = data.getString("account_token");

                            // Device id, token and the new-device flag are stored first. Later
                            // requests read that token from FNUserinfo through createBaseParaMap.
                            FNUserinfo.getInstance().initDeviceInfo(fnDeviceId, token, isNew);
                            FNUserinfo.getInstance().IsReportedOpenid = data.getBoolean("is_reported_openid");

                            GameConf.initConf(data);
                            ReportHelper.getInstance().addStepEvent(0);
                            FNContext.getInstance().setIsNewDevice(isNew);
                            FNContext.isCheckPrivacy = data.getBoolean("privacy_checked");
                            FNLifecycleBroadcast.getInstance().onAntiAddictCountDown();

                            FNLog.d(TAG, "isAccountRequestFinished set to true");
                            // The flag is set before adjust_info is read. If that read throws, the
                            // flag stays true while the outcome below is reported as false.
                            isAccountRequestFinished = true;

                            FNAdjustInfo.initToken(data.getJSONObject("adjust_info"));

                            FNLifecycleBroadcast.getInstance().onAccountRequestFinished();
                            FNLog.d(TAG, "onAccountRequestFinished");
                            if (isNew) {
                            	FNLifecycleBroadcast.getInstance().onDeviceActive();
                            }
                        }
                    } catch (Throwable t) {
                        isSucceed = false;
                        FNLog.e(TAG, t.getMessage(), t);
                    }
                    // Step 1 is recorded whenever a reply was parsed or attempted, whatever the
                    // ret. Step 2 is recorded only for a failed send.
                    ReportHelper.getInstance().addStepEvent(1);
                } else {
                    ReportHelper.getInstance().addStepEvent(2);
                }
                // initCallback runs on every outcome, before the waiting listener is told.
                FNSdk.initCallback();
                // Pending is cleared before the listener runs, so a listener that calls
                // addQueryAccountInfoMission again is answered at once instead of being chained.
                isAccountPending = false;
                if (currentInitListener != null) {
                    // The listener is notified at most once and then dropped, so a later reply
                    // cannot call it again.
                    currentInitListener.onRequestFinished(isSucceed);
                    currentInitListener = null;
                }
            }
        }.improveLogLevel());
    }

    public static void addPayOrderMission(final Map<String, String> params, final IFNSysCallback<FNOrderResp> orderRespCallback) {
        FNLog.d(TAG, "addPayOrderMission >> params:" + params);

        // Creates a store order and reports an FNOrderResp. Both outcomes are posted to the UI
        // thread through the private helpers.
        queue.offerFirst(new SendHttpRequestMission("/../pay/google/order", 5) {

            @Override
            public void onPrepareParam(@NonNull Map<String, String> paramsMap) {
                if (params != null && !params.isEmpty())
                    paramsMap.putAll(params);
            }

            @Override
            public void onResult(boolean isSuccess, String resp) {
                super.onResult(isSuccess, resp);
                FNLog.d(TAG, resp);

                // With no callback the reply is ignored, before any parsing.
                if (orderRespCallback == null) {
                    return;
                }

                if (!isSuccess) {
                    onOrderError(-1, "network error");
                    return;
                }

                FNLog.d(TAG, resp);
                JSONObject retJson;
                try {
                    retJson = new JSONObject(resp);
                } catch (Throwable t) {
                    FNLog.e(TAG, t.getMessage());
                    // An unparsable body is reported as -1000, while a failed send is -1. Both
                    // carry the same "network error" text.
                    onOrderError(-1000, "network error");
                    return;
                }

                // optInt yields 0 when ret is missing, so such a body proceeds as a success.
                int code = retJson.optInt("ret");
                if (code != 0) {
                    onOrderError(code, "order error");
                    return;
                }

                JSONObject data = retJson.optJSONObject("data");
                // FPBOrderID is preferred. When it is missing or empty, orderid is used, and it
                // may itself be empty.
                String fpsOrderId = data.optString("FPBOrderID");
                if (TextUtils.isEmpty(fpsOrderId)) {
                    fpsOrderId = data.optString("orderid");
                }

                String storePid = data.optString("storePid");
                final FNOrderResp orderResp = new FNOrderResp(fpsOrderId, storePid);
                onOrderSuccess(orderResp);
            }

            // Both helpers post through the UI thread handler, so orderRespCallback always runs
            // there, never on the result thread.
            private void onOrderError(final int code, final String msg) {
                if (orderRespCallback == null) {
                    return;
                }

                FNContext.getInstance().getUiThreadHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        orderRespCallback.onError(code, msg);
                    }
                });
            }

            private void onOrderSuccess(final FNOrderResp orderResp) {
                if (orderRespCallback == null) {
                    return;
                }

                FNContext.getInstance().getUiThreadHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        orderRespCallback.onSuccess(orderResp);
                    }
                });
            }
        }.improveLogLevel());
        runRunner();
    }

    public static void addPaySuccessMission(final Map<String, String> params, final FNLoginHandler callback) {
        FNLog.d(TAG, "addPaySuccessMission >> params:" + params);

        // Settles a purchase and passes a code plus the raw reply body to the login-style callback
        // on the UI thread.
        addToQueue(new SendHttpRequestMission("/../pay/google/settle", 5) {
            @Override
            public void onPrepareParam(@NonNull Map<String, String> paramsMap) {
                if (params != null && !params.isEmpty())
                    paramsMap.putAll(params);
            }

            @Override
            public void onResult(final boolean isSuccess, String resp) {
                super.onResult(isSuccess, resp);

                // -1 marks a failed send and -1000 an unparsable body or missing ret. Otherwise
                // the server's ret is passed on unchanged.
                int iRet = 0;

                if (isSuccess) {
                    try {
                        FNLog.d(TAG, resp);
                        JSONObject retJson = new JSONObject(resp);
                        iRet = retJson.getInt("ret");
                    } catch (Throwable t) {
                        iRet = -1000;
                        FNLog.e(TAG, t.getMessage());
                    }
                } else {
                    iRet = -1;
                }

                if (callback != null) {
                    final int finalIRet = iRet;

                    FNContext.getInstance().getUiThreadHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            callback.onLoginResult(finalIRet, resp);
                        }
                    });
                }
            }
        }.improveLogLevel());
    }

    public static void addPayFailMission(final Map<String, String> params) {
        FNLog.d(TAG, "addPayFailMission >> params:" + params);
        // Fire-and-forget: only the caller's params are added, and the reply is ignored.
        addToQueue(new SendHttpRequestMission("/../pay/payfail", 5) {
            @Override
            public void onPrepareParam(@NonNull Map<String, String> paramsMap) {
                if (params != null && !params.isEmpty())
                    paramsMap.putAll(params);
            }
        }.improveLogLevel());
    }

    public static void addReadPrivacyMission() {
        FNLog.d(TAG, "run addReadPrivacyMission");
        // Sends only the base parameters and ignores the reply.
        addToQueue(new SendHttpRequestMission("/app/v1/privacy_read", 5) {
            @Override
            public void onPrepareParam(@NonNull Map<String, String> paramsMap) {
            }
        });
    }

    public static void addDelAccountMission(final Map<String, String> params, final IFNHandler callback) {
        FNLog.d(TAG, "addDelAccountMission >> params:" + params);

        addToQueue(new SendHttpRequestMission("/app/v1/account/del", 5) {

            @Override
            public void onPrepareParam(@NonNull Map<String, String> paramsMap) {
                if (params != null && !params.isEmpty())
                    paramsMap.putAll(params);

                // tz and account_id are set after the caller's params, so they overwrite any
                // caller values under those keys.
                paramsMap.put("tz", FNUtils.getTimeZone());
                paramsMap.put("account_id", FNUserinfo.getInstance().PlatId);
            }

            @Override
            public void onResult(final boolean isSuccess, String resp) {
                super.onResult(isSuccess, resp);
                int iRet = 0;
                String msg = "";
                if (isSuccess) {
                    try {
                        FNLog.d(TAG, resp);
                        JSONObject retJson = new JSONObject(resp);
                        // The stored login type is cleared as soon as the body parses, before ret
                        // is read, so a non-zero ret clears it too.
                        FNUserinfo.delLastLoginType();
                        iRet = retJson.optInt("ret");
                        // msg is required. A body without it throws, making the code -1000 even
                        // when ret was 0, and the callback then receives onFail.
                        msg = retJson.getString("msg");
                    } catch (Throwable t) {
                        iRet = -1000;
                        FNLog.e(TAG, t.getMessage());
                    }
                } else {
                    iRet = -1;
                }

                // onSuccess and onFail both get null as their payload, and only a code of 0 counts
                // as success.
                if (callback != null) {
                    final int finalIRet = iRet;
                    final String finalMsg = msg;
                    FNContext.getInstance().getUiThreadHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            if (finalIRet == 0) {
                                callback.onSuccess(null);
                            } else {
                                callback.onFail(finalIRet, finalMsg, null);
                            }
                        }
                    });
                }
            }
        }.improveLogLevel());
    }

    public static void addBindMission(final int newLoginType, final Map<String, String> params, final FNLoginHandler callback) {
        FNLog.d(TAG, "addBindMission >> loginType:" + newLoginType + " params:" + params);

        addToQueue(new SendHttpRequestMission("/account/bind", 5) {

            @Override
            public void onPrepareParam(@NonNull Map<String, String> paramsMap) {
                if (params != null && !params.isEmpty())
                    paramsMap.putAll(params);
                // login_type is the new type being bound and overwrites the base login type for
                // this request.
                paramsMap.put("login_type", newLoginType + "");
            }

            @Override
            public void onResult(final boolean isSuccess, String resp) {
                super.onResult(isSuccess, resp);
                // Codes: -1002 for a failed send, -1001 for an unparsable body or missing ret or
                // msg, otherwise the server's ret.
                int iRet = 0;
                String msg = "";
                if (isSuccess) {
                    try {
                        FNLog.d(TAG, "addBindMission >> loginType:" + newLoginType + " responseText:" + resp);
                        JSONObject retJson = new JSONObject(resp);
                        iRet = retJson.getInt("ret");
                        msg = retJson.getString("msg");
                        // Only overseas builds apply a successful bind locally. They update the
                        // in-memory login type and bind openid, and persist the type under the
                        // last-login key.
                        if (iRet == 0 && FNUtils.IsOverseas()) {
                            FNUserinfo.getInstance().LoginType = newLoginType;
                            JSONObject dataJson = retJson.optJSONObject("data");
                            if (dataJson != null) {
                                FNUserinfo.getInstance().thirdBindOpenid = dataJson.optString("openid");
                            }
                            SharedPreUtil.putInt(FNContext.getInstance().getApplicationContext(), "usr.login.lastLoginType", newLoginType);
                        }

                    } catch (Throwable t) {
                        iRet = -1001;
                        FNLog.e(TAG, t.getMessage(), t);
                    }
                } else {
                    iRet = -1002;
                }

                if (callback != null) {
                    final int finalIRet = iRet;
                    final String finalMsg = msg;
                    FNContext.getInstance().getUiThreadHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            callback.onLoginResult(finalIRet, finalMsg);
                        }
                    });
                }
            }
        }.improveLogLevel());
    }

    public static void addSyncDeviceIdMission(final String gpsAdids) {
        queue.addLast(new SendHttpRequestMission("/app/device/sync", 5) {

            @Override
            public void onPrepareParam(@NonNull Map<String, String> paramsMap) {
                // oaid here replaces the base value from FNDeviceIdManager with OaidV2Helper's.
                // gpsAdids is passed through as given.
                paramsMap.put("oaid", OaidV2Helper.getOaid());
                paramsMap.put("gpsAdid", gpsAdids);
                paramsMap.put("fireAdid","11");
            }

        }.improveLogLevel());
        runRunner();
    }

    public static void addSyncAdjustMission() {
        FNLog.d(TAG, "addSyncAdjustMission >>");

        queue.addLast(new SendHttpRequestMission("/app/adjust/sync", 5) {

            @Override
            public void onPrepareParam(Map<String, String> paramsMap) {
                Context context = FNContext.getInstance().getApplicationContext();
                // hash, fireAdid and idfv are sent as empty strings, and gpsAdid is read from
                // shared preferences at send time.
                paramsMap.put("hash", "");
                paramsMap.put("gpsAdid", SharedPreUtil.getString(context, "GpsAdid", ""));
                paramsMap.put("fireAdid", "");
                paramsMap.put("idfv", "");
            }

            @Override
            public void onResult(boolean isSuccess, String resp) {
                super.onResult(isSuccess, resp);

                // The reply is parsed whatever isSuccess is. The FNAdjustData fields are
                // overwritten only when ret is 0.
                JsonMap retMap = JsonMap.parse(resp);
                if (retMap.getInt("ret") == 0) {

                    JsonMap data = retMap.getJsonMap("data");
                    FNAdjustData.adChannel = data.getString("ad_channel");
                    FNAdjustData.adAccountId = data.getString("ad_account_id");
                    FNAdjustData.adId = data.getString("ad_id");
                    FNAdjustData.creativeId = data.getString("creative_id");
                    FNAdjustData.adMaterialId = data.getString("ad_material_id");
                }
            }
        }.improveLogLevel());
        runRunner();
    }

    public static void addRedPacketPayReportMission(final String money, final FNResponseHandler responseHandler) {
        FNLog.d(TAG, "addRedPacketPayReportMission >> amount:" + money);

        // Same relay pattern as the other red packet missions, sending the amount string as given.
        addToQueue(new SendHttpRequestMission("/redenvelop/test/payment", 5) {

            @Override
            public void onPrepareParam(@NonNull Map<String, String> paramsMap) {
                paramsMap.put("amount", money);
            }

            @Override
            public void onResult(final boolean isSuccess, final String resp) {
                super.onResult(isSuccess, resp);
                FNLog.d(TAG, resp);
                if (responseHandler != null) {
                    FNContext.getInstance().getUiThreadHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                responseHandler.onResponse(isSuccess, resp);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    public static void addBindWXMission(final String code, final String uid, final FNResponseHandler responseHandler) {
        FNLog.d(TAG, "addBindWXMission >> code:" + code + " id:" + uid);

        // Sends the auth code and id, then relays the raw outcome to responseHandler on the UI
        // thread.
        addToQueue(new SendHttpRequestMission("/app/bind", 5) {
            @Override
            public void onPrepareParam(@NonNull Map<String, String> paramsMap) {
                paramsMap.put("auth_code", code);
                paramsMap.put("id", uid);
            }

            @Override
            public void onResult(final boolean isSuccess, String resp) {
                super.onResult(isSuccess, resp);
                FNLog.d(TAG, resp);

                if (responseHandler != null) {
                    FNContext.getInstance().getUiThreadHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                responseHandler.onResponse(isSuccess, resp);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    public static void addStorePidMission(final Map<String, String> params, final IFNSysCallback<Map<String, String>> callback) {
        FNLog.d(TAG, "addStorePidMission >> params:" + params);

        // Asks the server to map product ids and gives back data as a flat string map. The request
        // is placed at the head of the deque.
        queue.offerFirst(new SendHttpRequestMission("/../pay/pid/normalize", 5) {

            @Override
            public void onPrepareParam(@NonNull Map<String, String> paramsMap) {
                if (params != null && !params.isEmpty())
                    paramsMap.putAll(params);
            }

            @Override
            public void onResult(boolean isSuccess, String resp) {
                super.onResult(isSuccess, resp);
                FNLog.d(TAG, resp);

                if (callback == null) {
                    return;
                }

                if (!isSuccess) {
                    onError(-1, "network error");
                    return;
                }

                FNLog.d(TAG, resp);
                JSONObject retJson;
                try {
                    retJson = new JSONObject(resp);
                } catch (Throwable t) {
                    FNLog.e(TAG, t.getMessage());
                    onError(-1000, "network error");
                    return;
                }

                int code = retJson.optInt("ret");
                if (code != 0) {
                    onError(code, "order error");
                    return;
                }

                // Every key of data becomes a string value. For example, {"a":"x","b":2} gives a=x
                // and b=2, and nested objects become their JSON text.
                HashMap<String, String> pidMap = new HashMap<>();
                JSONObject data = retJson.optJSONObject("data");
                Iterator<String> keys =  data.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = data.optString(key);
                    pidMap.put(key, value);
                }

                onSuccess(pidMap);
            }

            private void onError(final int code, final String msg) {
                if (callback == null) {
                    return;
                }

                FNContext.getInstance().getUiThreadHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        callback.onError(code, msg);
                    }
                });
            }

            private void onSuccess(final Map<String, String> result) {
                if (callback == null) {
                    return;
                }

                FNContext.getInstance().getUiThreadHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            }
        }.improveLogLevel());
        runRunner();
    }

    public static void addStorePriceMission(final Map<String, String> params, final IFNSysCallback<JSONObject> callback) {
        FNLog.i(TAG, "addStorePriceMission >> params:" + params);

        queue.offerFirst(new SendHttpRequestMission("/../pay/pid/price_normalize", 5) {

            @Override
            public void onPrepareParam(@NonNull Map<String, String> paramsMap) {
                if (params != null && !params.isEmpty())
                    paramsMap.putAll(params);

                // Pay type and region are read when the request performs and overwrite caller
                // values of the same keys.
                paramsMap.put("pt", String.valueOf(FNUtils.getCurrentPayType()));
                paramsMap.put("region", FNUtils.getCountry());
            }

            @Override
            public void onResult(boolean isSuccess, String resp) {
                super.onResult(isSuccess, resp);

                if (callback == null) {
                    return;
                }

                if (!isSuccess) {
                    onError(-1, "network error");
                    return;
                }

                JSONObject retJson;
                try {
                    retJson = new JSONObject(resp);
                } catch (Throwable t) {
                    FNLog.e(TAG, t.getMessage());
                    onError(-1000, "network error");
                    return;
                }

                int code = retJson.optInt("ret");
                if (code != 0) {
                    onError(code, "order error");
                    return;
                }

                // The whole reply object, including ret and msg, is passed on, not just its data
                // field.
                onSuccess(retJson);
            }

            // Errors are logged at info level and then posted to the UI thread, like success.
            private void onError(final int code, final String msg) {
                FNLog.i("addStorePriceMission onError: ", msg);
                if (callback == null) {
                    return;
                }

                FNContext.getInstance().getUiThreadHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        callback.onError(code, msg);
                    }
                });
            }

            private void onSuccess(final JSONObject data) {
                if (callback == null) {
                    return;
                }

                FNContext.getInstance().getUiThreadHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        callback.onSuccess(data);
                    }
                });
            }
        }.improveLogLevel());
        runRunner();
    }

    public static void addCreatePurchaseOrderMission(final Activity activity, final int pt, final FNOrderInfo info, final Map<String, String> params, final IFNSysCallback<JSONObject> callback) {
        // Placed at the head without calling runRunner. It is sent once the runner has been
        // started by another add method.
        queue.addFirst(new CreatePurchaseOrderMission("/../pay/pay/order", 5, params, info, pt, callback, activity));
    }

    /**
     * Called by perform for every send, so each request carries the device, user and role state
     * current at that moment. onPrepareParam may then overwrite any of these keys. Several pairs
     * repeat one value under two names: appid and project_id, loginType and login_type, token and
     * account_token, open_id and fn_uid.
     */
    public static Map<String, String> createBaseParaMap() {
        HashMap<String, String> map = new HashMap<>();
        Context context = FNContext.getInstance().getApplicationContext();

        map.put("package_id", FNUtils.getPackageName());
        map.put("appid", FNUtils.getApplicationMetaData("FN_APP_ID"));
        map.put("project_id", FNUtils.getApplicationMetaData("FN_APP_ID"));
        map.put("version", FNUtils.getAppVersionName());
        map.put("versionCode", String.valueOf(FNUtils.getAppVersionCode()));
        map.put("sdkVersion", "3.0");
        map.put("sdkVersionCode", "300");
        map.put("sdkVersionDate", "20241121");
        map.put("ads", FNUtils.getApplicationMetaData("FN_CHANNEL_ID"));
        map.put("subPackageId", FNContext.getChannelSubPackageId());
        map.put("fnPackageId", FNContext.getFnPackageId());
        map.put("clickId", FNContext.getAdClickId());
        map.put("oaid", FNDeviceIdManager.getInstance().getDeviceId("OAID"));
        map.put("guid", FNDeviceIdManager.getInstance().getDeviceId("Guid"));
        map.put("drmid", FNDeviceIdManager.getInstance().getDeviceId("DRMID"));

        map.put("networkType", FNUtils.getNetworkType());
        map.put("model", Build.MODEL.trim());
        map.put("brand", Build.BRAND);
        map.put("manufacturer", Build.MANUFACTURER);
        map.put("os_v", String.valueOf(Build.VERSION.SDK_INT));
        map.put("os", "android");
        map.put("device", "android");
        map.put("channel", "android");
        map.put("lang", FNUtils.getLang());
        map.put("time_zone", FNUtils.getTimeZone());

        map.put("boot_time", String.valueOf(FNUtils.bootTime()));
        map.put("agent", FNDeviceInfo.getInstance().getUserAgent());
        map.put("android_id", FNContext.ANDROIDID);
        map.put("fn6i", FNContext.IPV6);
        map.put("device_name", FNDeviceInfo.getInstance().getDeviceName());
        // Seconds since the epoch, taken when this map is built.
        map.put("system_time", String.valueOf(System.currentTimeMillis() / 1000));

        map.put("openid", FNUserinfo.getInstance().Openid);
        map.put("_union_id", FNUserinfo.getInstance().UnionId);
        map.put("_mini_open_id", FNUserinfo.getInstance().MiniOpenid);
        map.put("gamePlatform", FNUtils.getApplicationMetaData("FN_GAME_PLATFORM"));
        map.put("channel_type", FNUtils.getApplicationMetaData("FN_GAME_PLATFORM"));
        map.put("open_id", FNUserinfo.getInstance().FnUid);
        map.put("loginType", FNUserinfo.getInstance().LoginType + "");
        map.put("login_type", FNUserinfo.getInstance().LoginType + "");
        map.put("zt_deviceid", SharedPreUtil.getString(context, "ztDeviceId", ""));
        map.put("fn_uid", FNUserinfo.getInstance().FnUid);
        map.put("fn_deviceid", FNUserinfo.getInstance().getDeviceId());
        String adjustId = FNAdjustInfo.getAdjustId();
        map.put("adjust_id", adjustId);
        map.put("account_token", FNUserinfo.getInstance().Token);
        map.put("token", FNUserinfo.getInstance().Token);

        // Install and update times are added only when package info is available. Otherwise those
        // keys are absent.
        if (FNUtils.getPackageInfo() != null) {
            map.put("firstInstallTime", String.valueOf(FNUtils.getPackageInfo().firstInstallTime));
            map.put("lastUpdateTime", String.valueOf(FNUtils.getPackageInfo().lastUpdateTime));
        }

        // Role fields come from the current role info, with the level as a decimal string under
        // lvl.
        map.put("zone_id", FNUserinfo.getRoleinfo().ZoneId);
        map.put("srole_id", FNUserinfo.getRoleinfo().RoleId);
        map.put("cp_uid", FNUserinfo.getRoleinfo().Uid);
        map.put("lvl", FNUserinfo.getRoleinfo().Level + "");

        map.put("is_client_postback", GameConf.isClientPostback ? "1" : "0");
        map.put("protect",String.valueOf(FNContext.protect));
        return map;
    }
    /**
     * Adds root, emulator and zone-region values only for missions that call it. A null map is
     * ignored.
     */
    public static void addExtParaMap(Map<String, String> map) {
        if (map == null) return;
        map.put("isRoot", String.valueOf(FNUtils.isRoot()));
        map.put("isEmulator", String.valueOf(FNUtils.isEmulator(FNContext.getInstance().getApplicationContext())));
        map.put("zoneRegion", String.valueOf(FNUserinfo.getRoleinfo().getZoneRegion()));
    }

    /**
     * Puts the mission at the head of the deque, ahead of those appended with addLast, and starts
     * the runner if it is not running yet.
     */
    public static void addToQueue(IMission m) {
        queue.addFirst(m);
        runRunner();
    }

    public static void runRunner() {
        // Only the first call starts the runner. Every later call returns here.
        if (isRunnerStarted){
            return;
        }
        isRunnerStarted = true;
        runner.start();
    }

    /**
     * Unbounded deque shared by every add method. Methods choose the head or the tail, and it is
     * handed to the runner when that is created.
     */
    static BlockingDeque<IMission> queue = new LinkedBlockingDeque<>();
    static FNMissionRunner runner = new FNMissionRunner(queue);
    static boolean isRunnerStarted = false;

    /**
     * The listener, or the chain of listeners, awaiting the account request's result. It is null
     * when none waits.
     */
    private static FNRequestFinishedListener currentInitListener;
    /** True from queuing the account request until its result arrives. */
    private static boolean isAccountPending;
    /**
     * Set true only by a successful account reply and never cleared in this file.
     */
    public static boolean isAccountRequestFinished = false;
    /**
     * Guards addAppLoadTimeReportMission so that its report is queued at most once.
     */
    private static boolean isDurationReported = false;

    /**
     * A queued unit of work with a single entry point.
     */
    public interface IMission {
        void perform();
    }

    /**
     * Subclasses must supply onPrepareParam. They may override onResult to read the reply, and
     * onOverCount to react after a failed send.
     */
    public abstract static class SendHttpRequestMission implements IMission{
        private final String mCgiUrl;

        public SendHttpRequestMission(String path, int level) {
            // The path is appended to the FN_CGI_PREFIX meta-data value after /box. For example,
            // "/app/login" becomes prefix + "/box/app/login", and a path starting with "/../" is
            // appended as it stands.
            mCgiUrl = FNUtils.getApplicationMetaData("FN_CGI_PREFIX") +"/box"+ path;
        }

        public SendHttpRequestMission(String fullUrl) {
            // The URL is used exactly as given, with no prefix.
            mCgiUrl = fullUrl;
        }

        public SendHttpRequestMission improveLogLevel() {
            return this;
        }

        @Override
        public void perform() {
            // The base map is built first and onPrepareParam runs on it, so mission values
            // overwrite base values with the same key.
            final Map<String, String> reqParamMap = createBaseParaMap();
            onPrepareParam(reqParamMap);
            OkHttpUtil.post(mCgiUrl, reqParamMap, new Callback() {
                @Override
                public void onFailed(String resp) {
                    // On failure, onResult(false, ...) always runs before onOverCount. Success
                    // calls onResult only.
                    SendHttpRequestMission.this.onResult(false, resp);
                    SendHttpRequestMission.this.onOverCount();
                }

                @Override
                public void onSuccess(String resp) {
                    SendHttpRequestMission.this.onResult(true, resp);
                }
            });
        }

        /**
         * Called only after a failed send, once onResult has already run. The base version only
         * logs.
         */
        public void onOverCount(){
            FNLog.d(TAG,"It's Over.");
        }
        public abstract void onPrepareParam(@NonNull Map<String, String> paramsMap);

        /**
         * Does nothing by default, so missions that do not override it ignore the reply.
         */
        public void onResult(boolean isSuccess, String resp) {}
    }

}
