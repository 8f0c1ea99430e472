/*
 * Performs one asynchronous GET. The constructor takes the url and callback, setHeaders optionally
 * adds headers, and request() enqueues the call on the shared FNClient client. OkHttp reports on
 * its own worker thread, and each network outcome is reposted to the main thread before it reaches
 * the Callback. onSuccess or onFailed fires once per request unless the callback is null.
 */
package com.fensatec.common.net.okhttp;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fensatec.common.log.FNLog;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class GetRequest {
    static final String TAG = "GetRequest";

    private String mUrl;
    private Map<String, String> mHeader;
    Callback mCallback;

    public GetRequest(String url, Callback callback) {
        mUrl = url;
        mCallback = callback;
    }

    public void request() {
        // A null callback has nowhere to report, so the request is dropped after logging.
        if (null == mCallback) {
            FNLog.e(TAG, "callback is null");
            return;
        }

        if (TextUtils.isEmpty(mUrl)) {
            FNLog.e(TAG, "url is null");
            // Reported synchronously on the calling thread, unlike the network outcomes below.
            mCallback.onFailed(TAG + ": url is null");
            return;
        }

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(mUrl);

        if (mHeader != null) {
            for (Map.Entry<String, String> kv : mHeader.entrySet()) {
                // header() replaces any earlier value with the same name. A null map adds no
                // headers.
                requestBuilder.header(kv.getKey(), kv.getValue());
            }
        }
        Request request = requestBuilder.build();

        Call call = FNClient.getInstance().getClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                FNLog.e(TAG, "onFailure: " + e.getMessage());
                FNClient.getInstance().runOnUiThread(() -> notifyFailure(e));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                FNLog.i(TAG, "onResponse");
                try {
                    int code = response.code();
                    if (!response.isSuccessful() || null == response.body()) {
                        // A non-2xx status is reported as the bare status code, for example "404".
                        response.close();
                        FNClient.getInstance().runOnUiThread(() -> notifyErrorCode(code));
                        return;
                    }

                    // The body is read here on the worker thread, because string() may block, and
                    // only the resulting text is posted to the main thread.
                    String value = response.body().string();
                    FNClient.getInstance().runOnUiThread(() -> notifySuccess(value));
                } catch (Exception e) {
                    FNLog.e(TAG, "Exception: " + e);
                    // A failure while reading the body arrives as onFailed with the exception's
                    // message, which may be null.
                    FNClient.getInstance().runOnUiThread(() -> notifyException(e));
                }
            }
        });
    }

    public void setHeaders(Map<String, String> header) {
        mHeader = header;
    }

    private void notifyFailure(IOException e) {
        mCallback.onFailed(e.getMessage());
    }

    private void notifyErrorCode(int code) {
        mCallback.onFailed(String.valueOf(code));
    }

    private void notifySuccess(String value) {
        mCallback.onSuccess(value);
    }

    private void notifyException(Exception e) {
        mCallback.onFailed(e.getMessage());
    }
}
