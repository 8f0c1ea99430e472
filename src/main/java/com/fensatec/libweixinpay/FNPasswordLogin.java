/*
 * Login channel 11, which opens FNPasswordLoginActivity. Init registers the singleton with
 * FNLoginManager, Login stores the notifier and starts the activity, and OnCancel or
 * OnLoginSuccess later report to that stored notifier. Binding is not supported and fails at once.
 */
package com.fensatec.libweixinpay;

import android.content.Intent;
import android.text.TextUtils;

import com.fensatec.FNContext;
import com.fensatec.common.log.FNLog;
import com.fensatec.login.FNLoginManager;
import com.fensatec.login.IFNChannelLogin;
import com.fensatec.notifier.FNLoginNotifier;
import com.fensatec.util.FNUtils;

public class FNPasswordLogin implements IFNChannelLogin {

    private static final String TAG = FNPasswordLogin.class.getSimpleName();
    private FNLoginNotifier mCallback = null;


    private FNPasswordLogin() {
    }

    public static class SingletonHolder {
        private static final FNPasswordLogin INSTANCE = new FNPasswordLogin();

        private SingletonHolder() {
        }
    }

    public static FNPasswordLogin getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void Init() {
        FNLog.d(TAG, "Init");
        String loginMethod = FNUtils.getApplicationMetaData("FN_LOGIN_METHOD");
        // Registration depends only on FN_LOGIN_METHOD being non-empty, not on it containing
        // PASSWORD; without that value, channel 11 is never registered.
        if (TextUtils.isEmpty(loginMethod)) {
            return;
        }
        FNLoginManager.registerLoginChannel(11, this);
    }

    @Override
    public IFNChannelLogin getNewInstance() {
        // Returns the singleton, so every login shares one mCallback, and a newer Login replaces
        // the notifier of an earlier one.
        return this;
    }

    @Override
    public void Login(FNLoginNotifier loginNotifier) {
        FNLog.d(TAG, "Login");
        this.mCallback = loginNotifier;
        Intent intent = new Intent(FNContext.getInstance().getGameActivity(), FNPasswordLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        FNContext.getInstance().getGameActivity().overridePendingTransition(0, 0);
        FNContext.getInstance().getGameActivity().startActivity(intent);
    }

    @Override
    public void clearCache() {

    }

    @Override
    public void Bind(FNLoginNotifier loginNotifier) {
        FNLog.d(TAG, "not_support_bind");
        if (loginNotifier != null) {
            // Always fails with code "-100"; a null notifier is skipped.
            loginNotifier.onFailed("-100", "not_support_bind");
        }
    }

    public void OnCancel() {
        FNLog.d(TAG, "OnCancel");
        if (this.mCallback != null) {
            this.mCallback.onCancel();
        }
    }

    public void OnLoginSuccess() {
        FNLog.d(TAG, "OnLoginSuccess");
        if (this.mCallback != null) {
            // Reports success with null user info, so the notifier gets no user data from this
            // channel.
            this.mCallback.onSuccess(null);
        }
    }
}
