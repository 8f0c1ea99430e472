/*
 * Holds one process-wide JSONObject that any caller can set or read; it is null until set.
 */
package com.fensatec.util;

import org.json.JSONObject;

public class ShareHelp {

    private static JSONObject shareInfo;

    public static JSONObject getShareInfo() {
        return shareInfo;
    }

    public static void setShareInfo(JSONObject shareInfo) {
        ShareHelp.shareInfo = shareInfo;
    }
}
