/*
 * Runs an Alipay app payment and reports the outcome to one stored callback. pay() saves the
 * callback and starts a thread that picks the online or sandbox environment, calls PayTask.payV2
 * and posts the result map to mHandler. handleMessage hands it to onPayResult, which wraps it in
 * AliPayResult and calls onSuccess or onError. The callback field is shared, so a second pay()
 * before the first result arrives replaces who is told.
 */
package com.fensatec.libWeixin;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.fensatec.FNContext;
import com.fensatec.callback.IFNCallback;

import java.util.Map;

public class AliApi {
    private static String Tag ="AliApi";
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private IFNCallback<String> mPayCallback = null;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            onPayResult(msg);
        }
    };

    public static class SingletonHolder {
        private final static AliApi INSTANCE = new AliApi();

        private SingletonHolder() {}
    }

    private AliApi() {}

    public static AliApi getInstance(){
        return SingletonHolder.INSTANCE;
    }

    private void onPayResult(Message msg){
        Log.d(Tag, "onPayResult msg.what="+msg.what);
        switch (msg.what){
            case SDK_PAY_FLAG:
                // msg.obj is the map from payV2. A null map leaves iResult at 0, which counts as
                // failure.
                AliPayResult result = new AliPayResult((Map<String, String>) msg.obj);
                if(result.isSuc()){
                    Log.d(Tag, "onPayResult pay suc");
                    if(mPayCallback != null){
                        mPayCallback.onSuccess(null);
                    }
                }else{
                    // For example, resultStatus "6001" gives onError(6001, memo). The success path
                    // passes null as the value.
                    Log.d(Tag, "onPayResult pay fail iret="+result.iResult+",memo="+result.memo);
                    if(mPayCallback != null){
                        mPayCallback.onError(result.iResult,result.memo);
                    }
                }
                break;
            // This class only sends SDK_PAY_FLAG messages, so any other code is only logged.
            default:{
                Log.d(Tag, "onPayResult msg.what != SDK_PAY_FLAG,"+msg.what);
                break;
            }
        }
    }

    public void pay(final String orderInfo, final int sandbox, IFNCallback<String> callback) {
        Log.d(Tag,"pay orderInfo="+orderInfo);
        mPayCallback = callback;

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                EnvUtils.EnvEnum env=EnvUtils.EnvEnum.ONLINE;
                // Any nonzero sandbox, such as 1, selects SANDBOX, and 0 selects ONLINE. setEnv is
                // static, so the most recent pay() decides the environment.
                if(sandbox!=0){
                    env=EnvUtils.EnvEnum.SANDBOX;
                }
                Log.d(Tag,"pay env="+env+",orderinfo:"+orderInfo);
                EnvUtils.setEnv(env);
                PayTask alipay = new PayTask(FNContext.getInstance().getGameActivity());
                // payV2 blocks until the Alipay flow returns, so it runs on its own thread rather
                // than the caller's.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // Each call starts a new thread, with no limit on how many payments run at once.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public static class AliPayResult{
        private String resultStatus;
        private String result;
        private int iResult;
        private String memo;

        /**
         * Only keys that are present are read. Absent keys leave their fields null and iResult at
         * 0.
         */
        public AliPayResult(Map<String, String> result){
            if(result == null)return ;
            if(result.containsKey("resultStatus")){
                resultStatus = result.get("resultStatus");
                if(!TextUtils.isEmpty(resultStatus)){
                    // Integer.parseInt throws on a non-numeric status, and that escapes the
                    // constructor.
                    iResult = Integer.parseInt(resultStatus);
                }
            }

            if(result.containsKey("result")){
                this.result = result.get("result");
            }

            if(result.containsKey("memo")){
                memo = result.get("memo");
            }
        }

        public boolean isSuc(){
            // Only 9000 counts as success. A missing or empty resultStatus leaves iResult at 0.
            if(iResult == 9000)return true;
            return false;
        }

        @Override
        public String toString(){
            return "resultStatus={"+resultStatus+"};memo={"+memo
                    +"};result={"+result+"}" ;
        }
    }
}
