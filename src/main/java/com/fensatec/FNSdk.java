/*
 * Static entry point that a game calls for init, login, payment, account, ads, sharing, queries
 * and analytics, handing each request to SDK managers, missions or the lifecycle broadcast. Many
 * calls are posted to FNContext's UI thread handler and return before the work runs. Others run on
 * the caller's thread, such as the report methods and deleteAccount. Optional feature handlers
 * live in static fields filled by register and set methods; a call that needs a missing handler
 * falls back to an error answer, a neutral answer, a pass-through or a log line. Init waits on two
 * asynchronous results, channel init and the account request, through channelInitState,
 * isAccountRequestAnswered and a parked initCallback. Report methods write the shared FNUserinfo,
 * its role info and FNAdjustInfo.adjustId before queuing their missions.
 */
package com.fensatec;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.fensatec.analysis.FNActInfo;
import com.fensatec.analysis.FNGrowthInfo;
import com.fensatec.analysis.FNResourceChange;
import com.fensatec.bean.FNProductDetails;
import com.fensatec.callback.IFNCallback;
import com.fensatec.callback.IFNCompleteCallback;
import com.fensatec.callback.IFNLogoutCallback;
import com.fensatec.callback.IFNSysCallback;
import com.fensatec.callback.PermissionCheckCallBack;
import com.fensatec.callback.data.FNDeviceData;
import com.fensatec.callback.data.FNErrorData;
import com.fensatec.callback.data.FNGameData;
import com.fensatec.callback.data.FNPayData;
import com.fensatec.common.data.SharedPreUtil;
import com.fensatec.common.log.FNLog;
import com.fensatec.common.net.FNNetUtil;
import com.fensatec.conf.GameCnfV1;
import com.fensatec.help.EventHelp;
import com.fensatec.help.LinkHelp;
import com.fensatec.info.CallManager;
import com.fensatec.info.CallParams;
import com.fensatec.info.FNQueryInfoManager;
import com.fensatec.info.IFNQueryInfoCallback;
import com.fensatec.info.QueryParams;
import com.fensatec.lifecycles.FNActivityLifecycleCallbacks;
import com.fensatec.lifecycles.FNLifecycleBroadcast;
import com.fensatec.login.FNLoginManager;
import com.fensatec.market.IAppMarket;
import com.fensatec.market.MarketParams;
import com.fensatec.market.imp.GooglePlayMarket;
import com.fensatec.missions.FNDataMissions;
import com.fensatec.missions.FNLoginHandler;
import com.fensatec.missions.FNMissions;
import com.fensatec.notifier.FNAdjustIDNotifier;
import com.fensatec.notifier.FNBindNotifier;
import com.fensatec.notifier.FNItemPriceNotifier;
import com.fensatec.notifier.FNLoginNotifier;
import com.fensatec.notifier.FNLoginStatusChangeNotifier;
import com.fensatec.notifier.FNLoginUserinfo;
import com.fensatec.notifier.FNNotifierMgr;
import com.fensatec.notifier.FNSwitchLifeNotifier;
import com.fensatec.notifier.FnAdNoifier;
import com.fensatec.notifier.FnPaymentNotifier;
import com.fensatec.notifier.FnTopOnNoifier;
import com.fensatec.platform.PlatformManager;
import com.fensatec.platform.PlatformParams;
import com.fensatec.protocol.IAccount;
import com.fensatec.protocol.IAntiAddiction;
import com.fensatec.protocol.IFNAdjust;
import com.fensatec.protocol.IFNCustomerService;
import com.fensatec.protocol.IFNFirebase;
import com.fensatec.protocol.IFNPayment;
import com.fensatec.protocol.IFNReview;
import com.fensatec.purchase.FNOrderInfo;
import com.fensatec.purchase.FNOrderResult;
import com.fensatec.purchase.FNPurchaseManager;
import com.fensatec.purchase.LocalProduct;
import com.fensatec.record.FNScreenRecordManager;
import com.fensatec.record.FNScreenRecordNotifier;
import com.fensatec.report.ReportHelper;
import com.fensatec.share.FNShareManager;
import com.fensatec.share.ShareParams;
import com.fensatec.survey.SurveyActivity;
import com.fensatec.type.FNReportType;
import com.fensatec.user.FNRoleinfo;
import com.fensatec.user.FNUserinfo;
import com.fensatec.util.FNUtils;
import com.fensatec.util.PermissionsUtil;
import com.fensatec.util.ToastUtil;
import com.fensatec.util.device_id.FNDeviceIdManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All fields are static and there are no instance members, so the handlers, the init state and the
 * parked callback are shared by every caller in the process.
 */
public class FNSdk {

    /**
     * Values for channelInitState. None means no channel-side init is awaited, so Init and
     * initCallback treat it like Successful. Failed is the only negative value.
     */
    public interface ChannelInitState {
        int None = 0;
        int Initializing = 1;
        int Successful = 2;
        int Failed = -1;
    }

    public static String TAG = "FNSdk";

    /**
     * Optional feature handlers, each null until its register or set method runs. Methods that use
     * them test for null first and then give an error answer, a neutral answer, a pass-through or
     * just a log line.
     */
    private static IAccount mAccountHandler;
    private static IFNPayment mPayHandler;
    private static IAntiAddiction mAntiAddictionHandler;
    private static IFNAdjust mAdjustHandler;
    private static IFNFirebase mFirebaseHandler;
    private static IFNCustomerService mCustomerService;
    private static IFNReview reviewHandler;

    /**
     * The Init callback parked while channel init or the account request is still pending.
     * initChannelCallback and initCallback null it after replying, so a parked callback is
     * answered at most once. A second Init that parks replaces an unanswered one.
     */
    private static IFNSysCallback<Map<String, String>> initCallback;


    /**
     * Init changes this only from None to Initializing, and only for the DouYin, Goat and HuaWei
     * platforms. initChannelCallback sets Successful or Failed. Because initChannelCallback may
     * run before Init, Init leaves any value other than None as it is.
     */
    private static int channelInitState = ChannelInitState.None;
    // Set by initCallback(), which runs on each answer of the account request, whatever its result.
    private static boolean isAccountRequestAnswered = false;

    /**
     * Holds the game's privacy handler until the privacy result is known. onPrivacyResult answers
     * and clears it at once when the SDK privacy check has already passed.
     */
    public static IFNCallBackHandler privacyCallBackHandler;

