/*
 * Singleton that opens the login chooser and relays its result. ShowView or setLoginCallback
 * stores the caller's FNLoginNotifier, and ShowView starts FNLoginActivity from the game activity.
 * That activity's success path calls onSuccess, which passes the user to the stored notifier.
 * HideView closes the chooser through the mActivity reference the activity set.
 */
package com.fensatec.libweixinpay;

import android.content.Intent;

import com.fensatec.FNContext;
import com.fensatec.common.log.FNLog;
import com.fensatec.notifier.FNLoginNotifier;
import com.fensatec.notifier.FNLoginUserinfo;
import com.fensatec.protocol.IFNView;

public class FNLoginView implements IFNView<FNLoginNotifier> {
    private static final String TAG = FNLoginView.class.getSimpleName();

    private FNLoginNotifier mCallback = null;
    /**
     * The chooser on screen, set by FNLoginActivity.onCreate; HideView closes it.
     */
    FNLoginActivity mActivity = null;

    /**
     * The holder class is initialised only on the first getInstance, so the instance is built
     * lazily and once, under the JVM's class-initialisation lock.
     */
    public static class SingletonHolder {
        private static final FNLoginView INSTANCE = new FNLoginView();

        private SingletonHolder() {
        }
    }

    public static FNLoginView getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private FNLoginView() {
    }

    public static void openPrivacyUrl(String url) {
        FNWebActivity.launch(url);
    }

    @Override
    public void HideView() {
        FNLog.d(TAG, "HideView");
        if (mActivity != null) {
            mActivity.hide();
        }
    }

    @Override
    public void ShowView(FNLoginNotifier loginNotifier) {
        FNLog.d(TAG, "ShowView");
        mCallback = loginNotifier;
        Intent intent = new Intent(FNContext.getInstance().getGameActivity(), FNLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        FNContext.getInstance().getGameActivity().startActivity(intent);
    }

    /**
     * Does nothing if no notifier was ever stored.
     */
    public void onSuccess(FNLoginUserinfo user) {
        FNLog.d(TAG, "onSuccess");
        if (mCallback != null) {
            mCallback.onSuccess(user);
        }
    }

    @Override
    public void setLoginCallback(FNLoginNotifier callback) {
        FNLog.d(TAG, "setLoginCallback >> loginNotifier:" + callback);
        this.mCallback = callback;
    }

    /**
     * Reopens the chooser with the notifier already stored; if none was stored, onSuccess drops
     * the result.
     */
    @Override
    public void startLoginFragment() {
        FNLog.d(TAG, "startLoginFragment >>");
        this.ShowView(this.mCallback);
    }

    @Override
    public void startBindFragment(boolean bindResult) {
    }

    @Override
    public void startSwitchFragment() {
    }
}
