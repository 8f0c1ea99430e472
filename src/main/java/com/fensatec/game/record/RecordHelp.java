/*
 * Sends JSON to the two record endpoints under the FN_CGI_PREFIX metadata URL and turns the
 * reply's data object into a RecordResult. setRecord and getRecord each build a body from the
 * FN_APP_ID metadata, the current FnUid and the caller's goods fields, then hand it to
 * requestRecord. requestRecord runs the call synchronously with OkHttp and reports through the
 * callback on the calling thread. Both public methods therefore block until the server replies or
 * the call fails.
 */
package com.fensatec.game.record;

import com.fensatec.common.log.FNLog;
import com.fensatec.user.FNUserinfo;
import com.fensatec.util.FNUtils;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class RecordHelp {

    private static final String TAG = "RecordHelp";

    // 发送记录请求并解析响应
    private static void requestRecord(String urlString, String jsonBody, RecordCallback callback) {
        // A new client is built on every call, so nothing is shared between requests.
        OkHttpClient client = new OkHttpClient();

        // 创建请求体
        RequestBody body = RequestBody.create(jsonBody, MediaType.parse("application/json; charset=utf-8"));

        // 创建请求
        Request request = new Request.Builder()
                .url(urlString)
                .post(body)
                .build();

        // 执行请求并处理响应
        try (Response response = client.newCall(request).execute()) {
            // The HTTP status code is never checked: a reply is judged only by its body. Every
            // failure path reaches the callback as code -1 with "ERROR", and try-with-resources
            // closes the response afterwards.
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                if (callback != null) {
                    callback.onError(-1, "ERROR");
                }
                return;
            }
            // string() reads the whole body in one go, and the body is not read again after this.
            String responseJson = responseBody.string();
            FNLog.d(TAG, "getRecord >> onSuccess responseJson:" + responseJson);
            JSONObject jsonObject = new JSONObject(responseJson);

            // 处理响应
            JSONObject dataObject = jsonObject.optJSONObject("data");
            // A reply without a data object counts as a failure, even when the HTTP call itself
            // succeeded.
            if (dataObject == null) {
                if (callback != null) {
                    callback.onError(-1, "ERROR");
                }
                return;
            }
            // Missing fields fall back to local values: appid to FN_APP_ID, openid to the current
            // FnUid, goodsId to "" and goodsQuantity to 0. For example, a data object of {} yields
            // a result with quantity 0.
            String appid = dataObject.optString("appid", FNUtils.getApplicationMetaData("FN_APP_ID"));
            String openid = dataObject.optString("openid", FNUserinfo.getInstance().FnUid);
            String goodsId = dataObject.optString("goodsId", "");
            int goodsQuantity = dataObject.optInt("goodsQuantity", 0);

            FNLog.d(TAG, "getRecord >> onSuccess json appid:" + appid);
            FNLog.d(TAG, "getRecord >> onSuccess json openid:" + openid);
            FNLog.d(TAG, "getRecord >> onSuccess json goodsId:" + goodsId);
            FNLog.d(TAG, "getRecord >> onSuccess json goodsQuantity:" + goodsQuantity);

            RecordResult result = new RecordResult();
            result.appid = appid;
            result.openid = openid;
            result.goodsId = goodsId;
            result.goodsQuantity = goodsQuantity;
            if (callback != null) {
                callback.onSuccess(result);
            }
        } catch (Throwable e) {
            // Any throwable ends up here, including network errors, JSON parse errors and an
            // exception thrown by onSuccess itself; in that last case onError follows onSuccess.
            e.printStackTrace();
            if (callback != null) {
                callback.onError(-1, "ERROR");
            }
        }
    }

    /**
     * 设置记录
     *
     * @param info
     * @param callback
     */
    public static void setRecord(SetRecordInfo info, RecordCallback callback) {
        // info must be non-null, because its goodsId is read before the request is built.
        FNLog.d(TAG, "setRecord >> goodsId:" + info.goodsId);
        String urlString = FNUtils.getApplicationMetaData("FN_CGI_PREFIX") + "/box/game/record/set/";

        String appid = FNUtils.getApplicationMetaData("FN_APP_ID");
        JSONObject json = new JSONObject();
        // A failure while filling the JSON is only printed, and the request is still sent with
        // whatever keys were added.
        try {
            json.put("appid", appid);
            json.put("openid", FNUserinfo.getInstance().FnUid);
            json.put("goodsId", info.goodsId);
            // goodsQuantity is read from SetRecordInfo's own field.
            json.put("goodsQuantity", info.goodsQuantity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        String jsonBody = json.toString();

        requestRecord(urlString, jsonBody, callback);
    }

    /**
     * 查询记录
     *
     * @param info
     * @param callback
     */
    public static void getRecord(GetRecordInfo info, RecordCallback callback) {
        FNLog.d(TAG, "getRecord >> goodsId:" + info.goodsId);
        // The body is the same as in setRecord but without goodsQuantity; the quantity comes back
        // in the reply instead.
        String urlString = FNUtils.getApplicationMetaData("FN_CGI_PREFIX") + "/box/game/record/get/";

        String appid = FNUtils.getApplicationMetaData("FN_APP_ID");
        JSONObject json = new JSONObject();
        try {
            json.put("appid", appid);
            json.put("openid", FNUserinfo.getInstance().FnUid);
            json.put("goodsId", info.goodsId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        String jsonBody = json.toString();

        requestRecord(urlString, jsonBody, callback);
    }
}
