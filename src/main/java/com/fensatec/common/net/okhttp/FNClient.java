/*
 * Holds the single OkHttp client and main-thread Handler shared by the request helpers.
 * getInstance returns the lazily made singleton, getClient builds the configured client on first
 * use, and runOnUiThread hands result callbacks to the main looper.
 */
package com.fensatec.common.net.okhttp;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class FNClient {

    private static final String TAG = "FNClient";
    private static FNClient mInstance;
    private static Handler mHandler;
    private OkHttpClient mOkHttpClient;

    public static FNClient getInstance() {
        if (null == mInstance) {
            synchronized (FNClient.class) {
                if (null == mInstance) {
                    mInstance = new FNClient();
                }
            }
        }
        return mInstance;
    }

    /**
     * Built once and reused, so every request shares the 10-second connect and whole-call timeouts
     * and the RetryInterceptor created with 5.
     */
    public OkHttpClient getClient() {
        if (null == mOkHttpClient) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(10, TimeUnit.SECONDS);
            //总调用超时限制，从请求开始（解析DNS连接到响应体被解析完成）
            //包括所有的重定向和重试
            builder.callTimeout(10, TimeUnit.SECONDS);
            builder.addInterceptor(new RetryInterceptor(5));

            mOkHttpClient = builder.build();
        }
        return mOkHttpClient;
    }

    /**
     * Posts rather than runs, so the runnable executes later even when called from the main
     * thread.
     */
    public void runOnUiThread(Runnable runnable) {
        if (null == mHandler) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.post(runnable);
    }
}
