/*
 * Fans SDK lifecycle, account, payment, ad and UI events out to every plugin that FNContext holds.
 * All of it goes through one loop, forEachPlugin, which runs one handler per plugin and catches
 * and reports each plugin's exception so the rest still get the event. Most events pass a small
 * handler object built from the event's arguments plus an integer. Others pass a lambda that calls
 * the plugin method directly. A few events also update shared SDK state before or after the
 * broadcast: the privacy flag, user info, the login cache, the purchase view or intent links. Some
 * lifecycle calls re-enter the activity-form overloads with the game activity, so plugins can
 * receive one event in two forms.
 */
package com.fensatec.lifecycles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

import androidx.core.view.inputmethod.SwitchingCallbackAdapter;
import androidx.privacysandbox.ads.adservices.java.internal.ResolverDispatcher;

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
import com.fensatec.util.PermissionsUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FNLifecycleBroadcast implements IAnalysisProvider {

    /**
     * Log tag used by every Log and FNLog call in this class. It is static and not final, so an
     * assignment anywhere would change the tag for all later messages.
     */
    private static String Tag = "FNLifecycleBroadcast";

    /**
     * Volatile, so a thread that passes the unlocked null check in getInstance sees a fully
     * constructed instance rather than a partly initialized one.
     */
    private static volatile FNLifecycleBroadcast smInstance;

    /**
     * Maps an FnUid to true once onRegistration has broadcast for it. Entries are never removed
     * here, so for the life of this instance each uid is reported at most once. A null uid counts
     * as one key, because HashMap accepts null keys.
     */
    private Map<String, Boolean> mRegReportMap = new HashMap<>();

    /**
     * Singleton.
     */
    public static FNLifecycleBroadcast getInstance() {
        // The first check runs without locking, which keeps the common path cheap once the
        // instance exists. The second check inside the lock stops two threads that both saw null
        // from each creating an instance.
        if (smInstance == null) {
            synchronized (FNLifecycleBroadcast.class) {
                if (smInstance == null) {
                    smInstance = new FNLifecycleBroadcast();
                }

            }
        }
        // Every caller of getInstance gets this same object, and with it the same mRegReportMap.
        return smInstance;
    }

    /**
     * The constructor is public, so getInstance does not stop direct construction. An instance
     * made this way has its own mRegReportMap, and the once-per-user registration rule then only
     * holds within each instance.
     */
    public FNLifecycleBroadcast() {

    }

    /**
     * Runs the same handler on every plugin; a failing plugin is logged and reported.
     */
    public void forEachPlugin(FNContext.IPluginHandler task) {
        // The list is read once per broadcast and the loop indexes this same reference. An empty
        // list means the event reaches no plugin.
        List<IFNPlugin> plugins = FNContext.getInstance().getPlugins();

        for (int index = 0; index < plugins.size(); ++index) {
            // Catching per plugin means one plugin throwing does not stop later plugins from
            // getting the event. Only Exception is caught, so an Error thrown by a plugin still
            // leaves the loop and reaches the caller.
            try {
                task.handlePlugin(plugins.get(index));
            } catch (Exception e) {
                FNLog.e(Tag, e);
                // The exception is both logged and sent to FNReportException, then the loop goes
                // on with the next index.
                FNReportException.Report(e);
            }
        }
    }


    @Override
    public void onLifecycleApplicationCreate() {
        // Each event builds a fresh handler, and the single integer tells events of the same
        // handler type apart. Across this class the ModePluginHandler integers run from 0 to 27
        // with none used twice. Reusing one would make two events construct indistinguishable
        // handlers.
        forEachPlugin(new ModePluginHandler(2));

        // guest login
        FNGuestLogin.getInstance().init();

    }

    @Override
    public void onLifecycleActivityStart() {
        forEachPlugin(new ModePluginHandler(0));
    }

    @Override
    public void onPlayerLogin() {
        Log.d(Tag, "onPlayerLogin");
        forEachPlugin(new ModePluginHandler(3));

        // The purchase view refresh runs after the broadcast, so it follows every plugin's
        // onPlayerLogin call.
        FNPurchaseViewManager.getInstance().refreshStatus();
    }

    @Override
    public void onLoadingComplete() {
        Log.d(Tag, "onLifecycleActivityStop");

        forEachPlugin(new ModePluginHandler(1));
    }

    @Override
    public void onLifecycleActivityStop() {
        forEachPlugin(new ModePluginHandler(6));
    }

    @Override
    public void onLifecycleActivityRestart() {
        // Plugins get the no-argument restart first. The call below then sends the activity-form
        // restart (ActivityPluginHandler with 6) to all of them again, with the game activity and
        // shouldAdjusted true, so each plugin is told twice.
        forEachPlugin(new ModePluginHandler(20));

        this.onActivityRestart(FNContext.getInstance().getGameActivity(), true);
    }

    @Override
    public void onLifecycleActivityResume() {
        forEachPlugin(new ModePluginHandler(19));
    }

    @Override
    public void onLifecycleActivityCreate() {
        Log.d(Tag, "onLifecycleActivityCreate");
        forEachPlugin(new ModePluginHandler(10));
    }

    @Override
    public void onLifecycleLaunchActivityDestroy() {
        forEachPlugin(new ModePluginHandler(12));
    }

    @Override
    public void onLifecycleActivityPause() {
        forEachPlugin(new ModePluginHandler(9));
    }

    @Override
    public void onSelServer() {
        Log.d(Tag, "onSelServer()");

        forEachPlugin(new ModePluginHandler(11));

    }


    @Override
    public void onBindAccount(String openid, boolean success) {
        Log.d(Tag, "onBindAccount()");


        // ObjectPluginHandler takes its integer first and the event arguments after it.
        // IntArgPluginHandler and OrderResultPluginHandler take the integer last. Its two integers
        // are 0 for account binding and 1 for activity attach.
        forEachPlugin(new ObjectPluginHandler(0, openid, success));

    }

    @Override
    public void onRegistration() {

        String fnUid = FNUserinfo.getInstance().FnUid;
        // report the registration only once per user
        if (mRegReportMap.containsKey(fnUid) == false) {
            // Example: the first call for uid "A" finds no key, stores A→true and broadcasts. A
            // second call for "A" takes the else branch, logs and returns before any plugin is
            // told. A call for uid "B" still broadcasts once.
            mRegReportMap.put(fnUid, true);
        } else {
            Log.d(Tag, "onRegistration() has reported");
            return;
        }

        Log.d(Tag, "onRegistration()");

        // The broadcast happens only after the map entry is written, so a plugin that calls
        // onRegistration again from inside its handler hits the already-reported branch.
        forEachPlugin(new ModePluginHandler(23));

    }

    @Override
    public void onBackPressed() {
        Log.d(Tag, "onBackPressed()");
        forEachPlugin(new ModePluginHandler(8));
    }

    @Override
    public void onCreateRole() {
        Log.d(Tag, "onCreateRole()");

        forEachPlugin(new ModePluginHandler(18));
    }

    @Override
    public void onPlayerRegister() {
        Log.d(Tag, "onPlayerRegister");
        // A lambda works here because FNContext.IPluginHandler has a single abstract method. It
        // calls the plugin directly instead of going through a handler class, and still gets
        // forEachPlugin's per-plugin exception handling.
        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onPlayerRegister();
        });
    }

    @Override
    public void onPlayerLevelUp() {
        Log.d(Tag, "onPlayerLevelUp");
        forEachPlugin(new ModePluginHandler(17));
    }

    @Override
    public void onPlayerLogout() {
        Log.d(Tag, "onPlayerLogout()");
        // Timer, login cache and user info are cleared before plugins hear of the logout. By the
        // time their onPlayerLogout runs, resetUserInfo has already been called.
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

        forEachPlugin(new ModePluginHandler(16));
    }


    @Override
    public void onVersionCheckUpdate() {
        Log.d(Tag, "onVersionCheckUpdate");

        forEachPlugin(new ModePluginHandler(26));

    }

    @Override
    public void onAppUpdate() {
        Log.d(Tag, "onAppUpdate");

        forEachPlugin(new ModePluginHandler(4));

    }


    @Override
    public void onLoadAd() {
        Log.d(Tag, "onLoadAd");

        forEachPlugin(new ModePluginHandler(15));
    }


    @Override
    public void onShowAd() {
        Log.d(Tag, "onShowAd");

        forEachPlugin(new ModePluginHandler(14));
    }

    @Override
    public void onShowAd(FNAdStatus status, String msg) {
        Log.d(Tag, "onShowAd");

        // ResolverDispatcher is the plugin handler for this status-carrying overload. The
        // no-argument onShowAd above reaches plugins through ModePluginHandler instead.
        forEachPlugin(new ResolverDispatcher(status, msg, 0));
    }


    @Override
    public void onAntiAddict() {
        Log.d(Tag, "onAntiAddict()");

        forEachPlugin(new ModePluginHandler(22));
    }

    @Override
    public void onAntiAddictBan() {
        Log.d(Tag, "onAntiAddictBan()");

        forEachPlugin(new ModePluginHandler(7));
    }


    @Override
    public void onAntiAddictCountDown() {
        Log.d(Tag, "onAntiAddictCountDown()");

        forEachPlugin(new ModePluginHandler(13));
    }

    @Override
    public void toForum() {
        Log.d(Tag, "toForum()");

        forEachPlugin(new ModePluginHandler(21));
    }


    @Override
    public void toCs(int csId) {
        Log.d(Tag, "toCs()");

        // IntArgPluginHandler takes the value first and its distinguishing integer second. Across
        // this class those integers are 0 to 6, each used once: position events 0, 3 and 4, online
        // time 1, login 2, customer service 5, pay 6.
        forEachPlugin(new IntArgPluginHandler(csId, 5));
    }


    @Override
    public void onPayFail(FNOrderResult orderResult) {
        Log.d(Tag, "onPayFail()");

        // The OrderResultPluginHandler integers 0 to 4 cover fail, cancel, order, settle and
        // status change, in that order.
        forEachPlugin(new OrderResultPluginHandler(orderResult, 0));
    }


    @Override
    public void onPayCanceled(FNOrderResult orderResult) {
        Log.d(Tag, "onPayCanceled()");

        forEachPlugin(new OrderResultPluginHandler(orderResult, 1));
    }


    @Override
    public void onOrder(FNOrderResult orderResult) {
        Log.d(Tag, "doPay()");

        forEachPlugin(new OrderResultPluginHandler(orderResult, 2));
    }


    @Override
    public void onSettle(FNOrderResult orderResult) {
        Log.d(Tag, "onSettle()");

        forEachPlugin(new OrderResultPluginHandler(orderResult, 3));

        // As in onPlayerLogin, the purchase view refresh follows the broadcast, so it runs after
        // every plugin's onSettle. Failed, cancelled and status-changed orders do not trigger it.
        FNPurchaseViewManager.getInstance().refreshStatus();
    }


    @Override
    public void onOrderStatusChanged(FNOrderResult orderResult) {
        Log.d(Tag, "onOrderStatusChanged");
        forEachPlugin(new OrderResultPluginHandler(orderResult, 4));
    }


    @Override
    public void onPrivacyAuthorization(boolean agree) {
        Log.d(Tag, "onPrivacyAuthorization");

        // Plugins are notified before FNContext.agreePrivacy is written. While their
        // onPrivacyAuthorization runs, the static flag still holds the previous choice.
        forEachPlugin(new BooleanPluginHandler(agree, 1));
        FNContext.agreePrivacy = agree;

        // Device info is initialized only on agreement. Passing false sets the flag but does not
        // undo an earlier initDeviceInfo.
        if (agree) {
            FNContext.getInstance().initDeviceInfo();
        }

    }


    @Override
    public void onGuideFinish() {
        Log.d(Tag, "onGuideFinish()");

        forEachPlugin(new ModePluginHandler(24));
    }

    @Override
    public void onPreLoadRewardVideo() {
        FNLog.i(Tag, "onPreLoadRewardVideo");

        forEachPlugin(new ModePluginHandler(5));
    }

    @Override
    public void onAccountRequestFinished() {


        Log.d(Tag, "onAccountRequestFinished()");

        forEachPlugin(new ModePluginHandler(27));
    }

    /**
     * Exits the game.
     */
    @Override
    public void exit(FNUserinfo userinfo) {
        Log.d(Tag, "doPay()");

        // SwitchingCallbackAdapter is the plugin handler for the single-object events here. Its
        // integers are 7 for the main activity, 8 for a new intent, 9 for exit and 10 for error
        // data.
        forEachPlugin(new SwitchingCallbackAdapter(userinfo, 9));
    }

    @Override
    public void onLifecycleMainActivityCreate(Activity activity) {
        Log.d(Tag, "onLifecycleMainActivityCreate=======");
        // Oversea init with this activity happens before plugins get
        // onLifecycleMainActivityCreate, so it is already done when they run.
        FNContext.getInstance().setOverseaInit(activity);

        forEachPlugin(new SwitchingCallbackAdapter(activity, 7));
    }


    @Override
    public void doPay(int payType) {
        Log.d(Tag, "doPay()");

        forEachPlugin(new IntArgPluginHandler(payType, 6));
    }


    @Override
    public void doLogin(int loginType) {
        Log.d(Tag, "doLogin()");

        forEachPlugin(new IntArgPluginHandler(loginType, 2));
    }

    @Override
    public void onDeviceActive() {
        Log.d(Tag, "onDeviceActive()");

        forEachPlugin(new ModePluginHandler(25));
    }


    @Override
    public void getPriceList(List<String> productIdList) {
        Log.d(Tag, "getPriceList");
        // PluginListCallback is built once per call, so every plugin in this broadcast is served
        // by one handler holding one list reference.
        forEachPlugin(new PluginListCallback(productIdList));
    }


    @Override
    public void onReportOnlineTime(int time) {

        Log.d(Tag, "onReportOnlineTime()");

        forEachPlugin(new IntArgPluginHandler(time, 1));
    }

    @Override
    public void onReportAdjustEvent(final String eventID) {

        Log.d(Tag, "onReportAdjustEvent");

        forEachPlugin(iFNPlugin -> {
            // eventID is captured by the lambda. The same string reaches every plugin in list
            // order.
            iFNPlugin.onReportAdjustEvent(eventID);
        });
    }

    @Override
    public void onReportError(FNErrorData errorData) {
        Log.d(Tag, "onReportError");

        forEachPlugin(new SwitchingCallbackAdapter(errorData, 10));
    }

    @Override
    public void onPay(int productNum, int coinNum) {
        Log.d(Tag, "onPay");

        // IntPairPluginHandler takes both integers in argument order, then its distinguishing
        // integer: 1 here, 0 for the red-point call.
        forEachPlugin(new IntPairPluginHandler(productNum, coinNum, 1));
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

        // ParcelablePluginHandler carries the activity, one extra object and the flag. Its
        // integers are 0 for create with a Bundle, 1 for a touch event and 2 for a new intent.
        forEachPlugin(new ParcelablePluginHandler(activity, ev, shouldAdjusted, 1));
    }

    @Override
    public void onActivityAttach(Context baseContext, boolean shouldAdjusted) {

        forEachPlugin(new ObjectPluginHandler(1, baseContext, shouldAdjusted));
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus, boolean shouldAdjusted) {

        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onWindowFocusChanged(activity, hasFocus, shouldAdjusted);
        });
    }

    @Override
    public void onBackPressed(Activity activity, boolean shouldAdjusted) {

        // ActivityPluginHandler puts its integer between the activity and the flag. The seven
        // activity events use 0 to 6 once each.
        forEachPlugin(new ActivityPluginHandler(activity, 4, shouldAdjusted));
    }

    @Override
    public void onActivityDestroy(Activity activity, boolean shouldAdjusted) {

        forEachPlugin(new ActivityPluginHandler(activity, 2, shouldAdjusted));
    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent intent, boolean shouldAdjusted) {

        forEachPlugin(new ParcelablePluginHandler(activity, intent, shouldAdjusted, 2));

        // Link handling reads activity.getIntent(), not the intent parameter, so for a direct
        // caller the passed intent only goes to plugins. onLifecycleActivityNewIntent calls
        // setIntent first, so there the two match.
        LinkHelp.receiveIntent(activity, activity.getIntent());
    }

    @Override
    public void onActivityRestart(Activity activity, boolean shouldAdjusted) {

        forEachPlugin(new ActivityPluginHandler(activity, 6, shouldAdjusted));
    }

    @Override
    public void onActivityPause(Activity activity, boolean shouldAdjusted) {

        forEachPlugin(new ActivityPluginHandler(activity, 5, shouldAdjusted));
    }

    @Override
    public void onActivityStop(Activity activity, boolean shouldAdjusted) {

        forEachPlugin(new ActivityPluginHandler(activity, 1, shouldAdjusted));
    }

    @Override
    public void onActivityResume(Activity activity, boolean shouldAdjusted) {
        forEachPlugin(new ActivityPluginHandler(activity, 0, shouldAdjusted));
    }

    @Override
    public void onActivityStart(Activity activity, boolean shouldAdjusted) {
        forEachPlugin(new ActivityPluginHandler(activity, 3, shouldAdjusted));
    }

    @Override
    public void onActivityCreate(Activity activity, Bundle savedInstanceState, boolean shouldAdjusted) {
        forEachPlugin(new ParcelablePluginHandler(activity, savedInstanceState, shouldAdjusted, 0));

        // LinkHelp runs on create only when shouldAdjusted is true. With false, plugins still get
        // the create event but no link handling happens.
        if (shouldAdjusted) {
            LinkHelp.receiveIntent(activity, activity.getIntent());
        }
    }

    @Override
    public void onLifecycleActivityNewIntent(Intent intent) {

        // The game activity must be non-null here. setIntent is called on it when intent is
        // non-null, and onActivityNewIntent calls getIntent on it in every case.
        Activity mainActivity = FNContext.getInstance().getGameActivity();
        // update the game activity's intent
        if (intent != null) {
            // Setting the intent first makes LinkHelp.receiveIntent, which reads
            // activity.getIntent(), see this intent. When intent is null, the activity keeps its
            // old intent and LinkHelp reads that one.
            mainActivity.setIntent(intent);
        }
        // Plugins receive the activity-form new intent first, with shouldAdjusted true. The
        // lifecycle form comes after it, through SwitchingCallbackAdapter with 8.
        onActivityNewIntent(mainActivity, intent, true);
        forEachPlugin(new SwitchingCallbackAdapter(intent, 8));
    }

    @Override
    public void onLifecycleActivityResult(int requestCode, int resultCode, Intent data) {
        // Delivery order is the result manager first, then each plugin's lifecycle form, then each
        // plugin's activity form with the game activity and true, and the share manager last. No
        // step returns early, so every step sees every result.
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

        // The same ordering holds as for activity results: each plugin's three-argument form, then
        // the activity form with the game activity and true.
        forEachPlugin(iFNPlugin -> {
            iFNPlugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
        });

        onRequestPermissionsResult(FNContext.getInstance().getGameActivity(),
                requestCode, permissions, grantResults, true);
        // PermissionsUtil runs last, after every plugin has seen both forms of the permission
        // result.
        PermissionsUtil.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d(Tag, "onWindowFocusChanged() >> hasFocus:" + hasFocus);

        // BooleanPluginHandler integers are 0 for focus changes and 1 for privacy authorization.
        forEachPlugin(new BooleanPluginHandler(hasFocus, 0));
    }


    @Override
    public void onFetchInsertionGameInfo(int position) {
        Log.d(Tag, "onFetchInsertionGameInfo:" + position);

        forEachPlugin(new IntArgPluginHandler(position, 0));
    }

    @Override
    public void onFloatsRoundViewItemClick(int position) {
        Log.d(Tag, "onFloatsRoundViewItemClick:" + position);

        forEachPlugin(new IntArgPluginHandler(position, 3));
    }

    @Override
    public void onFoldFloatsRoundView(int position) {
        Log.d(Tag, "onFoldFloatsRoundView:" + position);

        forEachPlugin(new IntArgPluginHandler(position, 4));
    }

    @Override
    public void setFloatsRoundViewRedPoint(int entrance, int num) {
        Log.d(Tag, "setFloatsRoundViewRedPoint");

        // The integer 0 here separates this call from onPay, which builds the same handler type
        // with 1.
        forEachPlugin(new IntPairPluginHandler(entrance, num, 0));
    }

    /*
     * Bodies of the per-plugin handlers (lifecycles/*PluginHandler and the callback classes that
     * also serve as FNContext.IPluginHandler): each dispatchX delivers one event to one plugin.
     */

    public static void dispatchLifecycleApplicationCreate(IFNPlugin iFNPlugin) {
        // Each dispatch method takes the event's arguments first and the plugin last. It makes one
        // call on the plugin, passing the arguments unchanged.
        iFNPlugin.onLifecycleApplicationCreate();
    }

    public static void dispatchLifecycleActivityStart(IFNPlugin iFNPlugin) {
        iFNPlugin.onLifecycleActivityStart();
    }

    public static void dispatchPlayerLogin(IFNPlugin iFNPlugin) {
        iFNPlugin.onPlayerLogin();
    }

    public static void dispatchLoadingComplete(IFNPlugin iFNPlugin) {
        iFNPlugin.onLoadingComplete();
    }

    public static void dispatchLifecycleActivityStop(IFNPlugin iFNPlugin) {
        iFNPlugin.onLifecycleActivityStop();
    }

    public static void dispatchLifecycleActivityRestart(IFNPlugin iFNPlugin) {
        iFNPlugin.onLifecycleActivityRestart();
    }

    public static void dispatchLifecycleActivityResume(IFNPlugin iFNPlugin) {
        iFNPlugin.onLifecycleActivityResume();
    }

    public static void dispatchLifecycleActivityCreate(IFNPlugin iFNPlugin) {
        iFNPlugin.onLifecycleActivityCreate();
    }

    public static void dispatchLifecycleLaunchActivityDestroy(IFNPlugin iFNPlugin) {
        iFNPlugin.onLifecycleLaunchActivityDestroy();
    }

    public static void dispatchLifecycleActivityPause(IFNPlugin iFNPlugin) {
        iFNPlugin.onLifecycleActivityPause();
    }

    public static void dispatchSelServer(IFNPlugin iFNPlugin) {
        iFNPlugin.onSelServer();
    }

    public static void dispatchBindAccount(String openid, boolean success, IFNPlugin iFNPlugin) {
        iFNPlugin.onBindAccount(openid, success);
    }

    public static void dispatchRegistration(IFNPlugin iFNPlugin) {
        iFNPlugin.onRegistration();
    }

    public static void dispatchBackPressed(IFNPlugin iFNPlugin) {
        iFNPlugin.onBackPressed();
    }

    public static void dispatchCreateRole(IFNPlugin iFNPlugin) {
        iFNPlugin.onCreateRole();
    }

    public static void dispatchPlayerLevelUp(IFNPlugin iFNPlugin) {
        iFNPlugin.onPlayerLevelUp();
    }

    public static void dispatchFcmFinished(IFNPlugin iFNPlugin) {
        iFNPlugin.onFcmFinished();
    }

    public static void dispatchVersionCheckUpdate(IFNPlugin iFNPlugin) {
        iFNPlugin.onVersionCheckUpdate();
    }

    public static void dispatchAppUpdate(IFNPlugin iFNPlugin) {
        iFNPlugin.onAppUpdate();
    }

    public static void dispatchLoadAd(IFNPlugin iFNPlugin) {
        iFNPlugin.onLoadAd();
    }

    public static void dispatchShowAd(IFNPlugin iFNPlugin) {
        iFNPlugin.onShowAd();
    }

    public static void dispatchShowAdStatus(FNAdStatus status, String msg, IFNPlugin iFNPlugin) {
        // Calls the status-carrying onShowAd overload. dispatchShowAd above calls the no-argument
        // one.
        iFNPlugin.onShowAd(status, msg);
    }

    public static void dispatchAntiAddict(IFNPlugin iFNPlugin) {
        iFNPlugin.onAntiAddict();
    }

    public static void dispatchAntiAddictBan(IFNPlugin iFNPlugin) {
        iFNPlugin.onAntiAddictBan();
    }

    public static void dispatchAntiAddictCountDown(IFNPlugin iFNPlugin) {
        iFNPlugin.onAntiAddictCountDown();
    }

    public static void dispatchToForum(IFNPlugin iFNPlugin) {
        iFNPlugin.toForum();
    }

    public static void dispatchToCs(int csId, IFNPlugin iFNPlugin) {
        iFNPlugin.toCs(csId);
    }

    public static void dispatchPayFail(FNOrderResult orderResult, IFNPlugin iFNPlugin) {
        iFNPlugin.onPayFail(orderResult);
    }

    public static void dispatchPayCanceled(FNOrderResult orderResult, IFNPlugin iFNPlugin) {
        iFNPlugin.onPayCanceled(orderResult);
    }

    public static void dispatchOrder(FNOrderResult orderResult, IFNPlugin iFNPlugin) {
        iFNPlugin.onOrder(orderResult);
    }

    public static void dispatchSettle(FNOrderResult orderResult, IFNPlugin iFNPlugin) {
        iFNPlugin.onSettle(orderResult);
    }

    public static void dispatchOrderStatusChanged(FNOrderResult orderResult, IFNPlugin iFNPlugin) {
        iFNPlugin.onOrderStatusChanged(orderResult);
    }

    public static void dispatchPrivacyAuthorization(boolean agree, IFNPlugin iFNPlugin) {
        iFNPlugin.onPrivacyAuthorization(agree);
    }

    public static void dispatchGuideFinish(IFNPlugin iFNPlugin) {
        iFNPlugin.onGuideFinish();
    }

    public static void dispatchPreLoadRewardVideo(IFNPlugin iFNPlugin) {
        iFNPlugin.onPreLoadRewardVideo();
    }

    public static void dispatchAccountRequestFinished(IFNPlugin iFNPlugin) {
        iFNPlugin.onAccountRequestFinished();
    }

    public static void dispatchExit(FNUserinfo userinfo, IFNPlugin iFNPlugin) {
        iFNPlugin.exit(userinfo);
    }

    public static void dispatchLifecycleMainActivityCreate(Activity activity, IFNPlugin iFNPlugin) {
        iFNPlugin.onLifecycleMainActivityCreate(activity);
    }

    public static void dispatchDoPay(int payType, IFNPlugin iFNPlugin) {
        iFNPlugin.doPay(payType);
    }

    public static void dispatchDoLogin(int loginType, IFNPlugin iFNPlugin) {
        iFNPlugin.doLogin(loginType);
    }

    public static void dispatchDeviceActive(IFNPlugin iFNPlugin) {
        iFNPlugin.onDeviceActive();
    }

    public static void dispatchPriceList(List<String> productIdList, IFNPlugin iFNPlugin) {
        // Maps to the plugin's getPriceList, not to an on-prefixed callback.
        iFNPlugin.getPriceList(productIdList);
    }

    public static void dispatchReportOnlineTime(int time, IFNPlugin iFNPlugin) {
        iFNPlugin.onReportOnlineTime(time);
    }

    public static void dispatchReportError(FNErrorData errorData, IFNPlugin iFNPlugin) {
        iFNPlugin.onReportError(errorData);
    }

    public static void dispatchPay(int productNum, int coinNum, IFNPlugin iFNPlugin) {
        iFNPlugin.onPay(productNum, coinNum);
    }

    public static void dispatchActivityDispatchTouchEvent(Activity activity, MotionEvent ev, boolean shouldAdjusted, IFNPlugin iFNPlugin) {
        iFNPlugin.onActivityDispatchTouchEvent(activity, ev, shouldAdjusted);
    }

    public static void dispatchActivityAttach(Context baseContext, boolean shouldAdjusted, IFNPlugin iFNPlugin) {
        iFNPlugin.onActivityAttach(baseContext, shouldAdjusted);
    }

    public static void dispatchActivityBackPressed(Activity activity, boolean shouldAdjusted, IFNPlugin iFNPlugin) {
        // Calls the two-argument onBackPressed overload. dispatchBackPressed above calls the
        // no-argument one.
        iFNPlugin.onBackPressed(activity, shouldAdjusted);
    }

    public static void dispatchActivityDestroy(Activity activity, boolean shouldAdjusted, IFNPlugin iFNPlugin) {
        iFNPlugin.onActivityDestroy(activity, shouldAdjusted);
    }

    public static void dispatchActivityNewIntent(Activity activity, Intent intent, boolean shouldAdjusted, IFNPlugin iFNPlugin) {
        // Passes the intent argument as given. It does not read the activity's current intent the
        // way the link handling does.
        iFNPlugin.onActivityNewIntent(activity, intent, shouldAdjusted);
    }

    public static void dispatchActivityRestart(Activity activity, boolean shouldAdjusted, IFNPlugin iFNPlugin) {
        iFNPlugin.onActivityRestart(activity, shouldAdjusted);
    }

    public static void dispatchActivityPause(Activity activity, boolean shouldAdjusted, IFNPlugin iFNPlugin) {
        iFNPlugin.onActivityPause(activity, shouldAdjusted);
    }

    public static void dispatchActivityStop(Activity activity, boolean shouldAdjusted, IFNPlugin iFNPlugin) {
        iFNPlugin.onActivityStop(activity, shouldAdjusted);
    }

    public static void dispatchActivityResume(Activity activity, boolean shouldAdjusted, IFNPlugin iFNPlugin) {
        iFNPlugin.onActivityResume(activity, shouldAdjusted);
    }

    public static void dispatchActivityStart(Activity activity, boolean shouldAdjusted, IFNPlugin iFNPlugin) {
        iFNPlugin.onActivityStart(activity, shouldAdjusted);
    }

    public static void dispatchActivityCreate(Activity activity, Bundle savedInstanceState, boolean shouldAdjusted, IFNPlugin iFNPlugin) {
        iFNPlugin.onActivityCreate(activity, savedInstanceState, shouldAdjusted);
    }

    public static void dispatchLifecycleActivityNewIntent(Intent intent, IFNPlugin iFNPlugin) {
        iFNPlugin.onLifecycleActivityNewIntent(intent);
    }

    public static void dispatchWindowFocusChanged(boolean hasFocus, IFNPlugin iFNPlugin) {
        iFNPlugin.onWindowFocusChanged(hasFocus);
    }

    public static void dispatchFetchInsertionGameInfo(int position, IFNPlugin iFNPlugin) {
        iFNPlugin.onFetchInsertionGameInfo(position);
    }

    public static void dispatchFloatsRoundViewItemClick(int position, IFNPlugin iFNPlugin) {
        iFNPlugin.onFloatsRoundViewItemClick(position);
    }

    public static void dispatchFoldFloatsRoundView(int position, IFNPlugin iFNPlugin) {
        iFNPlugin.onFoldFloatsRoundView(position);
    }

    public static void dispatchSetFloatsRoundViewRedPoint(int entrance, int num, IFNPlugin iFNPlugin) {
        // Arguments reach the plugin in the same order, entrance then num.
        iFNPlugin.setFloatsRoundViewRedPoint(entrance, num);
    }
}
