/*
 * Guest login channel: init registers the shared instance under the guest login type, Login stores
 * the caller's notifier and queues a guest login mission with an empty parameter map, and the
 * mission's result arrives through onLoginResult, which turns it into success or failure on that
 * notifier. Binding is never supported.
 */
package com.fensatec.login;

import android.util.Log;

import com.fensatec.missions.FNLoginHandler;
import com.fensatec.missions.FNMissions;
import com.fensatec.notifier.FNLoginNotifier;
import com.fensatec.type.FNLoginType;

import java.util.HashMap;

// 游客登录渠道
public class FNGuestLogin implements IFNChannelLogin, FNLoginHandler {
    private static final String TAG = FNGuestLogin.class.getSimpleName();
    /**
     * Static, so every instance, including copies from getNewInstance, reports to the notifier of
     * the most recent Login call.
     */
    private static FNLoginNotifier callback=null;
    private static boolean isInited = false;

    private static FNGuestLogin instance;
    public static FNGuestLogin getInstance() {
        if(instance == null) {
            instance = new FNGuestLogin();
        }
        return instance;
    }

    public FNGuestLogin() {}

    // 注册登录渠道
    public void init() {
        Log.d(TAG,"init");
        FNLoginManager.registerLoginChannel(FNLoginType.LoginTypeGuest, this);
    }

    @Override
    public IFNChannelLogin getNewInstance() {
        return new FNGuestLogin();
    }

    @Override
    public void Login(FNLoginNotifier callback) {
        Log.d(TAG,"Login");
        FNGuestLogin.callback = callback;
        Log.d(TAG,"游客登录中");
        FNMissions.addLoginMission(FNLoginType.LoginTypeGuest, new HashMap<>(), this);
    }

    @Override
    public void Bind(FNLoginNotifier callback) {
        if(callback == null) {
            return;
        }
        callback.onFailed("not_supported", "guest_not_support_bind");
    }

    // SDK登录回调
    @Override
    public void onLoginResult(int ret, String msg) {
        Log.d(TAG, "onLoginResult ret = " + ret + " msg = " + msg);
        // A result that arrives before any Login call is logged and dropped.
        if(null == callback) {
            return;
        }
        // Zero means success and carries no user info; any other code, e.g. 5, becomes
        // onFailed("5", msg).
        if(0 == ret) {
            callback.onSuccess(null);
        } else {
            callback.onFailed(String.valueOf(ret), msg);
        }
    }

    @Override
    public void clearCache() {

    }
}
