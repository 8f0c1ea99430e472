/*
 * Opens an in-game help web page. init reads five application meta-data values and checks them. If
 * they pass, it marks the singleton ready and registers it with FNSdk as the customer service.
 * ShowCustomerService builds a query string from the signed-in user, the role, the stored
 * configuration and the device language. It merges the caller's custom values over that string and
 * starts WebH5Activity with the finished URL. The ready flag set by init gates each show call, so
 * init must succeed first; CustomerHelpProvider triggers init once the account request finishes.
 */
package com.fensatec.libcustomerhelp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.fensatec.FNContext;
import com.fensatec.FNSdk;
import com.fensatec.common.log.FNLog;
import com.fensatec.libcustomerhelp.web.WebH5Activity;
import com.fensatec.protocol.IFNCustomerService;
import com.fensatec.user.FNUserinfo;
import com.fensatec.util.FNUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 内嵌H5功能 - 服务接口
 */
public class FNCustomerHelpService implements IFNCustomerService {
    /**
     * Log tag shared with CustomerHelpProvider and InitializeContentProvider.
     */
    public static final String TAG = "FNCustomerHelpService";

    /**
     * Language tags sent to the help page; getLanguage maps the device locale onto exactly one of
     * these five.
     */
    public interface Language {
        String LANGUAGE_ZH_CN = "zh-CN";
        String LANGUAGE_ZH_TW = "zh-TW";
        String LANGUAGE_JA_JP = "ja-JP";
        String LANGUAGE_KO_KR = "ko-KR";
        String LANGUAGE_EN_US = "en-US";
    }

    private static FNCustomerHelpService instance = null;

    /**
     * Lazily created singleton; the same instance holds the configuration that init loads and
     * ShowCustomerService reads.
     */
    public static FNCustomerHelpService getInstance() {
        if (instance == null) {
            instance = new FNCustomerHelpService();
        }
        return instance;
    }

    private String requestLink;
    private String gameCode;
    private String gamePlatform;
    private String sdkVersion;
    private String sdkEdition;
    /**
     * Becomes true only when init finds all configuration valid; after that, init returns
     * immediately and never reloads.
     */
    private boolean isInitSuccess = false;

    private FNCustomerHelpService() {
    }

    private static String getLanguage() {
        Locale locale;
        // On API 24 and later the first entry of the system locale list is used, otherwise the
        // default locale; language and country are joined with a hyphen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        String lang = locale.getLanguage() + "-" + locale.getCountry();
        String language;
        // Only zh-CN keeps simplified Chinese. Any other zh- tag, such as zh-HK or a country-less
        // "zh-", maps to zh-TW. An unmatched language such as fr-FR falls back to en-US.
        if (lang.equals(Language.LANGUAGE_ZH_CN)) {
            language = Language.LANGUAGE_ZH_CN;
        } else if (lang.startsWith("zh-")) {
            language = Language.LANGUAGE_ZH_TW;
        } else if (lang.startsWith("ja-")) {
            language = Language.LANGUAGE_JA_JP;
        } else if (lang.startsWith("ko-")) {
            language = Language.LANGUAGE_KO_KR;
        } else {
            language = Language.LANGUAGE_EN_US;
        }
        FNLog.d(TAG, "getLanguage >> lang:" + language);
        return language;
    }

    //合并自定义参数
    private HashMap<String, String> replaceCustomData(HashMap<String, String> params, JSONObject customData) {
        // Writes custom values into the given map in place and returns that same map; a null
        // customData leaves it unchanged.
        if (customData == null) {
            return params;
        }
        Iterator<String> it = customData.keys();
        while (it.hasNext()) {
            String key = it.next();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            // optString turns any JSON value into text, so numbers and booleans arrive as strings.
            String item = customData.optString(key);
            // An empty custom value never erases a built-in parameter, but a non-empty one
            // overrides it. For example, {"vip_level":""} keeps "1" while {"vip_level":"5"}
            // replaces it. Keys not already present are added even when their value is empty.
            if (params.containsKey(key) && TextUtils.isEmpty(item)) {
                continue;
            }
            params.put(key, item);
        }
        return params;
    }

