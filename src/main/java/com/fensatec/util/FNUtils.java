/*
 * Static helpers for an Android SDK: they read the host app's manifest, package and version data,
 * device locale, network and device traits, and they open browsers, target apps and settings
 * pages. Most entry points get their Context from FNContext's application context, so that
 * singleton must be set up first. initFlags should run early: it fills the shared meta-data cache
 * and sets the overseas and production flags that later decide login defaults and asset checks.
 * Several lookups cache their result in static fields for the life of the process, and only a
 * successful lookup is stored.
 */
package com.fensatec.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import com.fensatec.FNApplication;
import com.fensatec.FNContext;
import com.fensatec.bean.LanguageBean;
import com.fensatec.cpsdk.BuildConfig;
import com.fensatec.common.data.SharedPreUtil;
import com.fensatec.common.io.StreamUtil;
import com.fensatec.common.log.FNLog;
import com.fensatec.common.runtime.EmulatorDetect;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Holds no instance state; every member is static, and the cached fields are filled lazily on
 * first use.
 */
public class FNUtils {
    private static final String Tag = FNUtils.class.getSimpleName();

    /**
     * Locale tags that getLanguage returns; device locales outside Chinese, Japanese and Korean
     * all map to the English tag.
     */
    public interface Language {
        String LANGUAGE_ZH_CN = "zh-CN";
        String LANGUAGE_EN_US = "en-US";
        String LANGUAGE_ZH_TW = "zh-TW";
        String LANGUAGE_JA_JP = "ja-JP";
        String LANGUAGE_KO_KR = "ko-KR";
    }

    /**
     * Stays false until initFlags finds FN_CGI_PREFIX and its value contains the overseas host
     * suffix.
     */
    private static boolean isOverseasFlag;
    /**
     * Starts true, so a manifest without FN_CGI_PREFIX, or a call made before initFlags, is
     * treated as production.
     */
    private static boolean isProduction = true;
    private static String cachedPackageName;
    private static String cachedAppVersionName;
    private static Long cachedAppVersionCode;
    /**
     * Volatile so the double-checked locking in getApplicationMetaData publishes a fully built map
     * to threads that read it without the lock.
     */
    private static volatile Map<String, String> cachedMetaData;
    /**
     * Boxed so null can mean "not yet detected"; it is filled only once privacy consent has been
     * given.
     */
    private static Boolean cachedIsEmulator;
    private static Boolean cachedIsRoot;

    /**
     * Call once at startup with the Application, because it also performs the first meta-data read
     * that fills the process-wide cache.
     */
    public static void initFlags(Application application) {
        // This check only logs; startup carries on whether or not a libmono .so file is packaged.
        if (hasLibMonoSoFile(application)) {
            Log.e(Tag, "存在libmono*.so 请检查是否为Unity Mono方式出包，兼容性检查！");
        }
        // When FN_CGI_PREFIX is absent, both flags keep their defaults: not overseas, and
        // production.
        String cgiPrefix = getApplicationMetaData(application, "FN_CGI_PREFIX");
        if (cgiPrefix != null) {
            isOverseasFlag = cgiPrefix.contains(".publisher.example");
            // The value counts as production only if it contains one of the two listed hosts, so
            // any other prefix sets the flag false.
            isProduction = cgiPrefix.contains("mprogram.gamestudio.example") || cgiPrefix.contains("mprogram.publisher.example");
            FNLog.d(Tag, "isOverseasFlag:" + isOverseasFlag + " isProduction:" + isProduction);
        }
    }

    /**
     * Joins the app version name, app version code and SDK build code with dashes; for example
     * name 1.2 and code 5 give "1.2-5-" and then the SDK code. A failed lookup shows up as "null"
     * for the name and "0" for the code.
     */
    public static String getVersionInfo() {
        return getAppVersionName() + "-" + getAppVersionCode() + "-" + BuildConfig.FN_SDK_VERSION_CODE;
    }

    public static boolean IsOverseas() {
        return isOverseasFlag;
    }

    public static boolean IsProduction() {
        return isProduction;
    }

