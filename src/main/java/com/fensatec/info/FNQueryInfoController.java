package com.fensatec.info;

import android.app.Activity;

import com.fensatec.FNSdk;
import com.fensatec.callback.IFNSysCallback;
import com.fensatec.common.log.FNLog;
import com.fensatec.liboversea.facebook.bean.FbFriend;
import com.fensatec.missions.FNLoginHandler;
import com.fensatec.missions.FNMissions;
import com.fensatec.util.ShareHelp;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The SDK's own answers to the queries FNQueryInfoManager hands to a controller: friends from
 * the friends request and the share info fetched at start (ShareHelp).
 */
public class FNQueryInfoController extends IFNQueryInfoController {
    private static final String TAG = FNQueryInfoController.class.getSimpleName();

    /**
     * The friends request answers with its result code only, so a success carries no friend.
     */
    @Override
    public void getFbFriends(Activity activity, QueryParams params) {
        final IFNQueryInfoCallback callback = params.getCallback();
        FNSdk.onFriendsList(new FNLoginHandler() {
            @Override
            public void onLoginResult(int ret, String msg) {
                FNLog.d(TAG, "getFbFriends >> ret:" + ret);
                if (ret == 0) {
                    callback.onSuccess(new ArrayList<FbFriend>());
                } else {
                    callback.onError(ret, msg);
                }
            }
        });
    }

    /**
     * Answers the share info stored at start; before that it is fetched the same way and stored.
     */
    @Override
    public void getShareInfo(Activity activity, QueryParams params) {
        final IFNQueryInfoCallback callback = params.getCallback();
        JSONObject shareInfo = ShareHelp.getShareInfo();
        if (shareInfo != null) {
            callback.onSuccess(shareInfo.toString());
            return;
        }
        FNMissions.addShareInfoMission(activity, params.getExtraParams(), new IFNSysCallback<JSONObject>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }

            @Override
            public void onSuccess(JSONObject result) {
                if (result == null) {
                    callback.onError(-1, "share info is empty");
                    return;
                }
                ShareHelp.setShareInfo(result);
                callback.onSuccess(result.toString());
            }
        });
    }

    /**
     * No invite info is held by the SDK.
     */
    @Override
    public void queryInviteInfo(Activity activity, QueryParams params) {
        params.getCallback().onError(400, "Unsupported operation type: " + params.getType());
    }
}
