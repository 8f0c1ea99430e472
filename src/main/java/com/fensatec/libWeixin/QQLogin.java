/*
 * Adapts QQ login to the channel-login interface. Login forwards to QQApi. A QQ success passes the
 * token map to a login mission, whose handler reports the final outcome through the stored
 * notifier. A QQ cancel or error goes straight to the notifier given to Login.
 */
package com.fensatec.libWeixin;

import android.util.Log;

import com.fensatec.callback.IFNCallback;
import com.fensatec.login.IFNChannelLogin;
import com.fensatec.missions.FNLoginHandler;
import com.fensatec.missions.FNMissions;
import com.fensatec.notifier.FNLoginNotifier;

import java.util.Map;

public class QQLogin implements IFNChannelLogin {
    private static String Tag = "QQLogin";
    private FNLoginNotifier mCallback = null;

    public static QQLogin getInstance() {
        return QQLogin.SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder {
        private static final QQLogin INSTANCE = new QQLogin();

        private SingletonHolder() {
        }
    }

    private QQLogin() {
    }

    /**
     * Returns a fresh object, separate from the singleton, with its own stored notifier.
     */
    @Override
    public IFNChannelLogin getNewInstance() {
        return new QQLogin();
    }

    @Override
    public void Bind(FNLoginNotifier callback) {

    }

    @Override
    public void Login(final FNLoginNotifier callback) {
        // Kept in a field because the loginMisstion handler runs later and has no other way to
        // reach the notifier.
        mCallback = callback;

        QQApi.getInstance().login(new IFNCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> info) {
                FNMissions.addLoginMission(3, info, new loginMisstion());
            }

            @Override
            public void onCancel() {
                if(callback == null){
                    return;
                }
                callback.onCancel();
            }

            @Override
            public void onError(int code, String message) {
                if(callback == null){
                    return;
                }
                callback.onFailed(String.valueOf(code), message);
            }
        });
    }

    @Override
    public void clearCache() {

    }

    public class loginMisstion implements FNLoginHandler {
        private loginMisstion() {
        }

        @Override
        public void onLoginResult(int code, String RetInfo) {
            Log.d("FNLoginCallback", "onLoginResult:"+code+","+ RetInfo);
            // Any nonzero code is a failure, passed on as a string together with the server text;
            // zero reports success with a null payload.
            if(code != 0){
                if(mCallback == null){
                    return;
                }
                mCallback.onFailed(String.valueOf(code), RetInfo);
                return;
            }

            if(mCallback != null)
                mCallback.onSuccess(null);
        }
    }
}