    /**
     * Checks only the top level of the assets folder. The sought name is trimmed, but the listed
     * names are not. fileName must be non-null.
     */
    public static boolean isFileExists(final Context context, final String fileName) {
        //得到资源
        AssetManager am = context.getAssets();
        //得到该目录下的文件
        try {
            String[] fileNames = am.list("");
            for (int i = 0; i < fileNames.length; i++) {
                if (fileNames[i].equals(fileName.trim())) {
                    Log.d(Tag, fileName + "存在");
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(Tag, fileName + "不存在");
            return false;
        }
        Log.d(Tag, fileName + "不存在");
        return false;
    }

    /**
     * 获取全局meta-data
     *
     * @param key key
     * @return value
     */
    public static String getApplicationMetaData(final String key) {
        // Uses the FNContext application context, which only matters when this is the call that
        // first fills the cache.
        return getApplicationMetaData(FNContext.getInstance().getApplicationContext(), key);
    }

    /**
     * A zero-length array used only as the monitor for filling cachedMetaData.
     */
    private final static byte[] cachedMetaDataLock = new byte[0];

    /**
     * Fills a process-wide cache on the first call and answers every later call from it, so the
     * context passed in later has no effect.
     */
    public static String getApplicationMetaData(final Context context, final String key) {
        if (cachedMetaData == null) {
            synchronized (cachedMetaDataLock) {
                if (cachedMetaData == null) {
                    try {
                        // Reading with GET_META_DATA is what makes appInfo.metaData available at
                        // all.
                        ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                        // Filled before it is published, so a reader without the lock never sees a
                        // half-built map. A manifest without meta-data gives an empty one.
                        Map<String, String> metaData = new HashMap<>();
                        Set<String> keySet = appInfo.metaData != null ? appInfo.metaData.keySet() : Collections.<String>emptySet();
                        for (String metaKey : keySet) {
                            // 只获取特定前缀开头的meta-data
                            if (metaKey.startsWith("FN_") || metaKey.startsWith("XG")) {
                                // String.valueOf turns non-string manifest values into text, for
                                // example an integer 3 becomes "3" and a boolean becomes "true".
                                String value = String.valueOf(appInfo.metaData.get(metaKey));
                                metaData.put(metaKey, value);
                            }
                        }
                        cachedMetaData = metaData;
                    } catch (PackageManager.NameNotFoundException e) {
                        // The cache stays null after this failure, so the next call tries the
                        // package lookup again.
                        Log.d(Tag, e.getMessage() + e);
                    }
                }
            }
        }
        // 校验 cachedMetaData
        if (cachedMetaData == null) {
            return null;
        }

        return cachedMetaData.get(key);
    }

    /**
     * Maps FN_GAME_PLATFORM to a pay type, and unlisted or absent platforms get 11.
     */
    public static int getCurrentPayType() {
        // String.valueOf turns a missing platform into the text "null", which falls to the default
        // case and returns 11.
        switch (String.valueOf(getApplicationMetaData("FN_GAME_PLATFORM"))) {
            case "MiBilling":
                return 23251;
            case "Samsung":
                return 200;
            case "Official":
                return 202;
            case "Goat":
                return 23250;
            case "OneStore":
                return 24;
            case "JueFeng":
                return 202;
            default:
                return 11;
        }
    }

    /**
     * Listed platforms get a fixed login type. Any other platform uses the remembered or default
     * type, which depends on the restart marker, FN_AUTO_LOGIN and the overseas flag.
     */
    public static int getLoginType() {
        switch (String.valueOf(getApplicationMetaData("FN_GAME_PLATFORM"))) {
            case "HuaWei":
                return 102;
            case "Goat":
                return 101;
            case "JueFeng":
                return 13;
            case "DouYin":
                return 17;
            default:
                int lastLoginType = 0;
                final Context context = FNContext.getInstance().getApplicationContext();
                // The restart marker works once: it is removed here, so this call returns 0 and
                // the next call goes on to the auto-login checks.
                if (SharedPreUtil.containsKey(context, "restartShowLogin")) {
                    SharedPreUtil.removeKey(context, "restartShowLogin");
                    FNLog.d(Tag, "RestartShowLogin");
                    return lastLoginType;
                }

                // Auto-login needs the meta-data to be exactly "true"; a missing value or "TRUE"
                // returns 0.
                if (!"true".equals(FNUtils.getApplicationMetaData("FN_AUTO_LOGIN"))) {
                    Log.d(Tag, "AutoLogin is false");
                    return lastLoginType;
                }
                if (SharedPreUtil.containsKey(context, "usr.login.lastLoginType")) {
                    // The default of 1 is never used, because this branch runs only when the key
                    // exists.
                    lastLoginType = SharedPreUtil.getInt(context, "usr.login.lastLoginType", 1);
                    FNLog.d(Tag, "Auto Login LastLoginType:" + lastLoginType);
                } else {
                    // With no stored type, overseas builds default to type 1 and domestic builds
                    // default to type 0.
                    if (IsOverseas()) {
                        lastLoginType = 1;
                    } else {
                        lastLoginType = 0;
                    }
                }
                return lastLoginType;
        }
    }

    /**
     * Returns an empty string for a null context or any failure. A label that is not a String
     * fails the cast and so also ends in the empty string.
     */
    public static String getAppName(Context context) {
        FNLog.i(Tag, "正在获取AppName");
        if (context == null) {
            return "";
        }
        PackageManager packageManager = context.getPackageManager();
        String ret;
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            ret = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (Exception e) {
            FNLog.e(Tag, "Exception in getAppName", e);
            ret = "";
        }
        return ret;
    }

    /**
     * Returns 0 when the context is null or the application info cannot be read.
     */
    public static int getTargetVersion(Context context) {
        FNLog.i(Tag, "正在获取targetVersion");
        if (context == null) {
            return 0;
        }
        int targetVersion;
        try {
            targetVersion = context.getApplicationInfo().targetSdkVersion;
        } catch (Exception e) {
            FNLog.e(Tag, "Exception in getTargetVersion", e);
            targetVersion = 0;
        }
        return targetVersion;
    }

    public static PackageInfo getPackageInfo() {
        final Context context = FNContext.getInstance().getApplicationContext();
        final PackageManager manager = context.getPackageManager();
        String pkgName = context.getPackageName();
        try {
            return manager.getPackageInfo(pkgName, 0);
        } catch (Throwable throwable) {
            Log.d(Tag, throwable.getMessage() + throwable);
        }
        return null;
    }

    /**
     * Returns the version code as text, or an empty string for a null context or a failed lookup.
     * From API 28 it uses the long code, which includes the major part.
     */
    public static String getVersionCode(Context context) {
        FNLog.i(Tag, "正在获取versionCode");
        if (context == null) {
            return "";
        }
        String versionCode;
        String pkgName = getPackageName(context);
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo packageInfo = manager.getPackageInfo(pkgName, 0);
            // Before API 28 only the int versionCode field exists, so the long accessor cannot be
            // called.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = String.valueOf(packageInfo.getLongVersionCode());
            } else {
                versionCode = String.valueOf(packageInfo.versionCode);
            }
        } catch (Exception e) {
            FNLog.e(Tag, "Exception in getVersionCode", e);
            versionCode = "";
        }
        return versionCode;
    }

