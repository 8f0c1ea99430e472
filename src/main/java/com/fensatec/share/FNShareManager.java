/*
 * A lazily created singleton that routes share requests: share passes them to whichever
 * IFNShareController is registered, or reports failure through the params' callback.
 * shareTextWeiXin skips the controller and goes straight to NativeShareUtil. Its answer arrives
 * only when the host activity forwards its results through onActivityResult here.
 */
package com.fensatec.share;

import android.app.Activity;
import android.content.Intent;

import com.fensatec.bridge.util.NativeShareUtil;
import com.fensatec.callback.IFNCallback;
import com.fensatec.common.log.FNLog;

/**
 * 分享管理: hands each share to the controller a platform module registered.
 */
public class FNShareManager {
    private static final String TAG = FNShareManager.class.getSimpleName();

    /**
     * Volatile so that the double-checked getInstance hands other threads a fully built instance.
     */
    private static volatile FNShareManager instance;

    /**
     * The last registered controller serves every share; without one a share fails at once.
     */
    private IFNShareController shareController;

    private FNShareManager() {
    }

    public static FNShareManager getInstance() {
        // The outer check avoids locking once the instance exists. The inner check stops two
        // threads that both saw null from making two instances.
        if (instance == null) {
            synchronized (FNShareManager.class) {
                if (instance == null) {
                    instance = new FNShareManager();
                }
            }
        }
        return instance;
    }

    public void registerShareController(IFNShareController controller) {
        FNLog.d(TAG, "registerShareController >> controller:" + controller);
        // A later call replaces the earlier controller. Passing null makes share fail at once
        // again.
        this.shareController = controller;
    }

    public void share(Activity activity, ShareParams shareParams) {
        FNLog.d(TAG, "share >> shareParams:" + shareParams);
        if (shareController == null) {
            FNLog.e(TAG, "share: no share controller");
            // shareParams must be non-null here. The callback is optional, so without one the
            // failure is only logged.
            IFNShareCallback callback = shareParams.getCallback();
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }
        // The controller answers through the params' callback itself, so nothing is returned here.
        shareController.share(activity, shareParams);
    }

    /**
     * 微信文本分享, through the same WeChat share screen as NativeShareUtil; the answer comes
     * with the activity result.
     */
    public void shareTextWeiXin(Activity activity, String title, String text, final IFNCallback<String> callback) {
        FNLog.d(TAG, "shareTextWeiXin >> title:" + title + " text:" + text);
        NativeShareUtil.shareLink(activity, title, text, new NativeShareUtil.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                // callback must be non-null, since both paths call it without a check.
                callback.onSuccess(result);
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must be called from the hosting activity's onActivityResult, or the shareTextWeiXin
        // callback never fires.
        NativeShareUtil.onActivityResult(requestCode, resultCode, data);
    }
}
