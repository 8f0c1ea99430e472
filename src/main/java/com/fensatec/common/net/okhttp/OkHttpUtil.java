/*
 * Static entry points for HTTP over the shared FNClient client. The callback forms validate url
 * and callback, then hand off to GetRequest or PostRequest and return at once. The
 * String-returning forms block on execute() and turn every failure into an empty string.
 * map2String and buildUrlWithParams encode parameter maps as a form body or a query string, and
 * cancelTag stops calls by request tag.
 */
package com.fensatec.common.net.okhttp;

import android.net.Uri;
import android.text.TextUtils;

import com.fensatec.common.log.FNLog;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class OkHttpUtil {

    private static final String TAG = "OkHttpUtil";

    /**
     *  {@link Call#cancel()}
     */
    public static void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        // 取消队列中及正在执行的对应请求
        for (Call call : FNClient.getInstance().getClient().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }

        for (Call call : FNClient.getInstance().getClient().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * Builds a form-encoded string with keys in sorted order, each key and value URL-encoded as
     * UTF-8: {b="2", a="x y"} becomes "a=x+y&b=2". Any failure, including a null map, is rethrown
     * to the caller as a RuntimeException.
     */
    public static String map2String(Map<String, String> params) {
        try {
            StringBuilder postData = new StringBuilder();
            Set<String> keySet = new TreeSet<>(params.keySet());
            for (String key : keySet) {
                if (null == key) {
                    continue;
                }
                String value = params.get(key);
                if (null == value) {
                    continue;
                }
                if (postData.length() > 0) {
                    postData.append("&");
                }

                postData.append(URLEncoder.encode(key, "UTF-8"));
                postData.append("=");
                postData.append(URLEncoder.encode(value, "UTF-8"));
            }
            return postData.toString();
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 拼接URL和参数
     */
    private static String buildUrlWithParams(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }

        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return uriBuilder.build().toString();
    }

    /**
     * 验证 URL 和回调是否为空
     */
    private static boolean validateUrlAndCallback(String url, Callback callback) {
        if (null == callback) {
            if (null == url) {
                // Gives the log line some text when both url and callback are null.
                url = "URL is null";
            }
            FNLog.e(TAG, url + " callback is null");
            return false;
        }
        if (TextUtils.isEmpty(url)) {
            FNLog.e(TAG, "url is empty");
            callback.onFailed("url is empty");
            return false;
        }
        return true;
    }

    /**
     * 异步GET请求
     */
    public static void get(String url, Callback callback) {
        if (!validateUrlAndCallback(url, callback)) {
            return;
        }
        GetRequest request = new GetRequest(url, callback);
        request.request();
    }

    /**
     * GET请求，返回字符串值
     */
    public static String get(String url) {
        // try-with-resources closes the response, so the body has to be read inside this block. A
        // null, empty or malformed url throws from the builder inside it and also gives "".
        try (Response response = FNClient.getInstance().getClient().newCall(new Request.Builder()
                .url(url)
                .build()).execute()) {
            // 判断请求是否成功
            if (!response.isSuccessful()) {
                FNLog.e(TAG, url + " response is failed");
                return "";
            }

            // 判断返回值是否有效
            if (response.body() == null) {
                FNLog.e(TAG, url + " body is failed");
                return "";
            }

            return response.body().string();
        } catch (Exception e) {
            // Resolves to the (tag, Object) overload, so this logs "OkHttpUtil <exception> " under
            // the base tag, gated by the debug flags.
            FNLog.e(TAG, e);
        }
        return "";
    }

    /**
     * 异步Post请求
     */
    public static void post(String url, Map<String, String> params, Callback callback) {
        // Validation runs before encoding. An empty url reaches onFailed, while a null params map
        // throws from map2String to the caller.
        if (!validateUrlAndCallback(url, callback)) {
            return;
        }
        String bodyStr = map2String(params);
        PostRequest request = new PostRequest(url, callback);
        request.request(bodyStr);
    }

    /**
     * POST请求，返回字符串值
     */
    public static String post(String url, String mediaType, Map<String, String> header, String body) {
        if (TextUtils.isEmpty(url)) {
            FNLog.e(TAG, "url is empty");
            return "";
        }
        try {
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            MediaType type = MediaType.get(mediaType);
            RequestBody requestBody = RequestBody.create(type, body);
            requestBuilder.post(requestBody);

            Set<String> keys = header.keySet();
            String key;
            Iterator<String> keyIterator = keys.iterator();
            while (keyIterator.hasNext()) {
                key = keyIterator.next();
                // Headers with null or empty values are skipped instead of being sent empty.
                if (!TextUtils.isEmpty(header.get(key))) {
                    requestBuilder.header(key, header.get(key));
                }
            }

            Request request = requestBuilder.build();
            Call call = FNClient.getInstance().getClient().newCall(request);
            Response response = call.execute();

            // JSONObject escapes the text, so the caller always gets JSON with the single key
            // "body".
            JSONObject result = new JSONObject();
            result.put("body", response.body().string());
            return result.toString();
        } catch (Exception e) {
            FNLog.e(TAG, "Exception in post", e);
        }
        return "";
    }

    /**
     * Query parameters are merged into the url before GetRequest is created. header is passed
     * straight to setHeaders, which accepts null.
     */
    public static void get(String url, Map<String, String> params, Map<String, String> header, Callback callback) {
        if (!validateUrlAndCallback(url, callback)) {
            return;
        }

        String fullUrl = buildUrlWithParams(url, params);
        GetRequest request = new GetRequest(fullUrl, callback);
        request.setHeaders(header);
        request.request();
    }
}