    /**
     * Cached for the life of the process; the package name of a running app does not change.
     */
    public static String getPackageName() {
        if (cachedPackageName == null) {
            Context context = FNContext.getInstance().getApplicationContext();
            cachedPackageName = context.getPackageName();
        }
        return cachedPackageName;
    }

    /**
     * Only a successful lookup is cached, so after a failure this returns null and the next call
     * tries again.
     */
    public static String getAppVersionName() {
        if (cachedAppVersionName == null) {
            Context context = FNContext.getInstance().getApplicationContext();
            PackageManager manager = context.getPackageManager();
            String pkgName = context.getPackageName();
            try {
                PackageInfo packageInfo = manager.getPackageInfo(pkgName, 0);
                cachedAppVersionName = packageInfo.versionName;
            } catch (Throwable throwable) {
                Log.d(Tag, throwable.getMessage() + throwable);
            }
        }
        return cachedAppVersionName;
    }

    /**
     * A failure returns 0 without caching it, so a later call retries the lookup.
     */
    public static Long getAppVersionCode() {
        if (cachedAppVersionCode != null) {
            return cachedAppVersionCode;
        }
        Context context = FNContext.getInstance().getApplicationContext();
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                cachedAppVersionCode = (long) packageInfo.versionCode;
            } else {
                // If the long accessor throws, the code falls back to the int field and still
                // caches a value.
                try {
                    cachedAppVersionCode = packageInfo.getLongVersionCode();
                } catch (Exception e) {
                    cachedAppVersionCode = (long) packageInfo.versionCode;
                    e.printStackTrace();
                }
            }
            return cachedAppVersionCode;
        } catch (Throwable throwable) {
            Log.d(Tag, throwable.getMessage() + throwable);
            return 0L;
        }
    }

    /**
     * Finds the string resource by name at runtime; an id of 0 or below means it is missing, and
     * the method then returns an empty string.
     */
    public static String getGoogleLoginClientId() {
        Context context = FNContext.getInstance().getApplicationContext();
        int googleApiClientStringId = com.fensatec.common.data.ResourceUtil.getIdByName(context,
                "google_login_client_id", "string");
        if (googleApiClientStringId > 0) {
            return com.fensatec.common.data.ResourceUtil.getStringById(context, googleApiClientStringId);
        }
        return "";
    }

    /**
     * Returns null on failure, unlike getAppName, which returns an empty string.
     */
    public static String getApplicationName() {
        Context context = FNContext.getInstance().getApplicationContext();
        PackageManager manager = context.getPackageManager();
        try {
            return String.valueOf(manager.getApplicationLabel(context.getApplicationInfo()));
        } catch (Throwable throwable) {
            Log.d(Tag, throwable.getMessage() + throwable);
            return null;
        }
    }

    /**
     * Walks the manifest's activities in order and returns the first one whose own meta-data has
     * FN_MAIN_ACTIVITY set to true. It returns null if none does or if any lookup throws.
     */
    public static String getGameActivityClassName(Context context) {
        try {
            final PackageManager packageManager = context.getPackageManager();
            String pkgName = getPackageName();
            PackageInfo packageInfo = packageManager.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
            ActivityInfo[] activityInfos = packageInfo.activities;
            if (activityInfos == null) {
                return null;
            }
            for (ActivityInfo activityInfo : activityInfos) {
                ComponentName componentName = new ComponentName(pkgName, activityInfo.name);
                // GET_ACTIVITIES does not load each activity's meta-data, so every activity has to
                // be queried again with GET_META_DATA.
                ActivityInfo activityMetaInfo = packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA);
                Bundle bundle = activityMetaInfo.metaData;
                if (bundle != null) {
                    if (bundle.getBoolean("FN_MAIN_ACTIVITY")) {
                        return activityInfo.name;
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * 获取设备语言信息
     */
    public static String getLang() {
        // From API 24 the first entry of the user's locale list is used, because it reflects the
        // preferred language more closely than the default locale.
        @SuppressLint("ObsoleteSdkInt") Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? LocaleList.getDefault().get(0) : Locale.getDefault();
        String language = locale.getLanguage();
        // The script can be an empty string, for example for a locale built only from language and
        // country.
        String script = locale.getScript();
        String region = locale.getCountry();
        FNLog.d(Tag, "getLang >> 获取设备语言 language:" + language + " script:" + script + " region:" + region);
        String langInfo;
        LanguageBean languageBean = new LanguageBean();
        languageBean.setLanguage(language);
        languageBean.setScript(script);
        languageBean.setRegion(region);
        langInfo = languageBean.toString();
        FNLog.i(Tag, "getLang >> 获取设备语言: " + langInfo);
        return langInfo;
    }

    /**
     * 获取手机系统语言
     */
    public static String getLanguage() {
        @SuppressLint("ObsoleteSdkInt") Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? LocaleList.getDefault().get(0) : Locale.getDefault();
        // Builds a language-country string; for example Hong Kong Chinese gives "zh-HK" and an
        // empty country gives "zh-".
        final String deviceLanguage = locale.getLanguage() + "-" + locale.getCountry();
        final String language;
        if (deviceLanguage.equals(Language.LANGUAGE_ZH_CN)) {
            language = Language.LANGUAGE_ZH_CN;
        } else if (deviceLanguage.startsWith("zh-")) {
            language = Language.LANGUAGE_ZH_TW;
        } else if (deviceLanguage.startsWith("ja-")) {
            language = Language.LANGUAGE_JA_JP;
        } else if (deviceLanguage.startsWith("ko-")) {
            language = Language.LANGUAGE_KO_KR;
        } else {
            language = Language.LANGUAGE_EN_US;
        }

        FNLog.d(Tag, "getLanguage >> 获取设备语言（网页端） lang:" + language);
        return language;
    }

    /**
     * FN_PAY_METHOD is split on the pipe character; for example "A|B" gives [A, B], and a missing
     * or empty value gives [WX]. The returned list has a fixed size, so callers cannot add to it
     * or remove from it.
     */
    public static List<String> getPayMethodList() {
        String fnPayMethod = FNUtils.getApplicationMetaData("FN_PAY_METHOD");
        if (TextUtils.isEmpty(fnPayMethod)) {
            fnPayMethod = "WX";
        }
        FNLog.d("fnPayMethod:" + fnPayMethod);
        // TextUtils.split takes a regular expression, so the pipe must be escaped or it would
        // match everywhere.
        String[] payMethods = TextUtils.split(fnPayMethod, "\\|");
        FNLog.d("payMethods:" + TextUtils.join(",", payMethods));
        return Arrays.asList(payMethods);
    }

    public static List<String> getLoginMethodList() {
        String subChannelMeta = FNUtils.getApplicationMetaData("FN_SUB_CHANNEL_LOGIN_METHOD");
        String fnLoginMethodsStr;
        // The sub-channel list wins only when it is non-empty and the channel sub-package id is
        // also set; otherwise the general login list applies.
        if (!TextUtils.isEmpty(subChannelMeta) && !TextUtils.isEmpty(FNContext.getChannelSubPackageId())) {
            fnLoginMethodsStr = subChannelMeta;
        } else {
            fnLoginMethodsStr = FNUtils.getApplicationMetaData("FN_LOGIN_METHOD");
        }
        if (TextUtils.isEmpty(fnLoginMethodsStr)) {
            // A missing or empty login list falls back to "TEL|PASSWORD".
            fnLoginMethodsStr = "TEL|PASSWORD";
        }
        FNLog.d("fnLoginMethodsStr:" + fnLoginMethodsStr);
        String[] fnLoginMethods = TextUtils.split(fnLoginMethodsStr, "\\|");
        return Arrays.asList(fnLoginMethods);
    }

    /**
     * Fills the device fields that FNContext shares and logs each one; as written, getIMEI and
     * getLocalMacAddressFromWifiInfo give empty strings.
     */
    public static void getAuthorizationParam() {
        final Context context = FNContext.getInstance().getApplicationContext();
        FNContext.MAC1 = FNUtils.getLocalMacAddressFromWifiInfo(context);
        FNContext.ANDROIDID = FNUtils.getAndroidId(context);
        FNContext.IMEI = getIMEI(context);
        FNContext.DeviceName = FNUtils.getDeviceName(context);

        FNLog.i("PrivacyMission", "getAuthorizationParam >> MAC1:" + FNContext.MAC1);
        FNLog.i("PrivacyMission", "getAuthorizationParam >> AndroidId:" + FNContext.ANDROIDID);
        FNLog.i("PrivacyMission", "getAuthorizationParam >> IMEI:" + FNContext.IMEI);
        FNLog.i("PrivacyMission", "getAuthorizationParam >> DeviceName:" + FNContext.DeviceName);
    }

    /**
     * Reads the cached id from shared preferences first. When the cached value is empty or null,
     * it queries the system and stores whatever it gets, so a null result is queried again next
     * time.
     */
    public static String getAndroidId(Context context) {
        String id = SharedPreUtil.getString(context, "android_id", "");
        if (!TextUtils.isEmpty(id)) {
            FNLog.e("PrivacyMission", "getAndroidId >> 本地缓存AndroidId:" + id);
            return id;
        }

        id = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        SharedPreUtil.putString(context, "android_id", id);
        return id;
    }

    @SuppressLint("all")
    public static String getIMEI(Context context) {
        return "";
    }

    @SuppressLint("all")
    public static String getDeviceName(Context context) {
        // Reads the user-visible device name from global settings; the result can be null when the
        // setting is not present.
        return Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
    }


    @SuppressLint("all")
    public static String getLocalMacAddressFromWifiInfo(Context context) {
        return "";
    }

    @SuppressLint("all")
    public static String getMacDefault(Context context) {
        // The connection info is fetched before the WLAN check, so when WLAN is off the result is
        // discarded and null is returned.
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        if (!wifi.isWifiEnabled()) {
            //必须先打开WLAN开关才能读到
            return null;
        }
        String mac = info.getMacAddress();
        SharedPreUtil.putString(context, "mac", "");
        Log.e("PrivacyMission", "Android 6.0之前获取的mac：" + mac);
        return mac;
    }

    /**
     * Runs a shell read of the wlan0 address file and returns the first output line trimmed. It
     * returns null when there is no output or the command fails.
     */
    public static String getMacAddress() {
        String strMacAddr = null;
        try {
            //get the inputstream of  command line
            Process p = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
            InputStream ins = p.getInputStream();
            InputStreamReader ir = new InputStreamReader(ins);
            LineNumberReader input = new LineNumberReader(ir);
            String result = "";
            while (result != null) {
                result = input.readLine();
                if (result != null) {
                    strMacAddr = result.trim();//去空格
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.e("PrivacyMission", "Android 6.0-7.0 获取的mac:" + strMacAddr);
        return strMacAddr;
    }

    /**
     * android 7.0之后获取mac地址
     * 遍历循环所有的网络接口，找到接口是 wlan0
     */
    private static String getMacFromHardware() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }
                StringBuilder macText = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits plus a colon, for example bytes
                    // 0A and 1B give "0A:1B:". The trailing colon is removed below to give
                    // "0A:1B".
                    macText.append(String.format("%02X:", b));
                }
                if (!TextUtils.isEmpty(macText)) {
                    macText.deleteCharAt(macText.length() - 1);
                }
                Log.e("PrivacyMission", "Android 7.0之后获取的mac：" + macText.toString());
                return macText.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Returns the full printed stack trace as a string, or an empty string for a null throwable.
     */
    public static String getStackTrace(Throwable throwable) {
        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        if (throwable == null) {
            return "";
        }
        try {
            throwable.printStackTrace(printWriter);
            return result.toString();
        } finally {
            printWriter.close();
        }
    }

    /**
     * 跳转至手机浏览器
     */
    public static void jumpBrowser(final Context context, String url) {
        FNLog.i(Tag, "jumpBrowser >> url:" + url);
        // Any failure, such as no app being able to open the URL, is printed and swallowed, so
        // callers get no signal.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // An application context (the deep link's direct page after role login) needs a new task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @SuppressLint("QueryPermissionsNeeded")
    public static void jumpTargetApp(@NonNull final Context context, final String packageName, final String url) {
        FNLog.i(Tag, "jumpTargetApp >> packageName:" + packageName, " url:" + url);
        if (TextUtils.isEmpty(packageName)) {
            jumpBrowser(context, url);
            return;
        }
        boolean isInstalled = true;
        final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        final PackageManager packageManager = context.getPackageManager();
        //检查 是否存在该应用

        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            // Pinning the intent to the package makes the URL open in that app rather than in a
            // chooser or a browser.
            browserIntent.setPackage(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
            FNLog.i(Tag, String.format("%s 应用未安装", packageName));
        }

        if (isInstalled) {
            try {
                FNLog.i(Tag, "jumpTargetApp >> App");
                context.startActivity(browserIntent);
                return;
            } catch (final Exception e) {
                FNLog.e(Tag, "jumpTargetApp >> 跳转应用抛出异常 e:" + e);
            }
        }
        // The package pin must be cleared before the fallback, or the resolve check would only
        // look at the app that just failed.
        browserIntent.setPackage(null);
        // resolveActivity confirms that some activity can take the URL, so the start below does
        // not go ahead when no handler exists.
        boolean hasBrowserIntent = browserIntent.resolveActivity(packageManager) != null;
        if (hasBrowserIntent) {
            try {
                FNLog.i(Tag, "jumpTargetApp >> Browser");
                context.startActivity(browserIntent);
                return;
            } catch (final Exception e) {
                FNLog.e(Tag, "jumpTargetApp >> 跳转浏览器抛出异常 e:" + e);
            }
        }
        FNLog.e(Tag, String.format("%s 跳转异常，请检查浏览器和目标应用是否存在", packageName));
    }

    public static void hideKeyboard(View view) {
        if (null == view) {
            return;
        }
        // The window token comes from the view, so the view must be attached to a window for the
        // keyboard to close.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * MODE_PRIVATE replaces any earlier contents of the file. Closing the writer also closes the
     * file stream; the catch closes the raw stream in case the writer never got that far.
     */
    public static void saveFileToLocal(String filename, String writerText, Context context) {
        FileOutputStream fOut = null;
        try {
            fOut = context.openFileOutput(filename, Context.MODE_PRIVATE);
            OutputStreamWriter osw = new OutputStreamWriter(fOut, "UTF-8");
            osw.write(writerText);
            osw.close();
        } catch (IOException e) {
            e.printStackTrace();
            StreamUtil.closeStream(fOut);
        }
    }

    /**
     * A missing file raises an IOException, so the method returns defaultText; for example, the
     * first read before any save returns the default.
     */
    public static String readFileFromLocal(String filename, String defaultText, Context context) {
        String readText = defaultText;
        FileInputStream fin = null;
        try {
            fin = context.openFileInput(filename);
            InputStreamReader isr = new InputStreamReader(fin, "UTF-8");
            BufferedReader bReader = new BufferedReader(isr);
            int c;
            StringBuffer temp = new StringBuffer();

            while ((c = bReader.read()) > -1) {
                // Reads one UTF-16 unit at a time; each unit is below 0x10000, so toChars always
                // yields a single char here.
                temp.append(Character.toChars(c));
            }
            bReader.close();
            readText = temp.toString();
        } catch (IOException e) {
            e.printStackTrace();
            StreamUtil.closeStream(fin);
        }
        return readText;
    }

    /**
     * Secondary processes are named like the package name plus a colon suffix, so only the process
     * named exactly after the package counts as the main one.
     */
    public static boolean isMainProcess() {
        return getPackageName().equals(ProcessUtil.getCurrentProcessName(FNContext.getInstance().getApplicationContext()));
    }

    /**
     * True when the top activity of the first running task has exactly the given class name.
     */
    public static boolean isMultipleClick(Class tClass) {
        ActivityManager.RunningTaskInfo cinfo = ((ActivityManager) FNContext.getInstance().getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0);
        //获取到当前展示的activity
        ComponentName topActivity = cinfo.topActivity;
        //判断是不是当前activity
        //可以通过topActivity.getShortClassName()获取当前activity的名字
        //这里需要判断的是你的aar中的activity
        Log.d(Tag, topActivity.getClassName());
        return topActivity.getClassName().equals(tClass.getName());
    }

    public static long bootTime() {
        // Subtracting the time since boot from the wall clock gives the boot moment; for example,
        // now at 1,000,000 ms and 400,000 ms since boot gives 600,000.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    public static String getTimeZone() {
        // Pattern Z formats the current offset from UTC, for example "+0800"; evaluating it at the
        // present date picks up daylight saving.
        SimpleDateFormat format = new SimpleDateFormat("Z");
        format.setTimeZone(TimeZone.getDefault());
        Date date = new Date();
        return format.format(date);
    }

    public static String getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) FNContext.getInstance().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return "NONE";
        }
        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
        // Any active, available network that is not WiFi, such as mobile data or ethernet, is
        // reported as "4G".
        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
            NetworkInfo wifiNetworkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiNetworkInfo != null) {
                NetworkInfo.State state = wifiNetworkInfo.getState();
                // A WiFi network that is still connecting is already reported as WIFI.
                if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                    return "WIFI";
                }
            }
            return "4G";
        }
        return "NONE";
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void vibratorFeedback(int duration, int amplitude) {
        // Zero or negative values fall back to 30 ms and amplitude 1.
        if (duration <= 0) {
            // 震动时长默认30ms
            duration = 30;
        }
        if (amplitude <= 0) {
            // 震动强度默认1
            amplitude = 1;
        }
        Vibrator vibrator = (Vibrator) FNApplication.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            // createOneShot accepts amplitudes from 1 to 255, so callers must stay at or below
            // 255. Devices before API 26 take only a duration, and amplitude is ignored there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 在Android 26 中需要用如下方式进行震动
                VibrationEffect effect = VibrationEffect.createOneShot(duration, amplitude);
                if (effect != null) {
                    vibrator.vibrate(effect);
                }
            } else {
                vibrator.vibrate(duration);
            }
        }
    }

    /**
     * A refusal caused by a null context or missing privacy consent is not cached, so detection
     * runs on the first call after consent.
     */
    public static boolean isEmulator(Context context) {
        if (cachedIsEmulator != null) {
            return cachedIsEmulator;
        }

        if (context == null || !FNContext.agreePrivacy) {
            return false;
        }

        cachedIsEmulator = EmulatorDetect.isEmulator(context);
        return cachedIsEmulator;
    }

    /**
     * Returns false without caching until privacy consent is given, and then detects once and
     * keeps the result.
     */
    public static boolean isRoot() {
        if (cachedIsRoot != null) {
            return cachedIsRoot;
        }

        if (!FNContext.agreePrivacy) {
            return false;
        }
        cachedIsRoot = EmulatorDetect.isRoot();
        return cachedIsRoot;
    }

    /**
     * Matches providerName against the full class names of the providers declared in the app's own
     * manifest.
     */
    public static boolean isImport(Context context, String providerName) {
        PackageInfo packageInfo = null;
        boolean isImport = false;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo provider : packageInfo.providers) {
                Log.d(Tag, "provider.name:" + provider.name);
                if (providerName.equals(provider.name)) {
                    isImport = true;
                    break;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isImport;
    }

    /**
     * Returns the region of the preferred locale, which can be an empty string when the locale has
     * no country.
     */
    public static String getCountry() {
        @SuppressLint("ObsoleteSdkInt") final Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? LocaleList
                .getDefault().get(0) : Locale.getDefault();
        return locale.getCountry();
    }

    public static boolean checkLink(String link) {
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        //其他检查，暂为seq前缀检查
        return link.indexOf("https://") == 0 || link.indexOf("http://") == 0;
    }

    /**
     * The overseas flag picks both the asset file and the application class to look for, and both
     * must be present for a true result.
     */
    public static boolean checkAce(Context context) {
        String assetName = IsOverseas() ? "acginf.dat" : "tpginf.dat";
        if (!checkFileExistsInAssets(context, assetName)) {
            return false;
        }

        String aceApplication = IsOverseas() ? "com.ano.gshell.AnoApplication" : "com.ace.gshell.AceApplication";
        try {
            Class.forName(aceApplication);
        } catch (ClassNotFoundException e) {
            return false;
        }

        return true;
    }

    /**
     * Opening the asset proves it exists, and paths in subfolders work too, unlike isFileExists,
     * which only scans the root.
     */
    public static boolean checkFileExistsInAssets(Context context, String assetsFile) {
        FNLog.d("checkFileExistsInAssets >> fileName:" + assetsFile);
        AssetManager assetManager = context.getAssets();

        try {
            InputStream inputStream = assetManager.open(assetsFile);
            inputStream.close();
        } catch (IOException exception) {
            return false;
        }
        return true;
    }

    /**
     * Returns false when the native library directory is missing, is not a directory or is empty.
     */
    public static boolean hasLibMonoSoFile(Context context) {
        boolean haveMono = false;
        File soFile = new File(context.getApplicationInfo().nativeLibraryDir);
        if (soFile.exists() && soFile.isDirectory()) {
            File[] files = soFile.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file.getName().startsWith("libmono") && file.getName().endsWith(".so")) {
                        haveMono = true;
                        break;
                    }
                }
            }
        }
        return haveMono;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the settings page; the data URI is
     * "package:" followed by the package name.
     */
    public static void openAppDetailSettingPage(Context context) {
        final Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        final Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Returns an empty string for a null context and reads the name fresh, unlike the cached
     * getPackageName().
     */
    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    /**
     * Any installed package, even one with no activities, counts, because only
     * NameNotFoundException leads to false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = null;
        try {
            pm = context.getPackageManager();
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }
}
