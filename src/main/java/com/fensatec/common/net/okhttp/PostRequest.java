/*
 * Posts a form-urlencoded string to a fixed URL and reports the outcome through a Callback held
 * for the object's lifetime. request first checks the callback, the URL and the content, then
 * builds a no-cache POST and enqueues it on the client from FNClient.getInstance(). Each outcome
 * of the enqueued call is handed to FNClient's runOnUiThread, which then calls onSuccess or
 * onFailed: a network failure, a non-2xx status, a missing body, a readable body, or an exception
 * while reading. Failures found during the checks call onFailed directly on the caller's thread.
 */
package com.fensatec.common.net.okhttp;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fensatec.common.log.FNLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PostRequest {
    static final String TAG = PostRequest.class.getSimpleName();

    private final static MediaType MEDIA_TYPE = MediaType.get("application/x-www-form-urlencoded");

    final Callback mCallback;
    final String mUrl;

    public PostRequest(String url, Callback callback) {
        mUrl = url;
        mCallback = callback;
    }

    public void request(String content) {

        // Without a callback there is nowhere to report, so nothing is sent and nothing is
        // reported.
        if (mCallback == null) {
            return;
        }
        if (TextUtils.isEmpty(mUrl)) {
            mCallback.onFailed("Post url is empty!");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            mCallback.onFailed("Post content is empty!");
            return;
        }
        if (!mUrl.startsWith("http")) {
            FNLog.e(TAG, mUrl + " URL scheme need 'http' or 'https' ");
            mCallback.onFailed("URL scheme need 'http' or 'https' ");
            return;
        }
        FNLog.d(TAG, mUrl + "?" + content);

        //post方式提交的数据
        RequestBody body = RequestBody.create(content, MEDIA_TYPE);

        Request.Builder builder = new Request.Builder();
        builder.url(mUrl);
        builder.post(body);
        // no-cache asks caches along the path to revalidate instead of serving a stored reply.
        builder.header("Cache-Control", "no-cache");
        Request request = builder.build();

        //开启异步线程访问网络
        Call call = FNClient.getInstance().getClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                final String errorMsg = e.getMessage();
                FNLog.e(TAG, "onFailure: " + errorMsg);
                FNClient.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onFailed(errorMsg);
                    }
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull final Response response) {
                try {
                    final int code = response.code();
                    // A non-2xx status or a missing body is reported as the status code in text,
                    // e.g. "500"; the response is closed here because its body is never read.
                    if (!response.isSuccessful() || null == response.body()) {
                        FNLog.e(TAG, "onResponse is not successful: " + response);
                        response.close();
                        FNClient.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mCallback.onFailed(String.valueOf(code));
                            }
                        });
                    } else {
                        // string() reads the whole body and closes it, so it can be read only
                        // once; an IOException while reading goes to the catch below.
                        final String resultString = response.body().string();
                        FNLog.d(TAG, mUrl + "  " + resultString);
                        FNClient.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mCallback.onSuccess(resultString);
                            }
                        });
                    }
                } catch (final Exception e) {
                    // Failures while reading the body are reported with the exception's message,
                    // which can be null.
                    FNLog.e(TAG, "Exception: " + e);
                    FNClient.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mCallback.onFailed(e.getMessage());
                        }
                    });
                }
            }
        });
    }
}
