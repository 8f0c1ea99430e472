/*
 * Opens web links for the game and handles incoming deep links. openLink builds a query from the
 * current user, role and device data plus the caller's parameters, then opens it in LinkActivity
 * or in an external browser through the game activity. receiveIntent stores a deep link's query in
 * FNContext and, for source=uid, queues a task in the shared taskList. checkTask runs a queued
 * task once the fnUid, zoneId and roleId saved in SharedPreferences are all present, then removes
 * it, so callers can repeat checkTask until those values exist.
 */
package com.fensatec.help;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.fensatec.FNAdjustInfo;
import com.fensatec.FNContext;
import com.fensatec.callback.IFNCallback;
import com.fensatec.common.data.SharedPreUtil;
import com.fensatec.common.log.FNLog;
import com.fensatec.link.LinkActivity;
import com.fensatec.user.FNUserinfo;
import com.fensatec.util.FNUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LinkHelp {

    private static final String TAG = "LinkHelp";

    public static final String TASK_SOURCE_UID = "uid";
    /**
     * Holds pending deep-link task IDs. It is created lazily by receiveIntent or checkTask and
     * never holds the same ID twice, because every add is guarded by contains.
     */
    private static List<String> taskList = null;

    public static void openLink(String scene, boolean inApp, Map<String, String> extendParams, IFNCallback<Boolean> callback) {
        FNLog.d(TAG, "openLink >> scene:" + scene + " inApp:" + inApp + " extend:" + extendParams + " callback:" + callback);

        // A null or empty scene fails through the callback before any URL is built.
        if (TextUtils.isEmpty(scene)) {
            if (callback != null) {
                callback.onError(-1, "scene is empty");
            }
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("fnUid", FNUserinfo.getInstance().FnUid);
        params.put("zoneId", FNUserinfo.getRoleinfo().ZoneId);
        params.put("roleId", FNUserinfo.getRoleinfo().RoleId);
        params.put("lang", FNUtils.getLanguage());
        params.put("appid", FNUtils.getApplicationMetaData("FN_APP_ID"));
        params.put("wv", "1");
        params.put("tz", FNUtils.getTimeZone());
        params.put("adjustid", FNAdjustInfo.getAdjustId());
        params.put("model", Build.MODEL.trim());
        params.put("manufacturer", Build.MANUFACTURER);
        params.put("deviceid", FNUserinfo.getInstance().getDeviceId());
        params.put("os", "android");
        params.put("osVersion", Build.VERSION.RELEASE);
        params.put("zoneRegion", String.valueOf(FNUserinfo.getRoleinfo().getZoneRegion()));
        // Only scene is URL-encoded, and if encoding fails the raw scene is used. Every other
        // value is appended as given, so values in extendParams must already be URL-safe.
        try {
            scene = URLEncoder.encode(scene, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("scene", scene);
        // extendParams must be non-null, and its entries overwrite built-in keys of the same name,
        // such as scene or fnUid.
        params.putAll(extendParams);

        String userLinkUrl = FNUtils.getApplicationMetaData("FN_CGI_PREFIX") + "/box/links";
        StringBuilder urlBuilder = new StringBuilder(userLinkUrl);
        // Ensures the parameters always follow a query separator. For example, ".../box/links"
        // becomes ".../box/links/?", a base that already has a query gets "&", and a trailing "?"
        // is kept as it is.
        int queryStartIndex = urlBuilder.lastIndexOf("?");
        if (queryStartIndex == -1) {
            if (urlBuilder.lastIndexOf("/") != urlBuilder.length() - 1) {
                urlBuilder.append("/");
            }
            urlBuilder.append("?");
        } else if (queryStartIndex != urlBuilder.length() - 1) {
            urlBuilder.append("&");
        }

        Set<String> keys = params.keySet();
        // Every pair is followed by "&", so the URL ends with a trailing "&", and HashMap gives no
        // fixed parameter order.
        for (String key : keys) {
            urlBuilder.append(key + "=").append(params.get(key)).append("&");
        }

        String mainUrl = urlBuilder.toString();
        FNLog.d(TAG, "openLink >> mainUrl:" + mainUrl);

        // Both branches use this activity, so it must not be null.
        Activity activity = FNContext.getInstance().getGameActivity();
        if (inApp) {
            LinkActivity.launch(activity, mainUrl, callback);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mainUrl));
            activity.startActivity(intent);

            // The external branch reports success as soon as the intent is started, without
            // waiting for the browser.
            if (callback != null) {
                callback.onSuccess(true);
            }
        }
    }

    /**
     * 接收外部链接的Intent，处理其中的查询参数
     */
    public static void receiveIntent(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String dataString = intent.getDataString();
        FNLog.i(TAG, "dataString:" + dataString);

        Uri data = intent.getData();
        if (data == null) {
            return;
        }

        String query = data.getQuery();
        FNLog.i(TAG, "query:" + query);
        // Any non-empty query is stored in FNContext, whether or not a task follows.
        if (!TextUtils.isEmpty(query)) {
            FNContext.getInstance().setDeeplinkQuery(query);
        }

        String source = data.getQueryParameter("source");
        FNLog.i(TAG, "source:" + source);
        // Only source=uid creates a task; any other source stops once the query is stored.
        if (!TASK_SOURCE_UID.equals(source)) {
            return;
        }

        if (taskList == null) {
            taskList = new ArrayList<>();
        }

        // A repeated uid link does nothing while its task is still queued. After checkTask removes
        // the task, a new link queues it and checks it again.
        if (!taskList.contains(source)) {
            taskList.add(source);

            checkTask(context, source);
        }
    }

    /**
     * 引导链接的任务检测，如果有缺少条件，任务保留在列表中等待再次检测
     */
    public static void checkTask(Context context, String taskID) {
        FNLog.d(TAG, "checkTask >> taskName:" + taskID);

        if (taskList == null) {
            taskList = new ArrayList<>();
        }

        if (!taskList.contains(taskID)) {
            return;
        }

        if (TASK_SOURCE_UID.equals(taskID)) {
            // The three values come from SharedPreferences, not FNUserinfo. If any is empty the
            // task stays queued, and a later checkTask call retries it.
            String fnUid = SharedPreUtil.getString(context, "fnUid", "");
            String zoneId = SharedPreUtil.getString(context, "zoneId", "");
            String roleId = SharedPreUtil.getString(context, "roleId", "");
            if (TextUtils.isEmpty(fnUid) || TextUtils.isEmpty(zoneId) || TextUtils.isEmpty(roleId)) {
                FNLog.w(TAG, "checkTask >> 存在空值 fnUid:" + fnUid + " zoneId:" + zoneId + " roleId:" + roleId);
                return;
            }

            // The stored values are joined into the URL without encoding.
            String url = FNUtils.getApplicationMetaData("FN_CGI_PREFIX") + "/box/app/direct?appid=" + FNUtils.getApplicationMetaData("FN_APP_ID") +
                    "&fn_uid=" + fnUid + "&roleid=" + roleId + "&zoneid=" + zoneId;
            FNUtils.jumpBrowser(context, url);

            // The task is removed only after the browser is opened, so each queued link leads to
            // one successful jump.
            taskList.remove(TASK_SOURCE_UID);
        } else {
            FNLog.w(TAG, "checkTask >> 暂不支持此任务");
        }
    }
}
