/*
 * Holds process-wide SDK state in one lazily created singleton: device identifiers and flags in
 * static fields, a plugin list, an analysis object, attribution, deeplink and push strings, and
 * two handlers, one on a dedicated background thread and one on the main looper.
 * onLifecycleApplicationCreate runs once. In every process it records the application and checks
 * for a new device. In the main process only, it then reads the privacy flag, registers activity
 * callbacks, fills the IDs, debug and protect flags, adds analysis providers and broadcasts the
 * create event. Game lifecycle calls such as login, level-up, logout, register and
 * loading-complete go first to FNLifecycleBroadcast and then to the analysis object.
 * setPrivacyEnabled must run before application create if device info setup is to be skipped
 * there.
 */
package com.fensatec;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleObserver;

import com.fensatec.bean.FNProductDetails;
import com.fensatec.broadcast.IFNPlugin;
import com.fensatec.callback.IFNCompleteCallback;
import com.fensatec.callback.IFNSysCallback;
import com.fensatec.common.data.SharedPreUtil;
import com.fensatec.common.log.FNLog;
import com.fensatec.conf.GameConf;
import com.fensatec.info.FNQueryInfoController;
import com.fensatec.info.FNQueryInfoManager;
import com.fensatec.lifecycles.FNActivityLifecycleCallbacks;
import com.fensatec.lifecycles.FNLifecycleBroadcast;
import com.fensatec.missions.FNMissions;
import com.fensatec.purchase.FNPurchaseManager;
import com.fensatec.user.FNRoleinfo;
import com.fensatec.user.FNUserinfo;
import com.fensatec.util.FNUtils;
import com.fensatec.util.ProcessUtil;
import com.fensatec.util.ShareHelp;
import com.fensatec.util.device_id.FNDeviceIdManager;
import com.fensatec.util.device_id.FNDeviceInfo;
import com.fensatec.util.device_id.drm.DrmDeviceId;
import com.fensatec.util.device_id.gps.GpsAdidHelper;
import com.fensatec.util.device_id.guid.GuidHelper;
import com.fensatec.util.device_id.oaid.OaidV2Helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FNContext implements LifecycleObserver {
    private static final String TAG = FNContext.class.getSimpleName();
    /**
     * Starts empty, and setAdClickId ignores empty input, so once a value is set it can only be
     * replaced by another non-empty value.
     */
    private static String adClickId = "";
    public static String cnAdid;
    public static String guid;
    public static String DeviceName = "";
    public static String ANDROIDID = "";
    public static String MAC1 = "";
    public static String drmid;
    public static String MAC2 = "";
    public static String IMEI = "";
    public static String IPV6 = "";
    public static String adjustId;
    /**
     * Stays 0 unless the ACE check passes during application create, which sets it to 1.
     */
    public static int protect = 0;
    public static boolean is_emulator = false;
    public static boolean isReadPrivacy = false;
    public static boolean hasCustomerService = false;
    public static boolean isDebug = false;
    public static boolean sdkCheckPrivacy = false;
    /**
     * Decided by checkIsNewDevice during application create, and can be overridden later through
     * setIsNewDevice.
     */
    private boolean isFirstOpen = false;
    public static boolean isCheckPrivacy = false;
    public static boolean isLoginCbHolded = false;
    /**
     * setPrivacyEnabled keeps this the opposite of isPrivacyEnabled; with the defaults, privacy
     * mode is off and agreement is true.
     */
    public static boolean agreePrivacy = true;
    private static boolean isPrivacyEnabled = false;
    public static String channelSubPackageId = "";

    /**
     * Created on first getInstance and cleared by destroyInstance; a later getInstance builds a
     * new instance with a new background thread.
     */
    private static FNContext smInstance;
    private final FNAnalysis analysis;
    private Application application;
    /**
     * Guards onLifecycleApplicationCreate so that only the first call does any work.
     */
    private boolean isInitialized;
    private final List<IFNPlugin> plugins = new ArrayList<>();
    private final Handler bgThreadHandler;
    private final Handler uiThreadHandler;
    /**
     * Stays null until the first addSdkInfo call; getSdkInfo hides the null from callers.
     */
    private HashMap<String, Object> sdkInfo;
    private String pushInfo = "";
    private String adSourceName = "";
    private String deeplinkQuery = "";

    /**
     * Joins the main and sub channel meta-data with a dash, for example "A" and "B" give "A-B" and
     * a missing sub channel gives "A". A missing main channel yields "" even when a sub channel is
     * set.
     */
    public static String getAppChannel() {
        String mainChannel = FNUtils.getApplicationMetaData("FN_CHANNEL_ID");
        if (TextUtils.isEmpty(mainChannel)) return "";
        String subChannel = FNUtils.getApplicationMetaData("FN_SUB_CHANNEL_ID");
        if (TextUtils.isEmpty(subChannel)) {
            return mainChannel;
        } else {
            return mainChannel + "-" + subChannel;
        }
    }

    public static String getChannelSubPackageId() {
        return channelSubPackageId;
    }

    public static String getDeviceId() {
        // Caches the DRM id, but a null or empty result is queried again on every call until a
        // non-empty value comes back.
        if (drmid == null || drmid.isEmpty()) {
            drmid = DrmDeviceId.getDrmId();
        }
        return drmid;
    }

    public static String getFnPackageId() {
        String subChannel = FNUtils.getApplicationMetaData("FN_SUB_CHANNEL_ID");
        // TextUtils.isEmpty also matches null, so absent meta-data comes back as "" and never as
        // null.
        if (TextUtils.isEmpty(subChannel)) {
            return "";
        }
        return subChannel;
    }

    private FNContext() {
        // 创建后台线程
        HandlerThread handlerThread = new HandlerThread("FNAnalysisWorkerThread");
        // Work posted to bgThreadHandler runs one item at a time, in post order, on this thread,
        // while uiThreadHandler runs on the main thread.
        handlerThread.start();
        bgThreadHandler = new Handler(handlerThread.getLooper());
        uiThreadHandler = new Handler(Looper.getMainLooper());

        bgThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                FNLog.d(TAG, "FNContext background thread started");
            }
        });

        // The analysis object is built after both handlers exist, so it is available as soon as
        // getInstance returns.
        analysis = new FNAnalysis();
        FNLog.d(TAG, "FNContext Singleton instance created");
    }

    public static FNContext getInstance() {
        // Double-checked creation under the class lock, so concurrent first calls share a single
        // instance and a single worker thread.
        if (smInstance == null) {
            synchronized (FNContext.class) {
                if (smInstance == null) {
                    smInstance = new FNContext();
                }
            }
        }
        return smInstance;
    }

    public FNAnalysis getAnalysis() {
        return analysis;
    }

    public Context getApplicationContext() {
        // Null until onLifecycleApplicationCreate has stored the application.
        return application;
    }

    public Handler getBgThreadHandler() {
        return bgThreadHandler;
    }

    public Handler getUiThreadHandler() {
        return uiThreadHandler;
    }

    public static boolean isNeedShowRealName() {
        // True only when the config demands real-name verification and the player has not yet
        // completed it.
        return GameConf.needRealName && !GameConf.isRealNamed;
    }

    public void destroy() {
        bgThreadHandler.getLooper().quitSafely();
    }

    public String getAdSourceName() {
        FNLog.d(TAG, "getAdSourceName >> adSourceName:" + adSourceName);
        return adSourceName;
    }

    public String getDeeplinkQuery() {
        FNLog.d(TAG, "getDeeplinkQuery >> deeplinkQuery:" + deeplinkQuery);
        return deeplinkQuery;
    }

    public Activity getGameActivity() {
        return FNActivityLifecycleCallbacks.getInstance().getCurMainActivity();
    }

    public boolean getIsFirstOpen() {
        return isFirstOpen;
    }

    public List<IFNPlugin> getPlugins() {
        return this.plugins;
    }

    public String getPushInfo() {
        FNLog.d(TAG, "getPushInfo >> pushInfo:" + pushInfo);
        return pushInfo;
    }

    public HashMap<String, Object> getSdkInfo() {
        FNLog.d(TAG, "getSdkInfo >>");
        // Before any addSdkInfo call this returns a fresh empty map, so changes a caller makes to
        // it are not kept; after that it returns the live map.
        if (sdkInfo == null) {
            return new HashMap<>();
        }
        return sdkInfo;
    }

    private void checkIsNewDevice() {
        Context ctx = getInstance().getApplicationContext();
        // First open means neither the fnDeviceId nor the adjustId preference key exists. adjustId
        // is checked only when fnDeviceId is missing, so a missing fnDeviceId with a stored
        // adjustId gives false. The check reads through getApplicationContext, so application must
        // already be set.
        isFirstOpen = !SharedPreUtil.containsKey(ctx, "fnDeviceId");
        FNLog.d(TAG, "TestLogin1 checkIsNewDevice isFirstOpen:" + isFirstOpen);
        if (isFirstOpen) {
            isFirstOpen = !SharedPreUtil.containsKey(ctx, "adjustId");
            FNLog.d(TAG, "TestLogin2 checkIsNewDevice isFirstOpen:" + isFirstOpen);
        }
    }

    public String generateStandAloneGameUID() {
        return "";
    }

    public static void destroyInstance() {
        if (smInstance != null) {
            // Clears the reference only when an instance exists, so repeated calls do nothing.
            smInstance.destroy();
            smInstance = null;
        }
    }

    public void initDeviceInfo() {
        FNLog.d(TAG, "initDeviceInfo >>");
        // Initialises device info first. Only after FNDeviceIdManager reports completion are the
        // account-info query and then the update check queued, in that order.
        FNDeviceInfo.getInstance().init(FNApplication.getAppContext());
        FNDeviceIdManager.getInstance().initDeviceId(new IFNCompleteCallback() {
            @Override
            public void Done() {
                FNLog.d(FNContext.TAG, "FNDeviceIdManager Done");
                //查询device的账号信息
                FNMissions.addQueryAccountInfoMission(null);
                //检查更新
                FNAppUpdate.checkUpdate();
            }
        });
    }
    public void addPlugin(IFNPlugin plugin) {
        // Skips a plugin already in the list by equals, so each plugin is held once and the list
        // keeps insertion order.
        if (!this.plugins.contains(plugin)) {
            this.plugins.add(plugin);
        }
    }

    public void onCreateRole() {
        FNLog.d(TAG, "onCreateRole >>");
        // Only broadcasts the event; unlike the other player events, the analysis object is not
        // notified.
        FNLifecycleBroadcast.getInstance().onCreateRole();
    }

    public void onLifecycleApplicationCreate(Application application) {
        // This first unlocked check is a fast path; the check is repeated under the lock because
        // two threads can pass it together.
        if (isInitialized) {
            return;
        }

        FNLog.d(TAG, "FNContext onLifecycleApplicationCreate");
        synchronized (this) {
            if (isInitialized) {
                return;
            }

            // The flag is set before any setup work, so a failure part-way through is not retried
            // by a later call.
            isInitialized = true;
            FNLog.e("FNContext", "FNContext initialize");
            this.application = application;
            // Runs in every process, before the main-process check, and relies on application
            // being assigned just above.
            checkIsNewDevice();
            // Secondary processes stop here, without lifecycle callbacks, IDs, analysis providers,
            // the create broadcast or device info.
            if (!ProcessUtil.isMain(application)) {
                FNLog.d(TAG, "not_main_thread");
                return;
            }
            isReadPrivacy = SharedPreUtil.getBoolean(application, "isReadPrivacy", false);
            this.application.registerActivityLifecycleCallbacks(FNActivityLifecycleCallbacks.getInstance());

            // 获取DRM设备ID
            drmid = DrmDeviceId.getDrmId();

            // 是否debug模式
            String metaValue = FNUtils.getApplicationMetaData("FN_DEBUG");
            // Only the exact string "true" enables debug, so null or "TRUE" leaves it off.
            isDebug = "true".equals(metaValue);

            // 获取GUID
            guid = GuidHelper.getPrefixedGuid(this.application);

            // 注册异步获取的设备ID: OAID(国内)、GpsAdid(海外); 模块插件可在创建时替换
            FNDeviceIdManager.registerDeviceHandler(FNDeviceIdManager.OAID, callback -> new OaidV2Helper(callback::Done).getDeviceIds(this.application));
            FNDeviceIdManager.registerDeviceHandler(FNDeviceIdManager.GpsAdid, new GpsAdidHelper());

            // Ace加固方案验证, 并赋值protect
            boolean isAceProtected = FNUtils.checkAce(this.application);
            if (isAceProtected) {
                protect = 1;
                FNLog.i(TAG, "当前是ACE加固方式出包！protect:" + protect);
            }
            if (!isAceProtected) {
                FNLog.w(TAG, "注意包体安全！");
            }
            // Providers are added from the registered factories before the create broadcast and
            // the missions below are issued.
            analysis.addProviderFromFactory();
            FNQueryInfoManager.getInstance().registerController(new FNQueryInfoController());
            FNLifecycleBroadcast.getInstance().onLifecycleApplicationCreate();
            // 非海外需要获取ipv6
            if (!FNUtils.IsOverseas()) {
                // The IPV6 query is queued only for non-overseas builds.
                FNMissions.addQueryIPV6Mission();
            }

            // When setPrivacyEnabled(true) was called before this point, device info and device-ID
            // setup are not started here.
            if (!isPrivacyEnabled) {
                initDeviceInfo();
            }
        }
    }

    public void onLoadingComplete() {
        FNLog.d(TAG, "onLoadingComplete");
        // Broadcast listeners are notified before the analysis object, the same order every player
        // event below follows.
        FNLifecycleBroadcast.getInstance().onLoadingComplete();
        analysis.onLoadingComplete();
    }

    public void onLogin(FNRoleinfo roleInfo) {
        FNLog.d(TAG, "onLogin >> roleInfo:" + roleInfo);
        // The role is stored in FNUserinfo before the broadcast and analysis are notified.
        FNUserinfo.getInstance().initRole(roleInfo);
        FNLifecycleBroadcast.getInstance().onPlayerLogin();
        analysis.onPlayerLogin();
    }

    public void onPlayerLevelUp() {
        FNLog.d(TAG, "onPlayerLevelUp >>");
        FNLifecycleBroadcast.getInstance().onPlayerLevelUp();
        analysis.onPlayerLevelUp();
    }

    public void onPlayerLogout() {
        FNLog.d(TAG, "onPlayerLogout()");
        FNLifecycleBroadcast.getInstance().onPlayerLogout();
        analysis.onPlayerLogout();
    }

    public void onPlayerRegister() {
        FNLog.d(TAG, "onPlayerRegister >>");
        FNLifecycleBroadcast.getInstance().onPlayerRegister();
        analysis.onPlayerRegister();
    }

    public void setAdSourceName(String name) {
        FNLog.d(TAG, "setAdSourceName >> adSourceName:" + name);
        adSourceName = name;
    }

    public void setDeeplinkQuery(String query) {
        FNLog.d(TAG, "setDeeplinkQuery >> deeplinkQuery:" + query);
        deeplinkQuery = query;
    }

    public void setIsNewDevice(boolean newDevice) {
        FNLog.d(TAG, "TestLogin3 setIsNewDevice:" + newDevice);
        // Overrides the value computed by checkIsNewDevice.
        isFirstOpen = newDevice;
    }

    public void addSdkInfo(String key, Object value) {
        FNLog.d(TAG, "addSdkInfo >> key:" + key + " value:" + value);
        // Creates the map on first use; a repeated key replaces the earlier value, and an
        // exception from put is only logged.
        if (sdkInfo == null) {
            sdkInfo = new HashMap<>();
        }
        try {
            sdkInfo.put(key, value);
        } catch (Exception e) {
            FNLog.e(TAG, "addSdkInfo >> exception:" + e.getMessage());
        }
    }

    public static void setAdClickId(String clickId) {
        if (TextUtils.isEmpty(clickId)) return;
        adClickId = clickId;
    }

    public static String getAdClickId() {
        return adClickId;
    }

    public void setPushInfo(String info) {
        FNLog.d(TAG, "setPushInfo >> info:" + info);
        // Empty input is ignored, and the first non-empty value is kept: setting "a" and then "b"
        // leaves "a".
        if (TextUtils.isEmpty(info)) {
            return;
        }
        if (!TextUtils.isEmpty(pushInfo)) {
            // 已有pushInfo时不覆盖
            return;
        }
        pushInfo = info;
        FNLog.i(TAG, "setPushInfo >> pushInfo:" + pushInfo);
    }

    public void setPrivacyEnabled(boolean enabled) {
        // Also sets agreePrivacy to the opposite value, so enabling privacy mode withdraws the
        // default agreement.
        isPrivacyEnabled = enabled;
        agreePrivacy = !enabled;
    }

    private static void InitOverseas(Activity activity) {
        // Broadcasts privacy authorization as granted and starts the product-info query, whose
        // result is only logged. It then queues a share-info request and stores a non-null result
        // in ShareHelp.
        FNLifecycleBroadcast.getInstance().onPrivacyAuthorization(true);
        //查询商品信息
        FNPurchaseManager.getInstance().queryProductInfo(new IFNSysCallback<List<FNProductDetails>>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                FNLog.d(TAG, "InitIsOverseas queryProductInfo: onError");
            }

            @Override
            public void onSuccess(List<FNProductDetails> products) {
                FNLog.d(TAG, "InitIsOverseas queryProductInfo: onSuccess");
            }
        });
        //查询分享信息
        FNMissions.addShareInfoMission(activity, null, new IFNSysCallback<JSONObject>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                FNLog.e(TAG, "addShareInfoMission error: " + errorMsg);
            }

            @Override
            public void onSuccess(JSONObject result) {
                if (result != null) {
                    ShareHelp.setShareInfo(result);
                }
            }
        });
    }

    public void setOverseaInit(Activity activity) {
        // Outside overseas builds this only logs and returns.
        if (!FNUtils.IsOverseas()) {
            FNLog.d(TAG, "setOverseaInit");
            return;
        }
        InitOverseas(activity);
}
    /**
     * A callback that receives one plugin at a time.
     */
    public interface IPluginHandler {
        void handlePlugin(IFNPlugin plugin);
    }
}
