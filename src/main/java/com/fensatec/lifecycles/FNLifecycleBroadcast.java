package com.fensatec.lifecycles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

import com.fensatec.FNAdStatus;
import com.fensatec.FNContext;
import com.fensatec.FNOnlineTimer;
import com.fensatec.IAnalysisProvider;
import com.fensatec.broadcast.IFNPlugin;
import com.fensatec.callback.data.FNErrorData;
import com.fensatec.common.log.FNLog;
import com.fensatec.help.LinkHelp;
import com.fensatec.login.FNGuestLogin;
import com.fensatec.login.FNLoginManager;
import com.fensatec.missions.FNReportException;
import com.fensatec.purchase.FNOrderResult;
import com.fensatec.purchase.FNPurchaseViewManager;
import com.fensatec.share.FNShareManager;
import com.fensatec.ui.FNActivityResultManager;
import com.fensatec.user.FNUserinfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fans each lifecycle and game event out to every plugin held by FNContext, adding SDK-side work
 * before or after some events. Plugin exceptions are caught per plugin and never reach the caller.
 */
public class FNLifecycleBroadcast implements IAnalysisProvider {

    private static String Tag = "FNLifecycleBroadcast";

    private static FNLifecycleBroadcast smInstance;

    /**
     * Keys are FnUid values whose registration has already been sent to plugins. The map is held
     * only in memory, so the same user is reported again after the process restarts. Logout leaves
     * it untouched, so logging the same user back in does not repeat the report.
     */
    private Map<String, Boolean> mRegReportMap = new HashMap<>();

    /**
     * Singleton.
     */
    public static FNLifecycleBroadcast getInstance() {
        // The outer check skips the lock once the instance exists. The inner check under the lock
        // makes two threads that both saw null still create only one.
        if (smInstance == null) {
            synchronized (FNLifecycleBroadcast.class) {
                if (smInstance == null) {
                    smInstance = new FNLifecycleBroadcast();
                }

            }
        }
        return smInstance;
    }

    /**
     * The constructor is public, so a separately built instance keeps its own registration map.
     * getInstance hands out the shared one.
     */
    public FNLifecycleBroadcast() {

    }

    /**
     * Runs the same handler on every plugin; a failing plugin is logged and reported.
     */
    public void forEachPlugin(FNContext.IPluginHandler task) {
        // Plugins run in list order. Each call is wrapped on its own, so an Exception from one is
        // logged and reported and the rest still run. Errors are not caught and end the loop. An
        // empty list does nothing.
        List<IFNPlugin> plugins = FNContext.getInstance().getPlugins();

        for (int index = 0; index < plugins.size(); ++index) {
            try {
                task.handlePlugin(plugins.get(index));
            } catch (Exception e) {
                FNLog.e(Tag, e);
                FNReportException.Report(e);
            }
        }
    }


