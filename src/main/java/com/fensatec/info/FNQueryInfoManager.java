/*
 * Answers SDK info queries by passing a value back through the callback inside QueryParams. Push
 * info, ad source name and the deeplink identifier come from FNContext, and zone region and Google
 * DMA from FNUserinfo. Friends, share and invite queries go to an IFNQueryInfoController
 * registered from outside. The message check goes to the server through FNMissions. Apart from the
 * three delegated queries, every method returns silently when params or its callback is null.
 */
package com.fensatec.info;

import android.app.Activity;
import android.text.TextUtils;

import com.fensatec.FNContext;
import com.fensatec.missions.FNMissions;
import com.fensatec.missions.FNResponseHandler;
import com.fensatec.user.FNUserinfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取sdk信息的manager
 *
 */
public class FNQueryInfoManager {
    private static final String TAG = FNQueryInfoManager.class.getSimpleName();

    private static volatile FNQueryInfoManager mInstance;

    /**
     * Static, so one controller is shared by every caller. registerController replaces it, and
     * passing null sends the delegated queries back to the 400 error path.
     */
    private static IFNQueryInfoController mController;
    private FNQueryInfoManager(){}

    public static FNQueryInfoManager getInstance(){
        if(mInstance == null){
            synchronized (FNQueryInfoManager.class){
                if(mInstance == null){
                    mInstance = new FNQueryInfoManager();
                }
            }
        }
        return mInstance;
    }

    public void registerController(IFNQueryInfoController controller) {
        mController = controller;
    }

    /**
     * params must not be null here. With no controller, the call fails with 400 and the query type
     * in the message.
     */
    public void getFbFriends(Activity activity, QueryParams params) {
        if (mController != null) {
            mController.getFbFriends(activity, params);
        } else {
            IFNQueryInfoCallback callback = params.getCallback();
            if (callback != null) {
                callback.onError(400, "Unsupported operation type: "
                        + params.getType());
            }
        }
    }

    public void getZoneRegion(QueryParams params) {
        if( params == null) {
            return;
        }

        IFNQueryInfoCallback callback = params.getCallback();

        if( callback == null){
            return;
        }
        try {
            int zoneId = FNUserinfo.getInstance().getZoneRegion();
            // Zero counts as a valid zone; any negative id, such as -1, is reported as error 401.
            if (zoneId >= 0) {
                callback.onSuccess(zoneId);
            }else {
                callback.onError(401,"getZoneRegion Error");
            }

        } catch (Throwable e) {
            // An exception from FNUserinfo gets the same 401 as a negative id, so the caller
            // cannot tell the two apart.
            e.printStackTrace();
            callback.onError(401,"getZoneRegion Error");
        }
    }

    public void getGoogleDMA(QueryParams params){
        if( params == null) {
            return;
        }
        IFNQueryInfoCallback callback = params.getCallback();
        if( callback == null){
            return;
        }
        try {
            String value = FNUserinfo.getInstance().getGoogleDMA();
            // Null and the empty string both count as no value and give 401.
            if(!TextUtils.isEmpty(value)){
                callback.onSuccess(value);
            }else {
                callback.onError(401,"getGoogleDMA Error");
            }

        } catch (Throwable e) {
            e.printStackTrace();
            callback.onError(401,"getGoogleDMA Error");
        }
    }

    /**
     * Same flow as CallManager.checkMsgContent. "scene" defaults to "2", ret 0 echoes the content
     * back through onSuccess, other replies give 402, and exceptions while queuing give 401.
     */
    public void checkMsgContent(QueryParams params) {
        if( params == null) {
            return;
        }

        final IFNQueryInfoCallback callback = params.getCallback();
        if( callback == null){
            return;
        }
        try {
            Map<String,String> extraParams = params.getExtraParams();
            String scene = extraParams.get("scene");

            if(TextUtils.isEmpty(scene)) scene = "2";

            final String content = extraParams.get("content");

            FNMissions.addMsgCheckMission(scene, content, new FNResponseHandler() {
                @Override
                public void onResponse(boolean isSuc, String response) throws JSONException {
                    String msg;
                    if(isSuc){
                        JSONObject json = new JSONObject(response);
                        if(json.optInt("ret", -1) == 0){
                            callback.onSuccess(content);
                            return;
                        }else{
                            msg = json.optString("msg", "response error msg");
                        }
                    }else{
                        msg = "response fail";
                    }
                    callback.onError(402,msg);
                }
            });
        }catch (Throwable e){
            e.printStackTrace();
            callback.onError(401,"checkMsgContent Error");
        }
    }

    /**
     * 获取推送信息
     */
    public void getPushInfo(QueryParams params) {
        if( params == null) {
            return;
        }

        IFNQueryInfoCallback callback = params.getCallback();

        if( callback == null){
            return;
        }
        // The value is passed on unchecked, so a null or empty result still arrives as onSuccess.
        callback.onSuccess(FNContext.getInstance().getPushInfo());
    }

    public void getAdSourceName(QueryParams params) {
        if( params == null) {
            return;
        }

        IFNQueryInfoCallback callback = params.getCallback();

        if( callback == null){
            return;
        }
        // As in getPushInfo, whatever FNContext holds, null included, is returned as success.
        callback.onSuccess(FNContext.getInstance().getAdSourceName());
    }

    /**
     * Same precondition and fallback as getFbFriends. When a controller is registered, it decides
     * when and how the callback is answered.
     */
    public void getShareInfo(Activity activity, QueryParams params){
        if (mController != null) {
            mController.getShareInfo(activity, params);
        } else {
            IFNQueryInfoCallback callback = params.getCallback();
            if (callback != null) {
                callback.onError(400, "Unsupported operation type: "
                        + params.getType());
            }
        }
    }

    /**
     * 获取sdk中存储的deeplink唯一标识
     * @param params 参数
     */
    public void getDeepLinkQuery(QueryParams params) {
        if (params == null) {
            return;
        }
        IFNQueryInfoCallback callback = params.getCallback();
        if( callback == null){
            return;
        }
        // There is no error path: a missing deeplink identifier still reaches the caller as
        // onSuccess.
        callback.onSuccess(FNContext.getInstance().getDeeplinkQuery());
    }

    /**
     * Delegated like getFbFriends: params must not be null, and a missing controller gives 400.
     */
    public void queryInviteInfo(Activity activity, QueryParams params) {
        if(mController != null) {
            mController.queryInviteInfo(activity, params);
        } else {
            IFNQueryInfoCallback callback = params.getCallback();
            if (callback != null) {
                callback.onError(400, "Unsupported operation type: "
                        + params.getType());
            }
        }
    }
}
