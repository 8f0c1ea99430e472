/*
 * Looks up friends by a list of open ids and returns the server's data object to a callback.
 * addFbFriendSearchByOpenid creates it with the caller's params, the id list, the callback and an
 * Activity. When it runs, onPrepareParam adds the joined id list to the base form. onResult then
 * reports errors directly and posts success through the Activity's runOnUiThread.
 */
package com.fensatec.missions;

import android.app.Activity;

import com.fensatec.callback.IFNSysCallback;
import com.fensatec.common.log.FNLog;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class FbFriendSearchMission extends FNMissions.SendHttpRequestMission {

    final IFNSysCallback callback;
    final Activity activity;
    final List openIdList;
    final Map params;

    public FbFriendSearchMission(String uri, int level, Map params, List openIdList, IFNSysCallback callback, Activity activity) {
        super(uri, level);

        this.params = params;
        this.openIdList = openIdList;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onPrepareParam(Map<String, String> paramsMap) {
        // Caller params go in first. An "openids" key among them is replaced by the joined list
        // below.
        if (params != null)
            paramsMap.putAll(params);
        StringBuilder sb = new StringBuilder();
        // comma-separated, no trailing separator
        Iterator iterator = openIdList.iterator();
        while (iterator.hasNext()) {
            // Each element is cast to CharSequence. For example, ["a","b","c"] becomes "a,b,c",
            // and an empty list sends an empty string.
            sb.append((CharSequence) iterator.next());
            if (iterator.hasNext()) {
                sb.append(",");
            }
        }
        paramsMap.put("openids", sb.toString());
    }

    @Override
    public void onResult(boolean isSuccess, String resp) {
        super.onResult(isSuccess, resp);

        if(callback == null) {
            FNLog.e(FNMissions.TAG, "addFbFriendSearchByOpenid callback is null");
            return;
        }

        // A transport failure is always reported as -1 with a fixed timeout message.
        if(!isSuccess) {
            FNLog.e(FNMissions.TAG,"addFbFriendSearchByOpenid isSuccess is false");
            callback.onError(-1,"Network Connection Timed Out");
            return;
        }
        try {

            JSONObject json = new JSONObject(resp);
            String message = json.optString("msg");
            // optInt yields 0 when ret is missing, so that body is treated as success.
            int ret = json.optInt("ret");

            if(ret != 0) {
                callback.onError(ret, message);
                return;
            }

            JSONObject data = json.optJSONObject("data");
            // Without an Activity, a successful reply is turned into onError(-1, ...), and data is
            // discarded.
            if (activity != null) {
                activity.runOnUiThread(() -> callback.onSuccess(data));
            } else {
                callback.onError(-1,"activity is null");
            }
        } catch (Exception e) {
            // Parse failures include the exception text in the message, unlike the fixed message
            // used in FNMissions.
            callback.onError(-1,"json params error:" + e);
        }
    }
}