    @Override
    public void ShowCustomerService(String entranceId, JSONObject customData) {
        FNLog.d(TAG, "ShowCustomerService >> entranceId:" + entranceId + " customData:" + customData);
        Activity gameActivity = FNContext.getInstance().getGameActivity();
        // Until init has succeeded, only a toast is shown and no page opens.
        if (!isInitSuccess) {
            FNLog.toast(gameActivity, "客诉未初始化成功！");
            return;
        }
        //build params
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", FNUserinfo.getInstance().FnUid);
        params.put("cp_uid", FNUserinfo.getRoleinfo().Uid);
        params.put("name", FNUserinfo.getRoleinfo().Name);
        params.put("avatar", FNUserinfo.getRoleinfo().Avatar);
        params.put("game_code", gameCode);
        params.put("game_platform", gamePlatform);
        params.put("vip_level", "1");
        params.put("language", getLanguage());
        params.put("sdk_version", sdkVersion);
        params.put("sdk_edition", sdkEdition);
        // The page closes the view by loading that URL, which
        // WebH5Activity.shouldOverrideUrlLoading turns into finish().
        params.put("close_webview", "true");//关闭webview => fnhelp://CloseWebview

        params.put("zoneRegion", String.valueOf(FNUserinfo.getRoleinfo().getZoneRegion()));

        //自定义参数
        HashMap<String, String> urlParams = replaceCustomData(params, customData);

        // Each value is percent-encoded with Uri.encode while keys are appended as they are.
        // HashMap order decides the parameter order, and the string ends with a trailing '&'.
        StringBuilder content = new StringBuilder();
        content.append(requestLink).append("?");
        for (String key : urlParams.keySet()) {
            String val = urlParams.get(key);
            content.append(key).append("=").append(Uri.encode(val)).append("&");
        }
        //start webview
        Intent intent = new Intent();
        // Launched from the game activity, so the help page opens as a new activity on top of the
        // game.
        intent.setClass(gameActivity, WebH5Activity.class);
        intent.putExtra(WebH5Activity.INTENT_DATA_KEY_WEB_URL, content.toString());
        gameActivity.startActivity(intent);
    }

    public boolean checkLink(String link) {
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        if (link.indexOf("https://") == 0 || link.indexOf("http://") == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns at once after a successful init; after a failed one, the next call reads the
     * meta-data again.
     */
    public void init() {
        if (isInitSuccess) {
            return;
        }
        requestLink = FNUtils.getApplicationMetaData("FN_CUSTOMER_HELP_REQUEST_LINK");
        gameCode = FNUtils.getApplicationMetaData("FN_CUSTOMER_HELP_GAME_CODE");
        gamePlatform = FNUtils.getApplicationMetaData("FN_CUSTOMER_HELP_GAME_PLATFORM");
        sdkVersion = FNUtils.getApplicationMetaData("FN_CUSTOMER_HELP_SDK_VERSION");
        sdkEdition = FNUtils.getApplicationMetaData("FN_CUSTOMER_HELP_SDK_EDITION");
        FNLog.v(TAG, "init >> requestLink:" + requestLink);
        FNLog.v(TAG, "init >> gameCode:" + gameCode);
        FNLog.v(TAG, "init >> gamePlatform:" + gamePlatform);
        FNLog.v(TAG, "init >> sdkVersion:" + sdkVersion);
        FNLog.v(TAG, "init >> sdkEdition:" + sdkEdition);
        if (!checkLink(requestLink) || TextUtils.isEmpty(gameCode) || TextUtils.isEmpty(gamePlatform) || TextUtils.isEmpty(sdkVersion) || TextUtils.isEmpty(sdkEdition)) {
            FNLog.e(TAG, "init >> 请检查客诉参数配置");
            return;
        }
        isInitSuccess = true;
        // Registration with FNSdk happens only after every check has passed.
        FNSdk.setCustomerService(this);
    }
}