    @Override
    public void onLifecycleApplicationCreate() {
        // Every plugin handles application create before guest login is initialised.
        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onLifecycleApplicationCreate();
        });

        // guest login
        FNGuestLogin.getInstance().init();

    }

    @Override
    public void onLifecycleActivityStart() {
        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onLifecycleActivityStart();
        });
    }

    @Override
    public void onPlayerLogin() {
        Log.d(Tag, "onPlayerLogin");
        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onPlayerLogin();
        });

        // Purchase view status is refreshed only after all plugins have handled the login.
        FNPurchaseViewManager.getInstance().refreshStatus();
    }

    @Override
    public void onLoadingComplete() {
        Log.d(Tag, "onLifecycleActivityStop");

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onLoadingComplete();
        });
    }

    @Override
    public void onLifecycleActivityStop() {
        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onLifecycleActivityStop();
        });
    }

    @Override
    public void onLifecycleActivityRestart() {
        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onLifecycleActivityRestart();
        });

        // Plugins get the no-argument restart first, then the activity form with the game activity
        // and shouldAdjusted true.
        this.onActivityRestart(FNContext.getInstance().getGameActivity(), true);
    }

    @Override
    public void onLifecycleActivityResume() {
        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onLifecycleActivityResume();
        });
    }

    @Override
    public void onLifecycleActivityCreate() {
        Log.d(Tag, "onLifecycleActivityCreate");
        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onLifecycleActivityCreate();
        });
    }

    @Override
    public void onLifecycleLaunchActivityDestroy() {
        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onLifecycleLaunchActivityDestroy();
        });
    }

    @Override
    public void onLifecycleActivityPause() {
        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onLifecycleActivityPause();
        });
    }

    @Override
    public void onSelServer() {
        Log.d(Tag, "onSelServer()");

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onSelServer();
        });

    }


    @Override
    public void onBindAccount(String openid, boolean success) {
        Log.d(Tag, "onBindAccount()");


        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onBindAccount(openid, success);
        });

    }

    @Override
    public void onRegistration() {

        // HashMap accepts a null key, so a missing FnUid is also reported only once.
        String fnUid = FNUserinfo.getInstance().FnUid;
        // report the registration only once per user
        if (mRegReportMap.containsKey(fnUid) == false) {
            // The uid is marked before plugins run. A plugin that throws therefore does not get
            // the event again on a later call for the same user.
            mRegReportMap.put(fnUid, true);
        } else {
            Log.d(Tag, "onRegistration() has reported");
            return;
        }

        Log.d(Tag, "onRegistration()");

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onRegistration();
        });

    }

    @Override
    public void onBackPressed() {
        Log.d(Tag, "onBackPressed()");
        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onBackPressed();
        });
    }

    @Override
    public void onCreateRole() {
        Log.d(Tag, "onCreateRole()");

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onCreateRole();
        });
    }

    @Override
    public void onPlayerRegister() {
        Log.d(Tag, "onPlayerRegister");
        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onPlayerRegister();
        });
    }

    @Override
    public void onPlayerLevelUp() {
        Log.d(Tag, "onPlayerLevelUp");
        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onPlayerLevelUp();
        });
    }

    @Override
    public void onPlayerLogout() {
        Log.d(Tag, "onPlayerLogout()");
        // SDK-side session state is reset before plugins hear of the logout, so their handlers
        // already see cleared user info and login cache.
        FNOnlineTimer.onUserLogout();
        FNLoginManager.getInstance().clearCache();
        FNUserinfo.getInstance().resetUserInfo();

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onPlayerLogout();
        });
    }


    @Override
    public void onFcmFinished() {
        Log.d(Tag, "onFcmFinished()");

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onFcmFinished();
        });
    }


    @Override
    public void onVersionCheckUpdate() {
        Log.d(Tag, "onVersionCheckUpdate");

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onVersionCheckUpdate();
        });

    }

    @Override
    public void onAppUpdate() {
        Log.d(Tag, "onAppUpdate");

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onAppUpdate();
        });

    }


    @Override
    public void onLoadAd() {
        Log.d(Tag, "onLoadAd");

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onLoadAd();
        });
    }


    @Override
    public void onShowAd() {
        Log.d(Tag, "onShowAd");

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onShowAd();
        });
    }

    @Override
    public void onShowAd(FNAdStatus status, String msg) {
        Log.d(Tag, "onShowAd");

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onShowAd(status, msg);
        });
    }


    @Override
    public void onAntiAddict() {
        Log.d(Tag, "onAntiAddict()");

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onAntiAddict();
        });
    }

    @Override
    public void onAntiAddictBan() {
        Log.d(Tag, "onAntiAddictBan()");

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onAntiAddictBan();
        });
    }


    @Override
    public void onAntiAddictCountDown() {
        Log.d(Tag, "onAntiAddictCountDown()");

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onAntiAddictCountDown();
        });
    }

    @Override
    public void toForum() {
        Log.d(Tag, "toForum()");

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.toForum();
        });
    }


    @Override
    public void toCs(int csId) {
        Log.d(Tag, "toCs()");

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.toCs(csId);
        });
    }


    @Override
    public void onPayFail(FNOrderResult orderResult) {
        Log.d(Tag, "onPayFail()");

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onPayFail(orderResult);
        });
    }


    @Override
    public void onPayCanceled(FNOrderResult orderResult) {
        Log.d(Tag, "onPayCanceled()");

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onPayCanceled(orderResult);
        });
    }


    @Override
    public void onOrder(FNOrderResult orderResult) {
        Log.d(Tag, "doPay()");

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onOrder(orderResult);
        });
    }


    @Override
    public void onSettle(FNOrderResult orderResult) {
        Log.d(Tag, "onSettle()");

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onSettle(orderResult);
        });

        // Purchase view status is refreshed only after all plugins have handled the settlement.
        FNPurchaseViewManager.getInstance().refreshStatus();
    }


    @Override
    public void onOrderStatusChanged(FNOrderResult orderResult) {
        Log.d(Tag, "onOrderStatusChanged");
        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onOrderStatusChanged(orderResult);
        });
    }


    @Override
    public void onPrivacyAuthorization(boolean agree) {
        Log.d(Tag, "onPrivacyAuthorization");

        // Plugins are told before agreePrivacy changes, so during their handlers it still holds
        // the previous choice.
        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onPrivacyAuthorization(agree);
        });
        FNContext.agreePrivacy = agree;

        // Only agreement triggers device info setup. A later refusal does not undo an earlier
        // init.
        if (agree) {
            FNContext.getInstance().initDeviceInfo();
        }

    }


    @Override
    public void onGuideFinish() {
        Log.d(Tag, "onGuideFinish()");

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onGuideFinish();
        });
    }

    @Override
    public void onPreLoadRewardVideo() {
        FNLog.i(Tag, "onPreLoadRewardVideo");

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onPreLoadRewardVideo();
        });
    }

    @Override
    public void onAccountRequestFinished() {


        Log.d(Tag, "onAccountRequestFinished()");

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onAccountRequestFinished();
        });
    }

    /**
     * Exits the game.
     */
    @Override
    public void exit(FNUserinfo userinfo) {
        Log.d(Tag, "doPay()");

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.exit(userinfo);
        });
    }

    @Override
    public void onLifecycleMainActivityCreate(Activity activity) {
        Log.d(Tag, "onLifecycleMainActivityCreate=======");
        // FNContext's overseas setup runs before plugins see the main activity create.
        FNContext.getInstance().setOverseaInit(activity);

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onLifecycleMainActivityCreate(activity);
        });
    }


    @Override
    public void doPay(int payType) {
        Log.d(Tag, "doPay()");

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.doPay(payType);
        });
    }


    @Override
    public void doLogin(int loginType) {
        Log.d(Tag, "doLogin()");

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.doLogin(loginType);
        });
    }

    @Override
    public void onDeviceActive() {
        Log.d(Tag, "onDeviceActive()");

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onDeviceActive();
        });
    }


    @Override
    public void getPriceList(List<String> productIdList) {
        Log.d(Tag, "getPriceList");
        forEachPlugin(iFNPlugin -> {
            iFNPlugin.getPriceList(productIdList);
        });
    }


    @Override
    public void onReportOnlineTime(int time) {

        Log.d(Tag, "onReportOnlineTime()");

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onReportOnlineTime(time);
        });
    }

    @Override
    public void onReportAdjustEvent(final String eventID) {

        Log.d(Tag, "onReportAdjustEvent");

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onReportAdjustEvent(eventID);
        });
    }

    @Override
    public void onReportError(FNErrorData errorData) {
        Log.d(Tag, "onReportError");

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onReportError(errorData);
        });
    }

    @Override
    public void onPay(int productNum, int coinNum) {
        Log.d(Tag, "onPay");

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onPay(productNum, coinNum);
        });
    }

    @Override
    public void onADRevenue(String source, double revenue, String currency, String precision, String unitId) {
        Log.d(Tag, "onADRevenue");

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onADRevenue(source, revenue, currency, precision, unitId);
        });
    }

    @Override
    public void onLogEvent(int type, JSONObject params) {

    }

    @Override
    public boolean isReadyAd() {

        Log.d(Tag, "isReadyAd");

        // the first plugin with a ready ad wins
        for (IFNPlugin iFNPlugin : FNContext.getInstance().getPlugins()) {
            try {
                if (iFNPlugin.isReadyAd()) {
                    return true;
                }
            } catch (Exception e) {
                FNLog.e(Tag, e);
                FNReportException.Report(e);
            }
        }
        return false;
    }

    @Override
    public void onADVideoButtonShow(String cpPlacementName) {

    }


    @Override
    public void onADVideoPlayStart(String cpPlacementName, String vendor) {

    }

    @Override
    public void onADVideoPlayComplete(String cpPlacementName, String vendor) {

    }

    @Override
    public void onTopResumedActivityChanged(boolean isTopResumedActivity, final boolean shouldAdjusted) {

        Log.d(Tag, "onTopResumedActivityChanged isTopResumedActivity:" + isTopResumedActivity);

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onTopResumedActivityChanged(isTopResumedActivity, shouldAdjusted);
        });
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data,
                                 boolean shouldAdjusted) {

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onActivityResult(activity, requestCode, resultCode, data, shouldAdjusted);
        });
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode,
                                           String[] permissions, int[] grantResults, boolean shouldAdjusted) {

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onRequestPermissionsResult(activity, requestCode, permissions, grantResults, shouldAdjusted);
        });
    }

    @Override
    public void onActivityDispatchTouchEvent(Activity activity, MotionEvent ev, boolean shouldAdjusted) {

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onActivityDispatchTouchEvent(activity, ev, shouldAdjusted);
        });
    }

    @Override
    public void onActivityAttach(Context baseContext, boolean shouldAdjusted) {

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onActivityAttach(baseContext, shouldAdjusted);
        });
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean b, boolean shouldAdjusted) {

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onWindowFocusChanged(activity, b, shouldAdjusted);
        });
    }

    @Override
    public void onBackPressed(Activity activity, boolean shouldAdjusted) {

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onBackPressed(activity, shouldAdjusted);
        });
    }

    @Override
    public void onActivityDestroy(Activity activity, boolean shouldAdjusted) {

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onActivityDestroy(activity, shouldAdjusted);
        });
    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent intent, boolean shouldAdjusted) {

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onActivityNewIntent(activity, intent, shouldAdjusted);
        });

        // Reads the activity's current intent, not the intent argument. Callers must set the new
        // intent on the activity first, or links see the old one.
        LinkHelp.receiveIntent(activity, activity.getIntent());
    }

    @Override
    public void onActivityRestart(Activity activity, boolean shouldAdjusted) {

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onActivityRestart(activity, shouldAdjusted);
        });
    }

    @Override
    public void onActivityPause(Activity activity, boolean shouldAdjusted) {

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onActivityPause(activity, shouldAdjusted);
        });
    }

    @Override
    public void onActivityStop(Activity activity, boolean shouldAdjusted) {

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onActivityStop(activity, shouldAdjusted);
        });
    }

    @Override
    public void onActivityResume(Activity activity, boolean shouldAdjusted) {
        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onActivityResume(activity, shouldAdjusted);
        });
    }

    @Override
    public void onActivityStart(Activity activity, boolean shouldAdjusted) {
        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onActivityStart(activity, shouldAdjusted);
        });
    }

    @Override
    public void onActivityCreate(Activity activity, Bundle savedInstanceState, boolean shouldAdjusted) {
        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onActivityCreate(activity, savedInstanceState, shouldAdjusted);
        });

        // Link intents are read on create only when the caller passes shouldAdjusted true.
        if (shouldAdjusted) {
            LinkHelp.receiveIntent(activity, activity.getIntent());
        }
    }

    @Override
    public void onLifecycleActivityNewIntent(Intent intent) {

        Activity mainActivity = FNContext.getInstance().getGameActivity();
        // update the game activity's intent
        if (intent != null) {
            mainActivity.setIntent(intent);
        }
        // Runs after setIntent so LinkHelp reads the new intent here. A null intent leaves the
        // earlier one in place, and LinkHelp reads that again. Here the activity-form plugin
        // callbacks run before the no-argument ones, the reverse of restart, result and
        // permissions.
        onActivityNewIntent(mainActivity, intent, true);
        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onLifecycleActivityNewIntent(intent);
        });
    }

    @Override
    public void onLifecycleActivityResult(int requestCode, int resultCode, Intent data) {
        // Delivery order is the result manager, then the no-argument plugin callbacks, then the
        // activity form with shouldAdjusted true, and the share manager last.
        FNActivityResultManager.getInstance().onActivityResult(requestCode, resultCode, data);

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onLifecycleActivityResult(requestCode, resultCode, data);
        });

        onActivityResult(FNContext.getInstance().getGameActivity(),
                requestCode, resultCode, data, true);
        FNShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(Tag, "onRequestPermissionsResult()");

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
        });

        // Same two-step delivery: no-argument plugin callbacks first, then the activity form
        // against the game activity with shouldAdjusted true.
        onRequestPermissionsResult(FNContext.getInstance().getGameActivity(),
                requestCode, permissions, grantResults, true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d(Tag, "onWindowFocusChanged() >> hasFocus:" + hasFocus);

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onWindowFocusChanged(hasFocus);
        });
    }


    @Override
    public void onFetchInsertionGameInfo(int position) {
        Log.d(Tag, "onFetchInsertionGameInfo:" + position);

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onFetchInsertionGameInfo(position);
        });
    }

    @Override
    public void onFloatsRoundViewItemClick(int position) {
        Log.d(Tag, "onFloatsRoundViewItemClick:" + position);

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onFloatsRoundViewItemClick(position);
        });
    }

    @Override
    public void onFoldFloatsRoundView(int position) {
        Log.d(Tag, "onFoldFloatsRoundView:" + position);

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onFoldFloatsRoundView(position);
        });
    }

    @Override
    public void setFloatsRoundViewRedPoint(int entrance, int num) {
        Log.d(Tag, "setFloatsRoundViewRedPoint");

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.setFloatsRoundViewRedPoint(entrance, num);
        });
    }



}
