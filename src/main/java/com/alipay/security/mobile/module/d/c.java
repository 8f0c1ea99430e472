package com.alipay.security.mobile.module.d;

/**
 * The log uploader's worker: runs one upload of its b_2 on the thread b_2.a() starts.
 */
public final class c implements Runnable {
    private final b_2 uploader;

    public c(b_2 uploader) {
        this.uploader = uploader;
    }

    @Override
    public void run() {
        try {
            b_2.a(uploader);
        } catch (Exception e) {
            // The upload is best effort, as the log writer's is.
        }
    }
}
