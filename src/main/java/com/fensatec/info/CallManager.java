/*
 * Runs SDK call requests that need an activity, and checks message content with the server.
 * callMethod moves onto the UI thread handler from FNContext and dispatches on the CallParams
 * type. showUrlDialog builds a dialog class found by name through reflection and shows it.
 * checkMsgContent queues a server mission through FNMissions and turns its JSON reply into
 * onSuccess or onError. The instance holds no state, so its methods can be called in any order.
 */
package com.fensatec.info;

import android.app.Activity;
import android.text.TextUtils;

import com.fensatec.FNContext;
import com.fensatec.callback.IFNCallback;
import com.fensatec.common.log.FNLog;
import com.fensatec.missions.FNMissions;
import com.fensatec.missions.FNResponseHandler;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件名: CallManager
 * 描述: 管理所有官方调用方法的工具类
 */
public class CallManager
{
    private static final String TAG = CallManager.class.getSimpleName();

    private CallManager(){}

    /**
     * volatile makes the write in getInstance visible to other threads before they can read a
     * non-null value, which the double-checked locking below relies on.
     */
    private static volatile CallManager instance;

    public static CallManager getInstance(){
        if(instance == null){
            // The second null test inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (CallManager.class){
                if(instance == null){
                    instance = new CallManager();
                }
            }
        }
        return instance;
    }

    public void callMethod(final Activity activity, final CallParams callParams)
    {
        // All of the work, including the null check, runs later on the UI thread, so the callback
        // always fires from there and never during this call.
        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callParams == null) {
                    FNLog.e(TAG, "queryInfo: params is null");
                    return;
                }

                switch (callParams.getType()){
                    case ShowUrlDialog:{
                        showUrlDialog(activity, callParams);
                        break;
                    }
                    // A type with no case here gets a log line and then onCancel, not onError.
                    default:{
                        FNLog.e(TAG, "Unsupported call type: " + callParams.getType());
                        IFNCallback callback = callParams.getCallback();
                        if(callback != null){
                            callback.onCancel();
                        }
                        break;
                    }
                }
            }
        });
    }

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

            // A missing or empty "scene" falls back to "2". "content" is sent as it is and is null
            // when the key is absent.
            if(TextUtils.isEmpty(scene)) scene = "2";

            final String content = extraParams.get("content");

            FNMissions.addMsgCheckMission(scene, content, new FNResponseHandler() {
                @Override
                public void onResponse(boolean isSuc, String response) throws JSONException {
                    String msg;
                    if(isSuc){
                        JSONObject json = new JSONObject(response);
                        // A missing "ret" reads as -1, so only an explicit 0 passes. The callback
                        // then gets back the same content that was sent.
                        if(json.optInt("ret", -1) == 0){
                            callback.onSuccess(content);
                            return;
                        }else{
                            msg = json.optString("msg", "response error msg");
                        }
                    }else{
                        msg = "response fail";
                    }
                    // A server rejection and a transport failure both end here with code 402. For
                    // example, {"ret":1,"msg":"x"} gives onError(402,"x"). A body that is not JSON
                    // throws JSONException out of onResponse and never reaches the callback.
                    callback.onError(402,msg);
                }
            });
        }catch (Throwable e){
            // Code 401 covers exceptions thrown while reading the params or queuing the mission,
            // not failures in the reply.
            e.printStackTrace();
            callback.onError(401,"checkMsgContent Error");
        }
    }


    private void showUrlDialog(final Activity activity, final CallParams callParams){
        FNLog.d(TAG,"showUrlDialog");

        IFNCallback callback = callParams.getCallback();
        String title = callParams.getExtraParams().get("title");
        String url = callParams.getExtraParams().get("url");

        // Both "title" and "url" must be non-empty; otherwise no dialog is built and the callback
        // gets -1.
        if(TextUtils.isEmpty(title) || TextUtils.isEmpty(url)){
            if( callback != null ){
                callback.onError(-1, "传参有误");
            }
            return;
        }

        try {
            // The class needs a public (Activity, String, String) constructor and a public no-arg
            // show(). A missing class or signature, or any exception from construction or show,
            // ends in the catch with -1.
            Class protocolClass = Class.forName("com.fensatec.game.sdk.account.dialog.ProtocolDialog");
            Constructor con = protocolClass.getConstructor(Activity.class, String.class, String.class);
            Object dialog = con.newInstance(activity, title, url);

            Method show = protocolClass.getMethod("show");
            show.invoke(dialog);

            // Success is reported as soon as show() returns, not when the dialog closes.
            if (callback != null) {
                callback.onSuccess("调用完成");
            }
        } catch (Throwable e){
            FNLog.e(TAG, e);
            if( callback != null ){
                callback.onError(-1, "调用失败");
            }
        }
    }

}
