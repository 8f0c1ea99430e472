package com.alipay.security.mobile.module.d;

/**
 * The log uploader's worker: runs one upload of its b on the thread b.a() starts.
 */
public final class c implements Runnable {
    private final b uploader;

    public c(b uploader) {
        this.uploader = uploader;
    }

    @Override
    public void run() {
        try {
            b.a(uploader);
        } catch (Exception e) {
            // The upload is best effort, as the log writer's is.
        }
    }
}
