package com.fensatec.common.net.okhttp;

import androidx.annotation.NonNull;

import com.fensatec.common.log.FNLog;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Retries a request up to maxRetries times, with exponential backoff after exceptions.
 * */
public class RetryInterceptor implements Interceptor {
    private static final String TAG = RetryInterceptor.class.getSimpleName();
    private static final long MAX_BACKOFF_TIME = 60 * 1000;                             // 最大退避时间为 60 秒
    private static final long BASE_RETRY_INTERVAL = 1000;
    private final int maxRetries;

    public RetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    @NonNull
    public Response intercept(@NonNull Chain chain) {
        Request request = chain.request();
        Response response = null;

        // maxRetries counts total attempts, not extra ones; a value of 0 or less makes no attempt
        // and yields the synthetic 404 below.
        for (int retryCount = 0; retryCount < maxRetries; retryCount++) {
            try {
                // The previous attempt's non-2xx response is closed first: its connection is
                // needed for the next attempt.
                if (response != null) {
                    response.close();
                }
                response = chain.proceed(request);
                // A non-2xx response without an exception is retried at once, with no backoff;
                // after the last attempt it is returned as is.
                if (response.isSuccessful()) {
                    return response;
                }
            } catch (Throwable e) {
                if(response != null) {
                    response.close();
                    response = null;
                }
                if (retryCount < maxRetries -1 && !chain.call().isCanceled()) {
                    // Attempts 0, 1, 2 wait 1 s, 2 s, 4 s; from attempt 6 on (64 s) the wait is
                    // capped at 60 s.
                    long retryInterval = BASE_RETRY_INTERVAL * (long)Math.pow(2, retryCount);      // 重试间隔为 2 的 n 次方秒
                    long backoffTime = Math.min(retryInterval, MAX_BACKOFF_TIME);                   // 限制最大退避时间
                    try {
                        // This blocks the calling thread for the whole backoff.
                        Thread.sleep(backoffTime);
                    } catch (InterruptedException interruptedException) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                } else {
                    // The final failed attempt, or one of a cancelled call, skips the sleep.
                    break;
                }
            }
        }
        // Reached when the last attempt, or an interrupted or cancelled one, received no response
        // (an earlier non-2xx one is closed by then); callers get a 404 with a plain-text body
        // instead of null.
        if (null == response) {
            FNLog.e(TAG, request.url() + " 重试失败");
            response = new Response.Builder().request(request)
                    .protocol(Protocol.HTTP_1_1)
                    .code(404)
                    .message("重试失败")
                    .body(ResponseBody.create("重试失败", MediaType.parse("text/plain")))
                    .build();
        }
        return response;
    }
}
