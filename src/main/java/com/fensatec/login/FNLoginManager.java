/*
 * Routes login, bind, logout and account switching to login channels registered by type in a
 * static map. A login picks the overseas or domestic flow and stores a notifier in this instance's
 * callback. It then either opens the login view for LoginTypeDialog or runs LoginMission, which
 * waits for an account-info query and starts a fresh channel copy with this manager as its
 * notifier. The channel answers through onSuccess, onFailed or onCancel here, which log report
 * steps 30, 31 or 32 and forward to the stored callback. The channel map, login view and logout
 * and switch-account callbacks are static and shared by every instance.
 */
package com.fensatec.login;

import android.app.Activity;
import android.text.TextUtils;

import com.fensatec.FNContext;
import com.fensatec.FNSdk;
import com.fensatec.callback.IFNCallback;
import com.fensatec.callback.IFNLogoutCallback;
import com.fensatec.callback.IFNSysCallback;
import com.fensatec.common.data.SharedPreUtil;
import com.fensatec.common.log.FNLog;
import com.fensatec.common.runtime.RestartPackage;
import com.fensatec.cpsdk.R;
import com.fensatec.help.EventHelp;
import com.fensatec.lifecycles.FNLifecycleBroadcast;
import com.fensatec.missions.FNMissions;
import com.fensatec.missions.FNRequestFinishedListener;
import com.fensatec.notifier.FNLoginNotifier;
import com.fensatec.notifier.FNLoginUserinfo;
import com.fensatec.protocol.IFNView;
import com.fensatec.report.ReportHelper;
import com.fensatec.type.FNLoginType;
import com.fensatec.user.FNUserinfo;
import com.fensatec.util.FNUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FNLoginManager  implements FNLoginNotifier {
    private static final String TAG = FNLoginManager.class.getSimpleName();
    /**
     * Keyed by login type; registering the same type again replaces the earlier channel. Entries
     * act as templates: LoginMission and Bind call getNewInstance rather than using them directly.
     */
    private static final Map<Integer, IFNChannelLogin> loginChannelMap = new HashMap<>();
    /**
     * When no view is registered, dialog-type logins and binds do nothing.
     */
    public static IFNView<FNLoginNotifier> loginView;
    /**
     * Per instance, unlike the static fields; each Login call overwrites it and the three notifier
     * methods read it, so a later Login redirects the results of an earlier one still in flight.
     */
    private FNLoginNotifier callback = null;
    private static IFNLogoutCallback logoutCallback;
    private static IFNCallback<String> switchAccountCallback;
    private static FNLoginManager instance;

    public static FNLoginManager getInstance() {
        if(instance == null) {
            instance = new FNLoginManager();
        }
        return instance;
    }

    /**
     * Gives a manager with its own callback but the same static channel map, view and callbacks.
     */
    public static FNLoginManager getNewInstance() {
        return new FNLoginManager();
    }

    public static Map<Integer, IFNChannelLogin> getLoginChannelMap() {
        return loginChannelMap;
    }

    public static void registerLoginView(IFNView<FNLoginNotifier> loginView) {
        FNLog.d(TAG, "registerLoginView >>");
        FNLoginManager.loginView = loginView;
    }

    public static void registerLoginChannel(int loginType, IFNChannelLogin channelLogin) {
        FNLog.d(TAG, "registerLoginChannel >> loginType:"+ loginType + " loginChannel:" + channelLogin);
        loginChannelMap.put(loginType, channelLogin);
    }

    /**
     * Writes a static field, so setting it through any instance replaces it for all.
     */
    public void setSwitchAccountCallback(IFNCallback<String> switchAccountCallback) {
        FNLog.i(TAG, "setSwitchAccountCallback >> callback:" + switchAccountCallback);
        FNLoginManager.switchAccountCallback = switchAccountCallback;
    }

    public void setLogoutCallback(IFNLogoutCallback logoutCallback) {
        FNLog.i(TAG, "setLogoutCallback >> callback:" + logoutCallback);
        FNLoginManager.logoutCallback = logoutCallback;
    }

    public IFNLogoutCallback getLogoutCallback() {
        return logoutCallback;
    }

    public IFNCallback<String> getSwitchAccountCallback() {
        return switchAccountCallback;
    }

    // 使用外挂登录接口登录
    public void Login(int loginType, FNLoginNotifier loginNotifier) {
        // A null notifier makes the call a logged no-op.
        if(null == loginNotifier) {
            FNLog.d(TAG, "Login callback is null");
            return;
        }

        //海外版UI登录，使用this.callback
        if(FNUtils.IsOverseas()){
            // The overseas flow stores the caller's notifier unwrapped; the domestic flow below
            // wraps it first.
            LoginByOverseas(loginType, loginNotifier);
            return;
        }
        //国内版UI登录，使用这个临时的视图回调
        LoginByCn(loginType, loginNotifier);
    }

    // 国内UI登录
    private void LoginByCn(int loginType, final FNLoginNotifier loginNotifier){
        FNLog.i(TAG, "进入国内UI登录 loginType:" + loginType);
        // The wrapper stays in this.callback: channel success goes to FNSdk.antiAddiction together
        // with the user's notifier rather than straight to it, while cancel and failure pass
        // through unchanged.
        callback = new FNLoginNotifier() {
            @Override
            public void onSuccess(final FNLoginUserinfo userinfo) {
                FNSdk.antiAddiction(userinfo,loginNotifier);
            }

            @Override
            public void onCancel() {
                if(null != loginNotifier) {
                    loginNotifier.onCancel();
                }
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                if(null != loginNotifier) {
                    loginNotifier.onFailed(errCode, errMsg);
                }
            }
        };
        // 0是无渠道，SDKUI登录
        if(loginType == FNLoginType.LoginTypeDialog) {
            // The view is handed the caller's notifier, not the wrapper; without a registered view
            // nothing is opened and no notifier is called.
            if(null != loginView) {
                loginView.setLoginCallback(loginNotifier);
                loginView.startLoginFragment();
            }
            return;
        }

        LoginMission(loginType);
    }

    // 跳转登录界面
    private void LoginByOverseas(int loginType,final FNLoginNotifier callback) {
        FNLog.i(TAG, "进入海外UI登录 loginType:" + loginType);
        // Stored unwrapped; only a view login (type 0) hands it to the view, so the view's own
        // channel logins keep reporting to the view's first caller.
        this.callback = callback;
        if(null != loginView && loginType == FNLoginType.LoginTypeDialog)
            loginView.setLoginCallback(callback);

        // 0是无渠道，SDKUI登录
        if(loginType == FNLoginType.LoginTypeDialog) {
            FNLog.i(TAG, "退出登录，进入第三方登录页面中");
            if (null != loginView)
                loginView.startLoginFragment();
            return;
        }
        LoginMission(loginType);
    }

    // 内部登录，参数校验判空后才调用此接口，登录类型合法性
    public void LoginMission(int loginType) {
        FNLog.d(TAG, "LoginMission >> loginType:" + loginType);
        // An unregistered type fails through this manager's onFailed, so report step 31 is logged
        // and the stored callback is told; the restartShowLogin preference is also set and the
        // saved last login type deleted.
        IFNChannelLogin channelLogin = loginChannelMap.get(loginType);
        if(null == channelLogin)
        {
            FNLog.d(TAG, "LoginType is not supported:" + loginType);
            onFailed("Not Supported", "LoginType is not supported");
            SharedPreUtil.putBoolean(FNContext.getInstance().getGameActivity(), "restartShowLogin", true);
            FNUserinfo.delLastLoginType();
            return;
        }
        final int type = loginType;
        final IFNChannelLogin loginChannel = channelLogin;
        // The channel starts only after the account-info query finishes; a failed query reports
        // -999 through onFailed and no channel runs.
        FNMissions.addQueryAccountInfoMission(new FNRequestFinishedListener(){
            @Override
            public void onRequestFinished(boolean suc) {
                String accountToken = FNUserinfo.getInstance().Token;
                FNLog.d(TAG, "LoginMission onRequestFinished suc:" + suc + " accountToken:" + accountToken);
                if(!suc){
                    FNLoginManager.this.onFailed("-999","account init fail");
                    return;
                }
                // Hops to the UI thread handler, then reports step 20 and starts a fresh channel
                // copy with this manager as its notifier, so its results return to onSuccess,
                // onFailed or onCancel.
                FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ReportHelper.getInstance().addStepEvent(20, type);
                        IFNChannelLogin login = loginChannel.getNewInstance();
                        login.Login(FNLoginManager.this);
                    }
                });

            }

        });
    }

    // BIND处理
    public void Bind(int loginType, final FNLoginNotifier bindCallback) {
        FNLog.d(TAG, "Bind >> loginType:" + loginType + " bindCallback:" + bindCallback);
        if(null == bindCallback) {
            FNLog.d(TAG, "Login callback is null");
            return;
        }
        // 0是无渠道，SDKUI登录
        if(loginType == FNLoginType.LoginTypeDialog) {
            if(null != loginView)
                loginView.startBindFragment(false);
            return;
        }

        IFNChannelLogin channelLogin = loginChannelMap.get(loginType);
        if(null == channelLogin)
        {
            FNLog.d(TAG, "LoginType is not supported:" + loginType);
            bindCallback.onFailed("Not Supported", "LoginType is not supported");
            return;
        }
        // Binding runs on a fresh copy with its own wrapper instead of this manager, so bind
        // results never touch this.callback or the report steps.
        IFNChannelLogin newChannelLogin  = channelLogin.getNewInstance();
        newChannelLogin.Bind(new FNLoginNotifier() {
            @Override
            public void onSuccess(FNLoginUserinfo loginUserinfo) {
                // Success reports the login info held by FNUserinfo, not the channel's argument;
                // an exception thrown here is logged and swallowed.
                try {
                    bindCallback.onSuccess(FNUserinfo.getInstance().getLoginUserInfo());
                }catch (Exception e){
                    FNLog.e(TAG, "Bind onSuccess callback Exception:" + e.getMessage());
                }
            }

            @Override
            public void onCancel() {
                FNLog.d(TAG, "Bind onCancel");
                bindCallback.onCancel();
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                FNLog.d(TAG, "Bind onFailed");
                bindCallback.onFailed(errCode, errMsg);
            }
        });
    }

    // 上层调用
    public void login(FNLoginNotifier loginNotifier) {
        FNLog.d(TAG, "login >> loginNotifier:" + loginNotifier);
        // 已登录的玩家登录了另一个账号即为切换账号
        final String lastUid = FNUserinfo.getInstance().FnUid;
        final FNLoginNotifier fnNotifier = new FNLoginNotifier() {
            // Tips are shown unless the meta-data value is exactly "false"; any other value,
            // including null, keeps them on.
            final boolean isShowLoginTips = !"false".equals(FNUtils.getApplicationMetaData("FN_LOGIN_CALLBACK_TIPS_CONTROL"));
            @Override
            public void onSuccess(FNLoginUserinfo loginUserinfo) {
                // The caller is told first; the switch-account callback follows later from
                // switchAccount's delayed post.
                loginNotifier.onSuccess(loginUserinfo);
                String uid = FNUserinfo.getInstance().FnUid;
                if (!TextUtils.isEmpty(lastUid) && !lastUid.equals(uid)) {
                    switchAccount(uid);
                }
            }

            @Override
            public void onCancel() {
                Activity activity = FNContext.getInstance().getGameActivity();
                FNLog.toast(activity,R.string.fn_sdk_toast_login_cancel,false, isShowLoginTips);
                loginNotifier.onCancel();
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                Activity activity = FNContext.getInstance().getGameActivity();
                FNLog.toast(activity,R.string.fn_sdk_toast_login_failed,false, isShowLoginTips);
                loginNotifier.onFailed(errCode, errMsg);
            }
        };
        ReportHelper.getInstance().addStepEvent(10);
        // The type comes from FNUtils.getLoginType, so the caller of login cannot choose it.
        Login(FNUtils.getLoginType(), fnNotifier);
    }

    // 登出
    public void logout() {
        FNLog.i(TAG, "logout >> 登出");
        Activity activity = FNContext.getInstance().getGameActivity();
        // The restart flag and the deleted last login type are written before either exit path
        // runs.
        SharedPreUtil.putBoolean(activity, "restartShowLogin", true);
        FNUserinfo.delLastLoginType();
        FNLifecycleBroadcast.getInstance().onPlayerLogout();
        final IFNLogoutCallback callback = FNLoginManager.getInstance().getLogoutCallback();
        if(null != callback){
            FNLog.i(TAG, "使用CP退出登录回调");
            // With a logout callback set, the process stays alive and onFinish runs 600 ms later
            // on the UI thread; otherwise the process is killed and the game's main activity class
            // restarted.
            FNContext.getInstance().getUiThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish();
                }
            }, 600);
        }else {
            FNLog.i(TAG, "使用SDK默认退出登录逻辑");
            final String packMainActivity = FNUtils.getGameActivityClassName(activity);
            FNLog.i(TAG, "restart >> mainActivityClass:" + packMainActivity);
            RestartPackage.killProcessRestart(activity, packMainActivity);
        }
    }

    // 切换账号
    public void switchAccount(String data){
        FNLog.i(TAG, "switchAccount >> 切换账号");
        // Delayed by 600 ms; the callback is read when the task runs, so one set during the delay
        // still receives data, and none set means the event is dropped.
        FNContext.getInstance().getUiThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(null == switchAccountCallback)
                    return;
                switchAccountCallback.onSuccess(data);
            }
        }, 600);
    }

    // SDK登录回调
    @Override
    public void onSuccess(FNLoginUserinfo fnLoginUserinfo) {
        FNLog.d(TAG, "Login onSuccess >> userinfo:" + fnLoginUserinfo);
        ReportHelper.getInstance().addStepEvent(30);
        Activity activity = FNContext.getInstance().getGameActivity();
        //海外版，登陆UI内部处理
        if (FNUtils.IsOverseas()) {

            // Event info is fetched asynchronously and does not hold up the result below; a null
            // result is skipped and an error is only logged.
            FNMissions.addEventInfoMission(activity, null, new IFNSysCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) {
                    if (result != null) {
                        EventHelp.eventInit(result);
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    FNLog.e(TAG, "addEventInfoMission error: " + errMsg);
                }
            });

            // Without FN_GAME_PLATFORM the platform reads "null" and falls through.
            switch (String.valueOf(FNUtils.getApplicationMetaData("FN_GAME_PLATFORM"))) {
                // On these platforms an account flagged needBind opens the bind view with true and
                // returns, so the stored callback is not told of this login here.
                case "GP":
                case "Samsung":
                case "OneStore":
                    if (FNUserinfo.getInstance().needBind) {
                        if (FNLoginManager.loginView != null) {
                            FNLoginManager.loginView.startBindFragment(true);
                        }
                        return;
                    }
                    break;
            }
        }

        // 不是以上渠道就直接略过
        FNLog.d(TAG, "Login onSuccess callback");
        if(null != this.callback) {
            // The argument is ignored; the callback receives the login info held by FNUserinfo.
            this.callback.onSuccess(FNUserinfo.getInstance().getLoginUserInfo());
        }
    }

    @Override
    public void onFailed(String errCode, String errMsg) {
        FNLog.d(TAG, "Login onFailed >> code:" + errCode + " message:" + errMsg);
        // The report text joins code and message, e.g. code -999 with "account init fail" gives
        // "[-999]account init fail".
        ReportHelper.getInstance().addStepEvent(31,0,
                String.format("[%s]%s",errCode,errMsg));
        if(null != this.callback) {
            this.callback.onFailed(errCode, errMsg);
        }
    }

    @Override
    public void onCancel() {
        FNLog.d(TAG, "Login onCancel >>");
        ReportHelper.getInstance().addStepEvent(32, 0);
        if(null != this.callback) {
            this.callback.onCancel();
        }
    }

    /**
     * Clears one channel's cached data; an unregistered type is only logged.
     */
    public void clearCache(int loginType) {
        FNLog.d(TAG, "clearCache >> loginType:" + loginType);
        IFNChannelLogin channelLogin = loginChannelMap.get(loginType);
        if(null == channelLogin)
        {
            FNLog.d(TAG, "LoginType is not supported:" + loginType);
            return;
        }
        channelLogin.clearCache();
    }

    public void clearCache() {
        FNLog.d(TAG, "clearCache call!");
        // Null entries are skipped; account info is cleared after the loop even when the map is
        // empty.
        for(IFNChannelLogin channel : loginChannelMap.values()) {
            if(null != channel) {
                channel.clearCache();
            }
        }
        // 清除下账号信息
        FNUserinfo.getInstance().clearAccountInfo();
    }
}
