/*
 * Opens the server-configured QQ group link with an ACTION_VIEW intent from the game activity,
 * doing nothing when the link is empty and logging, not throwing, when the link can't be opened.
 */
package com.fensatec;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fensatec.common.log.FNLog;
import com.fensatec.conf.GameConf;

/**
 * 加入官方QQ群: opens the group link the server configured (GameConf.qqGroupUrl).
 */
public class FNQqGroup {
    private static final String TAG = "FNQqGroup";

    public static void joinQqGroup() {
        FNLog.d(TAG, "joinQqGroup >> url:" + GameConf.qqGroupUrl);
        if (TextUtils.isEmpty(GameConf.qqGroupUrl)) {
            return;
        }
        // A null game activity throws inside the try below and is only logged.
        Activity activity = FNContext.getInstance().getGameActivity();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(GameConf.qqGroupUrl));
            activity.startActivity(intent);
        } catch (Exception e) {
            // QQ 未安装或无法打开链接
            FNLog.e(TAG, "joinQqGroup >> " + e.getMessage());
        }
    }
}