    /**
     * The work is posted to the UI thread handler, so the caller returns before the callback is
     * answered or parked. Step event 9 is recorded on each call, even one with a null callback.
     */
    public static void Init(final IFNSysCallback<Map<String, String>> sysCallback) {

        FNLog.d(TAG, "Init >> sysCallback:" + sysCallback);

        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {

                ReportHelper.getInstance().addStepEvent(9);

                // Only these three platform values start in Initializing, which makes Init wait
                // for initChannelCallback. Any other value, or missing meta-data, keeps None, so
                // nothing channel-side is awaited.
                if (channelInitState == ChannelInitState.None) {
                    String channel = FNUtils.getApplicationMetaData("FN_GAME_PLATFORM");
                    if ("DouYin".equals(channel)) {
                        channelInitState = ChannelInitState.Initializing;
                    } else if ("Goat".equals(channel)) {
                        channelInitState = ChannelInitState.Initializing;
                    } else if ("HuaWei".equals(channel)) {
                        channelInitState = ChannelInitState.Initializing;
                    }
                }

                // The channel state is already set before this check, so a null callback still
                // marks the channel as awaited.
                if (sysCallback == null) {
                    FNLog.e(TAG, "Init sysCallback is null");
                    return;
                }
                // Immediate answer path. Example: a platform not in the list with the account
                // request finished leaves the state at None, so onSuccess gets an empty map. With
                // DouYin the state is Initializing, so the callback is parked instead.
                if (FNMissions.isAccountRequestFinished && (channelInitState == ChannelInitState.Successful || channelInitState == ChannelInitState.None)) {
                    sysCallback.onSuccess(new HashMap());
                } else {
                    // Parking replaces any earlier unanswered callback. The parked one is answered
                    // later by initCallback or initChannelCallback, whichever sees both results.
                    initCallback = sysCallback;
                    FNLog.d(TAG, "Init >> Reg callback already set");
                }
            }
        });
    }

    /**
     * Writes the login identity into the shared FNUserinfo and FNAdjustInfo first, so those fields
     * already hold the new uid, login type and adjust id when the login report mission is queued.
     */
    public static void InitUserinfo(String uid, int loginType, String adjustID, long registTime, boolean isNewUser) {
        FNLog.d(TAG, "InitUserinfo >> uid:" + uid + " loginType:" + loginType + " adjustId:" + adjustID + " registerTime:" + registTime + " isNewUser:" + isNewUser);
        FNUserinfo.getInstance().IsNewUser = isNewUser;
        FNUserinfo.getInstance().LoginType = loginType;
        FNUserinfo.getInstance().FnUid = uid;
        FNAdjustInfo.adjustId = adjustID;
        FNDataMissions.addReportLoginMission(uid, registTime, isNewUser);
    }

    /**
     * Posted to the UI thread and handed to the FNLoginManager instance from getInstance. Results
     * come back through loginNotifier.
     */
    public static void Login(final FNLoginNotifier loginNotifier) {
        FNLog.d(TAG, "Login >> loginNotifier:" + loginNotifier);

        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                FNLoginManager.getInstance().login(loginNotifier);
            }
        });

    }


    /**
     * Posted to the UI thread. The purchase manager drives the flow and reports through
     * paymentNotifier. The overload with bizType calls a different pay entry of the same manager.
     */
    public static void Pay(final FNOrderInfo orderInfo, final FnPaymentNotifier paymentNotifier) {
        FNLog.d(TAG, "Pay >> orderInfo:" + orderInfo + " paymentNotifier:" + paymentNotifier);
        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                FNPurchaseManager.getInstance().pay(orderInfo, paymentNotifier);
            }
        });
    }

    /**
     * If no customer-service handler has been set through setCustomerService, the request is
     * dropped after a log line and the caller gets no answer.
     */
    public static void ShowCustomerService(final String entranceId, final JSONObject customData) {

        FNLog.d(TAG, "ShowCustomerService >> entranceId:" + entranceId + " customData:" + customData);
        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mCustomerService == null) {
                    FNLog.d(TAG, "ShowAIHelp mCustomerService is null");
                    return;
                }
                mCustomerService.ShowCustomerService(entranceId, customData);
            }
        });
    }

    /**
     * Unlike reportRegisterData, this also stores the login type in FNUserinfo before queuing the
     * register mission.
     */
    public static void ReportRegister(String uid, int loginType, String adjustID) {
        FNLog.d(TAG, "ReportRegister >> uid:" + uid + " loginType:" + loginType + " adjustId:" + adjustID);
        FNAdjustInfo.adjustId = adjustID;
        FNUserinfo.getInstance().LoginType = loginType;
        FNDataMissions.addRegisterReportMission(uid);
    }

    /**
     * Role info is stored before the behavior mission is queued. reportCustomizeAction passes
     * FNActInfo arguments in the order scene, activityId, action, progress; read that way, this
     * report has an empty scene and activityId create_role.
     */
    public static void ReportRoleInfo(FNRoleinfo roleInfo, String adjustID) {
        FNLog.d(TAG, "ReportRoleInfo >> roleInfo:" + roleInfo + " adjustId:" + adjustID);
        FNAdjustInfo.adjustId = adjustID;
        FNUserinfo.getInstance().initRoleInfo(roleInfo);
        FNDataMissions.addBehaviorReportMission(new FNActInfo("", "create_role", "", ""), null);
    }

    /**
     * Needs a logged-in user. An empty FnUid answers onFail(-1, "not login") and queues nothing. A
     * null handler is accepted and simply gets no reply on that path.
     */
    public static void DelAccount(final IFNHandler handler) {
        FNLog.d(TAG, "DelAccount >> handler:" + handler);
        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(FNUserinfo.getInstance().FnUid)) {
                    if (handler != null) {
                        handler.onFail(-1, "not login", null);
                    }
                    return;
                }

                // The mission is sent with an empty parameter map, and handler travels with it to
                // receive the result.
                FNMissions.addDelAccountMission(new HashMap<>(), handler);


            }
        });
    }

    /**
     * Uses the same test as GoToSite, so true means GoToSite will try to open a page.
     */
    public static boolean checkGoToSite() {
        FNLog.d(TAG, "checkGoToSite >>");
        boolean hasHomeUrl = !TextUtils.isEmpty(GameCnfV1.getInstance().getHomeUrl());

        FNLog.d(TAG, "checkGoToSite >> hasHomeUrl:" + hasHomeUrl);
        return hasHomeUrl;
    }

    public static void GoToSite() {
        FNLog.d(TAG, "GoToSite >>");
        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                // With no home URL configured, nothing happens and nothing is reported back.
                if (TextUtils.isEmpty(GameCnfV1.getInstance().getHomeUrl())) {
                    return;
                }

                try {
                    FNRoleinfo roleinfo = FNUserinfo.getRoleinfo();
                    // Query values are appended as they are. Example: home URL H, app id A, uid U,
                    // role R and zone Z give H?appid=A&uid=U&roleid=R&zoneid=Z.
                    String url = GameCnfV1.getInstance().getHomeUrl()
                            + "?appid=" + FNUtils.getApplicationMetaData("FN_APP_ID")
                            + "&uid=" + FNUserinfo.getInstance().FnUid
                            + "&roleid=" + roleinfo.getRoleId()
                            + "&zoneid=" + roleinfo.ZoneId;

                    // Opens the page in whichever app handles ACTION_VIEW, started from the game
                    // activity held by FNContext.
                    FNContext.getInstance().getGameActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Only positive funnel ids are reported; funnelId 0 or -3 returns without a step event. The
     * last two step arguments are fixed at 0 and an empty string.
     */
    public static void FunnelReport(int funnelId, int step) {
        FNLog.d(TAG, "FunnelReport >> funnelId:" + funnelId + " step:" + step);
        if (funnelId <= 0) return;
        ReportHelper.getInstance().addStepEvent(funnelId, step, 0, "");
    }

    /**
     * Records the channel result before looking for a waiting callback, so a result that arrives
     * before Init is still seen by Init's own check. With a waiting callback, success needs both a
     * successful channel and a finished account request; a successful channel whose account request
     * has not answered yet leaves the callback parked for initCallback(); any other case answers
     * onError(-100, "init failed").
     */
    public static void initChannelCallback(boolean isSuccess) {
        FNLog.d(TAG, "initChannelCallback >> isSuccess:" + isSuccess);
        if (isSuccess) {
            channelInitState = ChannelInitState.Successful;
        } else {
            channelInitState = ChannelInitState.Failed;
        }
        if (initCallback == null) {

            FNLog.d(TAG, "initCallback is null");
            return;
        }
        if (isSuccess && FNMissions.isAccountRequestFinished) {
            HashMap<String, String> map = new HashMap<>();
            initCallback.onSuccess(map);
        } else if (isSuccess && !isAccountRequestAnswered) {
            FNLog.d(TAG, "initChannelCallback account request running");
            return;
        } else {
            initCallback.onError(-100, "init failed");
        }
        initCallback = null;
    }

    /**
     * Called when the account request answers. It marks the request as answered, then answers any
     * parked Init callback unless channel init is still Initializing.
     */
    public static void initCallback() {
        FNLog.d(TAG, "initCallback >> isAccountRequestFinished:" + FNMissions.isAccountRequestFinished);
        isAccountRequestAnswered = true;
        if (initCallback == null) {
            FNLog.d(TAG, "initCallback is null");
            return;
        }
        // Example with DouYin: Init parks the callback in Initializing and this call returns here.
        // Later, initChannelCallback(true) sees the finished request and answers onSuccess.
        if (channelInitState == ChannelInitState.Initializing) {
            FNLog.d(TAG, "initCallback ChannelInit Initializing");
            return;
        }
        // Both results are known here. A finished request with state None or Successful gives
        // onSuccess with an empty map. A finished request with Failed, or an unfinished request in
        // any state, gives onError(-100, "init failed").
        if (FNMissions.isAccountRequestFinished) {
            if (channelInitState == ChannelInitState.Successful || channelInitState == ChannelInitState.None) {
                HashMap<String, String> map = new HashMap<>();
                initCallback.onSuccess(map);
            } else {
                initCallback.onError(-100, "init failed");
            }
        } else {
            initCallback.onError(-100, "init failed");
        }
        // Clearing stops a later call of either method from answering the same callback again.
        initCallback = null;

    }

    /**
     * Builds a fresh snapshot on each call from Build fields, FNUtils locale helpers and
     * ActivityManager memory info. Nothing is cached.
     */
    public static FNDeviceData getDeviceData() {
        FNLog.d(TAG, "getDeviceData >>");
        FNDeviceData fnDeviceData = new FNDeviceData();
        fnDeviceData.setModel(Build.MODEL.trim());
        fnDeviceData.setBrand(Build.BRAND);
        fnDeviceData.setPlatform("android");
        fnDeviceData.setOs("Android " + Build.VERSION.RELEASE);
        fnDeviceData.setCountry(FNUtils.getCountry());
        fnDeviceData.setLanguage(FNUtils.getLang());

        ActivityManager am = (ActivityManager) FNApplication.getAppContext().getSystemService(
                Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // Total RAM in whole megabytes, truncated by integer division. Example: 8,589,934,592
        // bytes / 1,048,576 = 8192, stored as "8192M".
        long memorySize = info.totalMem / (1024 * 1024);
        fnDeviceData.setMemory(memorySize + "M");
        fnDeviceData.setManufacturer(Build.MANUFACTURER);
        fnDeviceData.setTimeZone(FNUtils.getTimeZone());
        return fnDeviceData;
    }

    /**
     * A null context returns an empty FNGameData. Otherwise every field is read at call time from
     * FNUtils, FNDeviceIdManager, FNUserinfo and FNContext.
     */
    public static FNGameData getGameData(Context context) {
        FNLog.d(TAG, "getGameData >> context:" + context);
        if (context == null) return new FNGameData();
        FNGameData fnGameData = new FNGameData();
        fnGameData.setAppName(FNUtils.getAppName(context));
        fnGameData.setPackageName(FNUtils.getPackageName());
        fnGameData.setVersionCode(FNUtils.getVersionCode(context));
        fnGameData.setVersionName(FNUtils.getAppVersionName());
        fnGameData.setTargetVersion(FNUtils.getTargetVersion(context));
        fnGameData.setOaid(FNDeviceIdManager.getInstance().getDeviceId("OAID"));
        fnGameData.setGuid(FNDeviceIdManager.getInstance().getDeviceId("Guid"));
        fnGameData.setDrmid(FNDeviceIdManager.getInstance().getDeviceId("DRMID"));
        fnGameData.setChannelId(FNUserinfo.getInstance().ChannelId);
        fnGameData.setSubChannelId(FNContext.getChannelSubPackageId());
        fnGameData.setFnPackageId(FNContext.getFnPackageId());
        // Install and update times stay unset when package info is unavailable.
        if (FNUtils.getPackageInfo() != null) {
            fnGameData.setFirstInstallTime(FNUtils.getPackageInfo().firstInstallTime);
            fnGameData.setLastUpdateTime(FNUtils.getPackageInfo().lastUpdateTime);
        }
        fnGameData.setIsPxy(FNNetUtil.isUseVpn());
        fnGameData.setIsRoot(FNUtils.isRoot());
        fnGameData.setIsEmulator(FNUtils.isEmulator(context));
        fnGameData.setZoneRegion(FNUserinfo.getRoleinfo().getZoneRegion());

        return fnGameData;
    }

    /**
     * Posted to the UI thread. A null callback ends the request silently. With no handler from
     * setReviewHandler, the callback gets onError(-100, "not supported").
     */
    public static void Review(final IFNCallback<Map> callback) {
        FNLog.d(TAG, "Review >> callback:" + callback);

        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    FNLog.d(TAG, "callback is null");
                    return;
                }
                if (reviewHandler == null) {
                    FNLog.d(TAG, "review not supported");
                    callback.onError(-100, "not supported");
                    return;
                }
                reviewHandler.Review(callback);
            }
        });
    }

    /**
     * Replaces the handler that antiAddiction, setAntiAddictionData and onPayError consult.
     * Passing null turns those back into pass-throughs.
     */
    public static void RegisterAntiAddictionHandler(IAntiAddiction antiAddictionHandler) {

        FNLog.d(TAG, "RegisterAntiAddictionHandler >> iAntiAddiction:" + antiAddictionHandler);
        FNSdk.mAntiAddictionHandler = antiAddictionHandler;


    }


    /**
     * Unlike DelAccount, this runs on the caller's thread and goes to the handler from
     * registerAccountHandler. Without one, the callback gets onError(-1, "not supported").
     */
    public static void deleteAccount(IFNCallback<Boolean> callback) {
        if (mAccountHandler == null) {
            callback.onError(-1, "not supported");
            return;
        }
        mAccountHandler.deleteAccount(callback);
    }

    public static void registerAccountHandler(IAccount accountHandler) {
        FNLog.d(TAG, "registerAccountHandler >> iAccount:" + accountHandler);
        FNSdk.mAccountHandler = accountHandler;

    }

    /**
     * Login success waits on the anti-addiction handler. With one registered,
     * loginNotifier.onSuccess runs only when the handler calls Done from onAfterLogin. Without
     * one, success is passed on at once. In both cases userInfo is forwarded unchanged.
     */
    public static void antiAddiction(FNLoginUserinfo userInfo, FNLoginNotifier loginNotifier) {
        FNLog.d(TAG, "antiAddiction >> userInfo:" + userInfo + " loginNotifier:" + loginNotifier);
        if (mAntiAddictionHandler == null) {
            FNLog.d(TAG, "mAntiAddictionHandler is null");
            if (loginNotifier != null) {
                loginNotifier.onSuccess(userInfo);
            }
            return;
        }

        mAntiAddictionHandler.onAfterLogin(new IFNCompleteCallback() {
            @Override
            public void Done() {
                FNLog.d(TAG, "antiAddiction Done");
                if (loginNotifier != null) {
                    loginNotifier.onSuccess(userInfo);
                }
            }
        });


    }

    /**
     * Without a handler the values are only logged and kept nowhere. A call made before
     * RegisterAntiAddictionHandler therefore has no lasting effect.
     */
    public static void setAntiAddictionData(int gameTimeTTL, boolean needRealName) {
        FNLog.d(TAG, "setAntiAddictionData gameTimeTTL:" + gameTimeTTL + " needRealName:" + needRealName);
        if (mAntiAddictionHandler == null) {
            FNLog.d(TAG, "mAntiAddictionHandler is null");
            return;
        }

        mAntiAddictionHandler.setAddictionData(gameTimeTTL, needRealName);
    }

    /**
     * The anti-addiction handler, if any, is told the error code, but its Done only logs, and the
     * notifier is answered right away without waiting. Example: code 3 with msg "cancel" gives
     * onFailed with the message "3:cancel".
     */
    public static void onPayError(int code, String msg, FnPaymentNotifier paymentNotifier) {
        FNLog.e(TAG, "onPayError >> code:" + code + " msg:" + msg + " paymentNotifier:" + paymentNotifier);
        if (mAntiAddictionHandler != null) {
            mAntiAddictionHandler.onPayLimit(code, new IFNCompleteCallback() {
                @Override
                public void Done() {
                    FNLog.d(TAG, "onPayError Done");
                }
            });
        }
        if (paymentNotifier != null) {
            paymentNotifier.onFailed(FNOrderResult.getInstance(), code + ":" + msg);
        }
    }

    /**
     * Without a pay handler the notifier still gets an answer: an empty price map with currency
     * "USD". getPriceListByPid relies on this fallback.
     */
    public static void getPriceList(List<String> list, FNItemPriceNotifier itemPriceNotifier) {
        FNLog.d(TAG, "getPriceList >> list:" + list + " itemPriceNotifier:" + itemPriceNotifier);
        if (mPayHandler == null) {
            FNLog.d(TAG, " not supported");
            if (itemPriceNotifier != null) {
                itemPriceNotifier.onResult(new HashMap<String, String>(), "USD");
            }
            return;
        }

        mPayHandler.getPriceList(list, itemPriceNotifier);


    }

    /**
     * Stored in the FNLoginManager instance, not in this class.
     */
    public static void setLogoutCallback(IFNLogoutCallback logoutCallback) {
        FNLog.d(TAG, "setLogoutCallback >> logoutCallback:" + logoutCallback);
        FNLoginManager.getInstance().setLogoutCallback(logoutCallback);
    }

    /**
     * 上报登陆数据
     */
    public static void reportLoginData(String uid, int loginType, String adjustId, long registerTime, boolean isNewUser) {
        FNLog.d(TAG, "reportLoginData >> openId:" + uid + " loginType:" + loginType + " adjustId:" + adjustId + " registerTime:" + registerTime + " isNewUser:" + isNewUser);
        // Makes the same FNUserinfo and FNAdjustInfo writes and queues the same login mission as
        // InitUserinfo.
        FNAdjustInfo.adjustId = adjustId;
        FNUserinfo.getInstance().IsNewUser = isNewUser;
        FNUserinfo.getInstance().LoginType = loginType;
        FNUserinfo.getInstance().FnUid = uid;
        FNDataMissions.addReportLoginMission(uid, registerTime, isNewUser);
    }

    /**
     * 上报注册数据
     */
    public static void reportRegisterData(String uid, int loginType, String adjustId) {
        FNLog.d(TAG, "reportRegisterData >> openId:" + uid + " loginType:" + loginType + " adjustId:" + adjustId);
        FNAdjustInfo.adjustId = adjustId;
        FNDataMissions.addRegisterReportMission(uid);

    }

    /**
     * 初始化角色数据
     */
    private static void reportLogin(FNRoleinfo roleInfo, boolean isCreate) {
        FNLog.d(TAG, "reportLogin >> roleInfo:" + roleInfo + " isCreateRole:" + isCreate);
        // Only stores role info; isCreate appears only in the log line.
        FNUserinfo.getInstance().initRoleInfo(roleInfo);
    }

    public static void reportError(FNErrorData data) {
        FNLog.d(TAG, "reportError >> fnErrorData:" + data);
        // Forwarded unchanged to FNLifecycleBroadcast; nothing is queued here.
        FNLifecycleBroadcast.getInstance().onReportError(data);
    }

    @Deprecated
    public static void setAdCallback(FnTopOnNoifier topOnNoifier) {
        FNLog.d(TAG, "setAdCallback >> topOnNoifier:" + topOnNoifier);
        FNNotifierMgr.setTopOnNoti(topOnNoifier);
    }

    public static void onPrivacyResult(IFNCallBackHandler backHandler) {
        FNLog.d(TAG, "onPrivacyResult >> backHandler:" + backHandler);
        privacyCallBackHandler = backHandler;
        // Answers "agree" at once only when the SDK privacy check is on and the policy has already
        // been read. Otherwise this method leaves the handler unanswered in the public
        // privacyCallBackHandler field.
        if (FNContext.sdkCheckPrivacy && FNContext.isReadPrivacy) {
            privacyCallBackHandler.onSuccess("agree");
            privacyCallBackHandler = null;
        }
    }

    /**
     * 上报广告数据
     */
    public static void ReportAdData(String sceneId, String adId, int adStep, int showResult, String errInfo, float price) {
        FNLog.d(TAG, "ReportAdData >> sceneId:" + sceneId + " adType:" + adId + " adStep:" + adStep + " result:" + showResult + " adChannel:" + errInfo + " amount:" + price);
        // All six values go unchanged into one ad report mission.
        FNDataMissions.addADReportMission(sceneId, adId, adStep, showResult, errInfo, price);
    }

    /**
     * 订单状态接口
     */
    public static void ReportPay(FNPayData payData) {
        FNLog.d(TAG, "ReportPay >> payData:" + payData);
        FNDataMissions.addPayReportMission(payData);
    }

    public static boolean isReadyAd() {
        FNLog.d(TAG, "isReadyAd >>");
        return FNLifecycleBroadcast.getInstance().isReadyAd();
    }

    public static void setAdjustHandler(IFNAdjust adjustHandler) {
        FNLog.d(TAG, "setAdjustHandler >> iAdjust:" + adjustHandler);
        FNSdk.mAdjustHandler = adjustHandler;
    }

    public static void onReportAdjust(String eventToken) {
        FNLog.d(TAG, "onReportAdjust >> eventToken:" + eventToken);
        // Without a handler from setAdjustHandler, the event token is dropped after a log line.
        if (mAdjustHandler == null) {
            FNLog.d(TAG, "not supported");
            return;
        }
        mAdjustHandler.onEvent(eventToken);
    }

    public static void setFirebaseHandler(IFNFirebase firebaseHandler) {
        FNLog.d(TAG, "setFirebaseHandler >> iFirebase:" + firebaseHandler);
        FNSdk.mFirebaseHandler = firebaseHandler;
    }

    public static void onReportFirebase(String eventName) {
        FNLog.d(TAG, "onReportFirebase >> eventName:" + eventName);
        // Without a handler from setFirebaseHandler, the event name is dropped after a log line.
        if (mFirebaseHandler == null) {
            FNLog.d(TAG, "not supported");
            return;
        }
        mFirebaseHandler.onEvent(eventName);
    }

    /**
     * Routes one activity progress report. The Goat forward below is sent in addition to the
     * overseas or domestic report, not instead of it.
     */
    public static void onActivityProgress(FNActInfo actInfo) {
        FNLog.d(TAG, "onActivityProgress >> actInfo:" + actInfo);
        String channel = FNUtils.getApplicationMetaData("FN_GAME_PLATFORM");
        // The activity id also goes to PlatformManager, with an empty extra map, only when the
        // platform meta-data is Goat and the scene is exactly "goat".
        if ("Goat".equals(channel) && "goat".equals(actInfo.Scene)) {
            PlatformManager.reportEvent(actInfo.ActivityId, new HashMap<>());
        }

        if (FNUtils.IsOverseas()) {
            Context context = FNContext.getInstance().getApplicationContext();
            String activityId = actInfo.ActivityId;
            String progress = actInfo.Progress;
            String activityRank = actInfo.getActivityRank() + "";
            // The same map m goes to reportActivityProgress and then to the behavior mission, so
            // anything the first call puts into it is carried by the second.
            HashMap<String, String> m = new HashMap<>();
            EventHelp.reportActivityProgress(context, activityId, progress, activityRank, m);
            FNDataMissions.addBehaviorReportMission(actInfo, m);
            EventHelp.reportOtherDayEvent(activityId);

        } else {
            // Domestic builds send the activity JSON to the game_activity stats path instead, with
            // no extra map and no callback.
            FNMissions.reportActivityBehavior(actInfo.toJson(), "/stats/report/game_activity", null);
        }
    }

    @Deprecated
    public static void onGrowth(FNGrowthInfo growthInfo) {
        FNLog.d(TAG, "onGrowth >> growthInfo:" + growthInfo);
        FNMissions.reportActivityBehavior(growthInfo.toJson(), "/stats/report/goods_flow", null);
    }

    public static void setScreenRecordNotifier(FNScreenRecordNotifier notifier) {
        FNLog.d(TAG, "setScreenRecordNotifier >>");
        FNScreenRecordManager.setListener(notifier);
    }

    public static boolean isRecording() {
        FNLog.d(TAG, "isRecording >>");
        return FNScreenRecordManager.isRecording();
    }

    public static boolean isSupportRecord() {
        FNLog.d(TAG, "isSupportRecord >>");
        return FNScreenRecordManager.isSupportRecord();
    }

    /**
     * Start and stop are posted to the UI thread, while isRecording, isSupportRecord and
     * getRecordDuration run on the caller's thread. A query made right after startRecord can
     * therefore still see the old state.
     */
    public static void startRecord() {
        FNLog.d(TAG, "startRecord >>");
        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                FNScreenRecordManager.startRecord();
            }
        });
    }

    public static void stopRecord() {
        FNLog.d(TAG, "stopRecord >>");
        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                FNScreenRecordManager.stopRecord();
            }
        });
    }

    public static long getRecordDuration() {
        FNLog.d(TAG, "getRecordDuration >>");
        return FNScreenRecordManager.getRecordDuration();
    }

    @Deprecated
    public static void onShowAd() {
        FNLog.d(TAG, "onShowAd >>");
        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                FNLifecycleBroadcast.getInstance().onShowAd();
            }
        });
    }

    public static void onLoadAd() {
        FNLog.d(TAG, "onLoadAd >>");
        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                FNLifecycleBroadcast.getInstance().onLoadAd();
            }
        });

    }

    public static void onPreLoadRewardVideo() {
        FNLog.d(TAG, "onPreLoadRewardVideo >>");
        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                FNLifecycleBroadcast.getInstance().onPreLoadRewardVideo();
            }
        });
    }

    /**
     * Broadcasts role creation, then reports activity create_role under scene "100". Progress is
     * "1" on a new device and "0" otherwise.
     */
    public static void onCreateRole(FNRoleinfo roleinfo) {
        FNLog.d(TAG, "onCreateRole >> roleInfo:" + roleinfo);
        FNLifecycleBroadcast.getInstance().onCreateRole();
        reportActivityBehavior(new FNActInfo("100", "create_role", "create_role", FNUserinfo.getInstance().IsNewDevice ? "1" : "0"));
    }

    /**
     * Same report shape as onCreateRole with guide_finish, but here the report is queued before
     * the broadcast.
     */
    public static void onFinishGuide() {
        FNLog.d(TAG, "onFinishGuide >>");
        reportActivityBehavior(new FNActInfo("100", "guide_finish", "guide_finish", FNUserinfo.getInstance().IsNewDevice ? "1" : "0"));
        FNLifecycleBroadcast.getInstance().onGuideFinish();
    }

    public static void onLevelUp(int level) {
        FNLog.d(TAG, "onLevelUp >> level:" + level);
        // The level in FNUserinfo is updated first. Then EventHelp decides, under the "LevelUp"
        // key, whether the first-time branch runs.
        FNUserinfo.getInstance().LevelUp(level);
        HashMap<String, String> m = new HashMap<>();
        // True triggers the level-up broadcast and the level day event and sets firstTime to "1".
        // False skips both and sets "0".
        if (EventHelp.setEventMaxValue(FNContext.getInstance().getApplicationContext(), "LevelUp", level)) {
            FNLifecycleBroadcast.getInstance().onPlayerLevelUp();
            m.put("firstTime", "1");
            EventHelp.reportLeveUpDayEvent(level);
        } else {
            m.put("firstTime", "0");
        }

        // Only the overseas branch sends the firstTime map; the domestic mission takes no
        // arguments.
        if (FNUtils.IsOverseas()) {
            FNDataMissions.addLevelReportMission(m);
        } else {
            FNMissions.addPlayerLevelReportMission();
        }
    }

    /**
     * Sets the ad notifier in FNNotifierMgr. The three-argument onShowAd sets this same notifier.
     */
    public static void setAdCallback(final FnAdNoifier adNoifier) {
        FNLog.d(TAG, "setAdCallback >> adNoifier:" + adNoifier);
        FNNotifierMgr.setAdNoti(adNoifier);
    }

    /**
     * Two UI-thread hops. This runnable stores the notifier, then the two-argument onShowAd posts
     * again, so the broadcast runs on a later pass after the notifier is in place.
     */
    public static void onShowAd(final FNAdStatus adStatus, final String sceneId, final FnAdNoifier adNoifier) {
        FNLog.d(TAG, "onShowAd >> adStatus:" + adStatus + " sceneId:" + sceneId + " adNoifier:" + adNoifier);
        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                FNNotifierMgr.setAdNoti(adNoifier);
                onShowAd(adStatus, sceneId);
            }
        });
    }

    /**
     * Posts the no-argument ad broadcast, the same call as the deprecated onShowAd().
     */
    public static void showAd() {
        FNLog.d(TAG, "showAd >>");
        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                FNLifecycleBroadcast.getInstance().onShowAd();
            }
        });
    }

    public static void onShowAd(final FNAdStatus adStatus, final String sceneId) {
        FNLog.d(TAG, "onShowAd >> adStatus:" + adStatus + " sceneId:" + sceneId);
        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                FNLifecycleBroadcast.getInstance().onShowAd(adStatus, sceneId);
            }
        });
    }

    /**
     * Posted to the UI thread and forwarded to the lifecycle broadcast with the checkpoint id
     * unchanged.
     */
    public static void toCs(final int checkPointId) {
        FNLog.d(TAG, "toCs >> checkPoint:" + checkPointId);
        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                FNLifecycleBroadcast.getInstance().toCs(checkPointId);
            }
        });
    }

    public static void toForum() {
        FNLog.d(TAG, "toForum >>");
        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                FNLifecycleBroadcast.getInstance().toForum();
            }
        });

    }

    /**
     * A null activity or params ends the request with an error log and no callback. The activity
     * is only checked here and is not passed on.
     */
    public static void platformManager(final Activity activity, final PlatformParams platformParams) {
        FNLog.d(TAG, "platformManager >> activity:" + activity + " platformParams:" + platformParams);
        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                if (activity == null) {
                    FNLog.e(TAG, "platformManager: activity is null");
                    return;
                }
                if (platformParams == null) {
                    FNLog.e(TAG, "platformManager: params is null");
                    return;
                }
                // SHOW, HIDE and WINDOW_PAGE map to PlatformManager calls. Any other action type
                // is logged as unsupported and ignored.
                switch (platformParams.getActionType()) {

                    case SHOW:
                        PlatformManager.showPlatform();
                        break;
                    case HIDE:
                        PlatformManager.hidePlatform();
                        break;
                    case WINDOW_PAGE:
                        PlatformManager.openPage("WINDOW_PAGE", new HashMap<>());
                        break;
                    default:
                        FNLog.w(TAG, "Unsupported action type: " + platformParams.getActionType());
                        break;
                }
            }
        });
    }

    /**
     * Notifies both broadcast variants: the plain one first, then one told whether activity is the
     * main activity. Returns false whatever the listeners do.
     */
    public static boolean onBackPressed(Activity activity) {
        FNLog.d(TAG, "onBackPressed >> activity:" + activity);
        FNLifecycleBroadcast.getInstance().onBackPressed();
        FNLifecycleBroadcast.getInstance().onBackPressed(activity, FNActivityLifecycleCallbacks.getInstance().isMainActivity(activity));
        return false;
    }

    /**
     * 设置登录状态的变换的回调
     */
    public static void onLoginStatusChange(FNLoginStatusChangeNotifier statusChangeNotifier) {
        FNLog.d(TAG, "onLoginStatusChange >> loginStatusChangeNotifier:" + statusChangeNotifier);
        FNNotifierMgr.setStatusChangeNotifier(statusChangeNotifier);
    }

    /**
     * 获取应用信息
     */
    public static HashMap<String, Object> getSdkInfo(Activity activity) {
        // The activity is only logged; the map comes from FNContext as it is.
        FNLog.d(TAG, "getSdkInfo >> activity:" + activity);
        HashMap sdkInfo = FNContext.getInstance().getSdkInfo();
        FNLog.d(TAG, "getSdkInfo >> sdkInfo:" + sdkInfo);
        return sdkInfo;
    }

    /**
     * 登出
     */
    public static void logout() {
        FNLog.d(TAG, "logout >>");
        FNLoginManager.getInstance().logout();

    }

    public static void onLifeSwitch(FNSwitchLifeNotifier switchLifeNotifier) {
        FNLog.d(TAG, "onLifeSwitch >> switchLifeNotifier:" + switchLifeNotifier);
        FNNotifierMgr.setSwitchLifeNotifier(switchLifeNotifier);
    }

    public static void callMethod(Activity activity, CallParams callParams) {
        FNLog.d(TAG, "callMethod >> activity:" + activity + " callParams:" + callParams);
        CallManager.getInstance().callMethod(activity, callParams);
    }

    public static void onVibrator(int millisecond, int amplitude) {
        FNLog.d(TAG, "onVibrator >> milliseconds:" + millisecond + " amplitude:" + amplitude);
        FNUtils.vibratorFeedback(millisecond, amplitude);
    }

    public static void onPermission(String[] permissions, final PermissionCheckCallBack checkCallBack) {
        FNLog.d(TAG, "onPermission >> permissions:" + Arrays.toString(permissions) + " checkCallBack:" + checkCallBack);
        // The check runs against the game activity held by FNContext, not an activity from the
        // caller. Both PermissionsUtil results are relayed to checkCallBack.
        PermissionsUtil.getInstance().checkPermissions(FNContext.getInstance().getGameActivity(), permissions, new PermissionsUtil.IPermissionsResult() {
            @Override
            public void forbidPermissions() {
                checkCallBack.onAgreePermission();
            }

            @Override
            public void passPermissions() {
                checkCallBack.onPassPermission();
            }
        });
    }

    /**
     * Like onBackPressed, this notifies both broadcast variants. The second gets the main-activity
     * flag from the lifecycle callbacks.
     */
    public static void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        FNLog.d(TAG, "onWindowFocusChanged >> activity:" + activity + " hasFocus:" + hasFocus);
        FNLifecycleBroadcast.getInstance().onWindowFocusChanged(hasFocus);
        FNLifecycleBroadcast.getInstance().onWindowFocusChanged(activity, hasFocus, FNActivityLifecycleCallbacks.getInstance().isMainActivity(activity));
    }

    public static void openLink(String type, boolean openInApp, Map<String, String> params, IFNCallback<Boolean> callback) {
        FNLog.d(TAG, "openLink >> scene:" + type + " inApp:" + openInApp + " extend:" + params + " callback:" + callback);
        String channel = FNUtils.getApplicationMetaData("FN_GAME_PLATFORM");
        // On the Goat platform, a "goat" entry in params takes priority over type and openInApp,
        // and its value is opened through PlatformManager. Any other case goes to LinkHelp with
        // all the arguments.
        if ("Goat".equals(channel) && params.containsKey("goat")) {

            PlatformManager.openLink(params.get("goat"), new HashMap<>());
        } else {
            LinkHelp.openLink(type, openInApp, params, callback);
        }
    }

    public static void navigateToSurvey(String surveyId, IFNCallback<Boolean> callback) {
        FNLog.d(TAG, "navigateToSurvey >> surveyId:" + surveyId + " callback:" + callback);
        // Launched from FNContext's game activity, with callback handed straight to
        // SurveyActivity.launch.
        SurveyActivity.launch(FNContext.getInstance().getGameActivity(), surveyId, callback);
    }


    @Deprecated
    public static void onResourceChange(FNResourceChange resourceChange) {
        FNLog.d(TAG, "onResourceChange >> resourceChange:" + resourceChange);
        FNMissions.reportActivityBehavior(resourceChange.toJson(), "/stats/report/goods_flow", null);
    }

    @Deprecated
    public static void onSelServer(FNRoleinfo roleInfo) {
        FNLog.d(TAG, "onSelServer >> roleInfo:" + roleInfo);
        onSelectServer(roleInfo);
    }

    /**
     * 获取adjustID
     */
    public static void getAdjustId(FNAdjustIDNotifier adjustIDNotifier) {

        FNLog.d(TAG, "getAdjustId >> adjustIDNotifier:" + adjustIDNotifier);
        // Answers at once from the stored "adjustId" preference when it is non-empty. Otherwise
        // the notifier is registered with FNNotifierMgr for a later answer and nothing is answered
        // now.
        String adjustId = SharedPreUtil.getString(FNContext.getInstance().getApplicationContext(), "adjustId", "");
        if (TextUtils.isEmpty(adjustId)) {
            FNNotifierMgr.setAdjustIDNotifier(adjustIDNotifier);
        } else {
            adjustIDNotifier.onResult(adjustId);
        }
    }

    /**
     * 获取adjustID
     */
    public static String getAdjustId() {
        FNLog.d(TAG, "getAdjustId >>");

        // Reads the in-memory FNAdjustInfo.adjustId, which this class writes in its report and
        // login methods. It does not read the stored preference that the notifier overload uses,
        // so the two can differ.
        return FNAdjustInfo.adjustId;
    }

    public static void onLogin(FNRoleinfo roleInfo, String adjustId) {
        FNLog.d(TAG, "onLogin >> roleInfo:" + roleInfo + "adjustId:" + adjustId);
        // The adjust id is set before delegating, so onLogin(roleinfo) runs with it already in
        // place.
        FNAdjustInfo.adjustId = adjustId;
        onLogin(roleInfo);
    }

    public static void onSelectServer(FNRoleinfo roleinfo) {
        FNLog.d(TAG, "onSelectServer >> roleInfo:" + roleinfo);

        // Broadcasts server selection, then reports activity selServer with action login under
        // scene "100", plus the new-device progress flag.
        FNLifecycleBroadcast.getInstance().onSelServer();
        reportActivityBehavior(new FNActInfo("100", "selServer", "login", FNUserinfo.getInstance().IsNewDevice ? "1" : "0"));
    }

    /**
     * 异常上报
     */
    public static void WebErrorReport(String event, String source, String lineno, String colno, String error) {
        FNLog.d(TAG, "WebErrorReport >> event:" + event + " source:" + source + " lineno:" + lineno + " colno:" + colno + " error:" + error);

        // Packs the web error fields under fixed keys with evt t_client_log and sends them as one
        // common report. The values are put in as they are, null included.
        HashMap<String, String> m = new HashMap<>();
        m.put("evt", "t_client_log");
        m.put("message", event);
        m.put("source", source);
        m.put("lineno", lineno);
        m.put("colno", colno);
        m.put("error", error);

        FNDataMissions.commonReport(m);
    }

    /**
     * 获取目标好友信息
     */
    public static void onFriendsList(FNLoginHandler fnLoginHandler) {
        FNLog.d(TAG, "onFriendsList >>");
        FNMissions.addFriendsListMission(fnLoginHandler);

    }

    public static void onLogEvent(int eventId) {

        FNLog.d(TAG, "onLogEvent >> step:" + eventId);
        ReportHelper.getInstance().addStepEvent(eventId);
    }

    public static void reportDrain(int point) {
        FNLog.d(TAG, "reportDrain >> step:" + point);
        // Records the same single-argument step event as onLogEvent; only the log label differs.
        ReportHelper.getInstance().addStepEvent(point);
    }

    public static void setCustomerService(IFNCustomerService iCustomerService) {
        FNLog.d(TAG, "setCustomerService >> iCustomerService:" + iCustomerService);
        // FNContext.hasCustomerService is set to true on every call, whatever the argument.
        FNContext.hasCustomerService = true;
        mCustomerService = iCustomerService;
    }

    public static void setSwitchAccountCallback(IFNCallback<String> switchAccountCallback) {
        FNLog.d(TAG, "setSwitchAccountCallback >> switchAccountCallback:" + switchAccountCallback);
        FNLoginManager.getInstance().setSwitchAccountCallback(switchAccountCallback);
    }

    public static void bindAccount(IFNCallback<String> bindCallback) {
        // Runs on the caller's thread. Without an account handler, bindCallback gets onError(-1,
        // "not supported").
        if (mAccountHandler == null) {
            bindCallback.onError(-1, "not supported");
            return;
        }
        mAccountHandler.bindAccount(bindCallback);

    }

    public static boolean isOversea() {
        FNLog.d(TAG, "isOversea >>");

        return FNUtils.IsOverseas();
    }

    public static void shareWithPlatform(final Activity activity, final ShareParams shareParams) {
        FNLog.d(TAG, "shareWithPlatform >> activity:" + activity + " shareParams:" + shareParams);
        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {

                // A null activity or shareParams ends the request with an error log and no
                // callback.
                if (activity == null) {
                    FNLog.e(TAG, "shareWithPlatform: activity is null");
                    return;
                }

                if (shareParams == null) {
                    FNLog.e(TAG, "shareWithPlatform: params is null");
                    return;
                }
                FNShareManager.getInstance().share(activity, shareParams);
            }
        });

    }

    public static void queryInfo(final Activity activity, final QueryParams queryParams) {
        FNLog.d(TAG, "queryInfo >> activity:" + activity + " queryParams:" + queryParams);
        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                if (queryParams == null) {
                    FNLog.e(TAG, "queryInfo: params is null");
                    return;
                }

                // The callback is taken out before the activity check so that a missing activity
                // can be reported as onError(-1, "activity is null"). Missing params or a missing
                // callback can only be logged.
                IFNQueryInfoCallback callback = queryParams.getCallback();
                if (callback == null) {
                    FNLog.e(TAG, "queryInfo: callback is null");
                    return;
                }
                if (activity == null) {
                    FNLog.e(TAG, "queryInfo: activity is null");
                    callback.onError(-1, "activity is null");
                    return;
                }

                // Each listed type goes to one FNQueryInfoManager method with queryParams. Only
                // share info, Facebook friends and invite info also receive the activity. Unknown
                // types get onError(400, ...).
                switch (queryParams.getType()) {
                    case GET_SHARE_INFO:
                        FNQueryInfoManager.getInstance().getShareInfo(activity, queryParams);
                        break;
                    case GET_FB_FRIENDS:
                        FNQueryInfoManager.getInstance().getFbFriends(activity, queryParams);
                        break;
                    case AD_SOURCE_NAME:
                        FNQueryInfoManager.getInstance().getAdSourceName(queryParams);
                        break;
                    case GET_PUSH_INFO:
                        FNQueryInfoManager.getInstance().getPushInfo(queryParams);
                        break;
                    case CHECK_MSG_CONTENT:
                        FNQueryInfoManager.getInstance().checkMsgContent(queryParams);
                        break;
                    case GET_ZONE_REGION:
                        FNQueryInfoManager.getInstance().getZoneRegion(queryParams);
                        break;
                    case GET_GOOGLE_DMA:
                        FNQueryInfoManager.getInstance().getGoogleDMA(queryParams);
                        break;
                    case QUERY_INVITE_INFO:
                        FNQueryInfoManager.getInstance().queryInviteInfo(activity, queryParams);
                        break;
                    case GET_DEEPLINK_QUERY:
                        FNQueryInfoManager.getInstance().getDeepLinkQuery(queryParams);
                        break;
                    default:
                        callback.onError(400, "Unsupported operation type: " + queryParams.getType());
                        FNLog.e(TAG, "queryInfo: params is null");
                        break;

                }
            }
        });

    }

    public static void setReviewHandler(IFNReview iReview) {
        FNLog.d(TAG, "setReviewHandler >> iReview:" + iReview);
        reviewHandler = iReview;
    }

    public static void getProductsInfoByPrice(final List<String> priceList, final IFNSysCallback<List<FNProductDetails>> sysCallback) {
        FNLog.d(TAG, "getProductsInfoByPrice >> priceList:" + priceList + " sysCallback:" + sysCallback);
        // With no callback there is nothing to answer, so the request is dropped after a log line.
        if (sysCallback == null) {
            FNLog.e(TAG, "getProductsInfoByPrice >> itemPriceNotifier is null");
            return;
        }
        // A null or empty price list answers onError(-100, "params error").
        if (priceList == null || priceList.isEmpty()) {
            FNLog.e(TAG, "getProductsInfoByPrice >> priceList is null");
            sysCallback.onError(-100, "params error");
            return;
        }

        // Cached product details, when present, are filtered and answered on the caller's thread.
        // Otherwise the details are queried, and the answer comes on the game activity's UI
        // thread.
        final List<FNProductDetails> skuDetails = FNPurchaseManager.getInstance().getSkuDetails();
        final List<FNProductDetails> resultsList = new ArrayList<>();

        if (skuDetails != null) {
            for (FNProductDetails details : skuDetails) {
                // Matches by exact string equality of the price. Example: ["0.99"] against cached
                // details priced "0.99" and "4.99" keeps only the first. No match still succeeds
                // with an empty list.
                if (priceList.contains(details.getPrice())) {
                    resultsList.add(details);
                }
            }

            // Purchase step mission 5 is recorded with 1 on success, including an empty match, and
            // with 0 when the query fails.
            FNDataMissions.addPurchaseStepMission(5, "", 1);
            sysCallback.onSuccess(resultsList);
        } else {
            FNPurchaseManager.getInstance().queryProductInfo(new IFNSysCallback<List<FNProductDetails>>() {

                @Override
                public void onError(int code, String msg) {
                    FNDataMissions.addPurchaseStepMission(5, "", 0);
                    sysCallback.onError(code, msg);
                }

                @Override
                public void onSuccess(final List<FNProductDetails> data) {
                    FNContext.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (FNProductDetails details : data) {
                                if (priceList.contains(details.getPrice())) {
                                    resultsList.add(details);
                                }
                            }

                            FNDataMissions.addPurchaseStepMission(5, "", 1);
                            sysCallback.onSuccess(resultsList);
                        }
                    });
                }
            });
        }
    }

    public static void getPriceListByPid(final List<String> list, final IFNSysCallback<List<LocalProduct>> sysCallback) {
        FNLog.d(TAG, "getPriceListByPid >> list:" + list + " sysCallback:" + sysCallback);
        // A null callback returns silently. A null or empty list answers onError(-100, "params
        // error").
        if (sysCallback == null) return;

        if (list == null || list.isEmpty()) {
            sysCallback.onError(-100, "params error");
            return;
        }
        HashMap<String, String> paramsMap = new HashMap<>();
        // The server is asked to map item ids to store product ids for the current pay type. The
        // ids are comma-joined; ["gem_1", "gem_2"] becomes "gem_1,gem_2".
        paramsMap.put("pt", String.valueOf(FNUtils.getCurrentPayType()));
        paramsMap.put("pids", TextUtils.join(",", list));
        FNMissions.addStorePidMission(paramsMap, new IFNSysCallback<Map<String, String>>() {
            @Override
            public void onError(int code, String msg) {
                // Any server error code and message is replaced by -100 and "params error".
                sysCallback.onError(-100, "params error");

            }

            @Override
            public void onSuccess(final Map<String, String> data) {
                FNLog.i(TAG, "getPriceListByPid data:" + data.toString());
                // Store ids are looked up in input order, and an item with no mapping adds a null
                // entry. Example: ["gem_1", "gem_2"] with data {gem_1=sku_a} gives [sku_a, null].
                final List<String> storePidList = new ArrayList<>();
                for (String productId : list) {
                    storePidList.add(data.get(productId));

                }
                FNLog.i(TAG, "getPriceListByPid storePidList:" + storePidList);
                // Through getPriceList, so without a pay handler the prices come back empty, in
                // USD, as getPriceList answers.
                getPriceList(storePidList, new FNItemPriceNotifier() {
                    @Override
                    public void onResult(Map<String, String> map, String currency) {
                        FNLog.i(TAG, "getPriceListByPid >> map:" + map + " currency:" + currency);

                        // One LocalProduct per requested item, in input order. Each pairs the item
                        // id with its store id, its price from map (null when map has no entry)
                        // and the shared currency.
                        List<LocalProduct> resultMap = new ArrayList<>();
                        for (String productId : list) {
                            String pid = data.get(productId);
                            LocalProduct product = new LocalProduct();
                            product.setProductId(pid);
                            product.setPrice(map.get(pid));
                            product.setCurrency(currency);
                            product.setItemId(productId);
                            resultMap.add(product);
                        }
                        FNLog.i(TAG, "getPriceListByPid >> resultMap:" + resultMap + " currency:" + currency);
                        sysCallback.onSuccess(resultMap);
                    }
                });


            }
        });

    }

    public static void launchAppMarket(final Activity activity, final MarketParams params) {
        FNLog.d(TAG, "launchAppMarket >> activity:" + activity + " params:" + params);

        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                if (activity == null) {
                    FNLog.e(TAG, "launchAppMarket: activity is null");
                    return;
                }
                if (params == null) {
                    FNLog.e(TAG, "launchAppMarket: params is null");
                    return;
                }
                IAppMarket market;

                // Every market type ends in a GooglePlayMarket launch; types other than
                // GOOGLE_PLAY only add a warning log.
                switch (params.getMarketType()) {
                    case GOOGLE_PLAY:
                        market = new GooglePlayMarket();
                        break;
                    default:
                        market = new GooglePlayMarket();
                        FNLog.w(TAG, "Unsupported market type: " + params.getMarketType());
                        break;
                }

                market.launch(activity, params);
            }
        });
    }

    public static void setPayHandler(IFNPayment iPayment) {
        FNLog.d(TAG, "setPayHandler >> iPayment:" + iPayment);
        FNSdk.mPayHandler = iPayment;
    }

    public static void Pay(int bizType, FNOrderInfo orderInfo, FnPaymentNotifier paymentNotifier) {
        FNLog.d(TAG, "Pay >> payType:" + bizType + " orderInfo:" + orderInfo + " paymentNotifier:" + paymentNotifier);
        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                FNPurchaseManager.getInstance().pay(bizType, orderInfo, paymentNotifier);
            }
        });


    }

    public static void Login(final int loginType, final FNLoginNotifier loginNotifier) {
        FNLog.d(TAG, "Login >> loginType:" + loginType + " loginNotifier:" + loginNotifier);
        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                // Uses FNLoginManager.getNewInstance() and its Login(loginType, ...) entry. The
                // one-argument Login uses getInstance().login instead.
                FNLoginManager.getNewInstance().Login(loginType, loginNotifier);
            }
        });

    }

    public static void onBindAccount(final int loginType, final FNBindNotifier bindNotifier) {
        FNLog.d(TAG, "onBindAccount >> loginType:" + loginType + " bindNotifier:" + bindNotifier);
        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                // Turns the three login notifier outcomes into one bindNotifier response: a
                // success flag plus a JSON string.
                FNLoginManager.getNewInstance().Bind(loginType, new FNLoginNotifier() {
                    @Override
                    public void onCancel() {
                        // Cancel is reported as {"code":-1,"msg":"cancel"} with success false.
                        JSONObject result = new JSONObject();
                        try {
                            result.put("code", -1);
                            result.put("msg", "cancel");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        bindNotifier.onResponse(false, result.toString());
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        JSONObject result = new JSONObject();
                        try {
                            // On failure the provider's code is kept as a JSON string, unlike the
                            // numeric -1 used for cancel.
                            result.put("code", code);
                            result.put("msg", msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        bindNotifier.onResponse(false, result.toString());
                    }

                    @Override
                    public void onSuccess(FNLoginUserinfo userinfo) {
                        // Success fields come from the shared FNUserinfo, not from the userinfo
                        // argument, so they reflect that shared state at callback time.
                        JSONObject result = new JSONObject();
                        try {
                            result.put("code", 0);
                            result.put("msg", "suc");
                            result.put("name", FNUserinfo.getInstance().Nick);
                            result.put("photo", FNUserinfo.getInstance().Avatar);
                            result.put("fnUid", FNUserinfo.getInstance().FnUid);
                            result.put("loginType", FNUserinfo.getInstance().LoginType);
                            result.put("openId", FNUserinfo.getInstance().thirdBindOpenid);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        bindNotifier.onResponse(true, result.toString());
                    }
                });
            }
        });
    }

    public static void onLogin(FNRoleinfo roleinfo) {
        FNLog.d(TAG, "onLogin >> roleInfo:" + roleinfo);

        FNUserinfo.getInstance().IsReportedOpenid = true;

        FNUserinfo.getInstance().initRoleInfo(roleinfo);
        Context context = FNContext.getInstance().getApplicationContext();
        // fnUid comes from FNUserinfo, while zoneId and roleId come straight from the argument.
        SharedPreUtil.putString(context, "fnUid", FNUserinfo.getInstance().FnUid);
        SharedPreUtil.putString(context, "zoneId", roleinfo.ZoneId);
        SharedPreUtil.putString(context, "roleId", roleinfo.RoleId);

        LinkHelp.checkTask(context, "uid");

        // The registration broadcast fires only for users flagged new, as InitUserinfo and
        // reportLoginData set that flag. It runs ahead of the login broadcast.
        if (FNUserinfo.getInstance().IsNewUser) {
            FNLifecycleBroadcast.getInstance().onRegistration();
        }
        EventHelp.reportLoginDayEvent();


        FNLifecycleBroadcast.getInstance().onPlayerLogin();
        // Overseas builds queue the openid report; other builds queue the player UID report.
        if (isOversea()) {
            FNDataMissions.addOpenIdReportMission();
        } else {
            FNMissions.addPlayerUIDReportMission();
        }
        // Shows a toast whenever the build is not production.
        if (!FNUtils.IsProduction()) {
            ToastUtil.toast("Current is Test Env");
        }
    }

    public static void reportActivityBehavior(FNActInfo actInfo) {
        FNLog.d(TAG, "reportActivityBehavior >> actInfo:" + actInfo);
        // Sends the activity JSON to the game_activity path with no callback. onCreateRole,
        // onFinishGuide and onSelectServer all report through here.
        FNMissions.reportActivityBehavior(actInfo.toJson(), "/stats/report/game_activity", null);
    }

    public static void reportGoodsFlow(FNResourceChange resourceChange) {
        FNLog.d(TAG, "reportGoodsFlow >> resourceChange:" + resourceChange);
        FNMissions.reportActivityBehavior(resourceChange.toJson(), "/stats/report/goods_flow", null);
    }


    public static void reportActionData(FNReportType reportType, String roleId, String roleName, int serverId) {
        FNLog.d(TAG, "reportActionData >> reportType:" + reportType + " roleId:" + roleId + " roleName:" + roleName + " zoneId:" + serverId);

        // A non-empty roleId overwrites the shared role info object in place; an empty one keeps
        // the current role. Example: serverId 1001 becomes ZoneId "1001".
        if (!TextUtils.isEmpty(roleId)) {
            FNRoleinfo roleinfo = FNUserinfo.getRoleinfo();
            roleinfo.RoleId = roleId;
            roleinfo.Name = roleName;
            roleinfo.ZoneId = String.valueOf(serverId);
        }
        String actType = "";
        // Login also queues the openid report. Only Login, CreateRole and GuideFinish set an
        // action type. Any other type leaves it empty, so no behavior mission is queued.
        switch (reportType) {
            case Login:
                FNDataMissions.addOpenIdReportMission();
                actType = "login";
                break;
            case CreateRole:
                actType = "create_role";
                break;
            case GuideFinish:
                actType = "guide_finish";
                break;
        }
        if (!TextUtils.isEmpty(actType)) {
            FNDataMissions.addBehaviorReportMission(new FNActInfo("", actType, "", ""), null);

        }


    }

    public static void reportCustomizeAction(String scene, String activityId, String action, String progress) {
        FNLog.d(TAG, "reportCustomizeAction >> scene:" + scene + " activityId:" + activityId + " action:" + action + " progress:" + progress);
        // The arguments go to FNActInfo in scene, activityId, action, progress order and are
        // queued as a behavior mission with no extra map.
        FNDataMissions.addBehaviorReportMission(new FNActInfo(scene, activityId, action, progress), null);
    }
}
