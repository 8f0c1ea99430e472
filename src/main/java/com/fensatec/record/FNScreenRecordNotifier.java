package com.fensatec.record;

/**
 * 录屏回调: start, stop, then the video path or an error.
 */
public interface FNScreenRecordNotifier {
    void onStart();

    void onStop();

    void onSuccess(String path);

    void onError(int errCode, String errMsg);
}
