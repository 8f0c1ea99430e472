/*
 * Handles an Alipay channel purchase in two steps. Pay() stores the caller's callback and queues
 * an HTTP mission that asks the game server to create an order. A reply with ret 0 moves its
 * "data" object to doPay on the UI thread. doPay reads the order string and sandbox flag, hands
 * them to AliApi, and maps the result back to the stored callback, also reporting payment errors
 * to the server. The callback lives in an instance field, so one instance serves one purchase at a
 * time; getNewInstance gives a fresh one.
 */
package com.fensatec.libWeixin;

import android.util.Log;

import androidx.annotation.NonNull;

import com.fensatec.FNContext;
import com.fensatec.callback.IFNCallback;
import com.fensatec.missions.FNMissions;
import com.fensatec.purchase.FNOrderInfo;
import com.fensatec.purchase.FNOrderResult;
import com.fensatec.purchase.IFNChannelPurchase;
import com.fensatec.user.FNRoleinfo;
import com.fensatec.user.FNUserinfo;
import com.fensatec.util.FNUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AliPay implements IFNChannelPurchase{
    private static String Tag="AliPay";

    public static class SingletonHolder {
        private final static AliPay INSTANCE = new AliPay();

        private SingletonHolder() {}
    }

    private IFNCallback<FNOrderResult> mCallback=null;
    private FNOrderInfo mOrderInfo=null;

    private AliPay() { }

    public static AliPay getInstance() {
        return SingletonHolder.INSTANCE;
    }


    private void order(final FNOrderInfo orderInfo){
        FNMissions.addToQueue(new FNMissions.SendHttpRequestMission("/../pay/ali/order",5)
        {
            @Override
            public void onPrepareParam(@NonNull Map<String, String> params)
            {
                params.put("game_appid", FNUtils.getApplicationMetaData("FN_APP_ID"));
                FNRoleinfo roleInfo = FNUserinfo.getRoleinfo();
                params.put("game_openid", FNUserinfo.getInstance().FnUid);
                params.put("zone_id", roleInfo.ZoneId);
                params.put("role_id", roleInfo.RoleId);
                params.put("model_id", orderInfo.MoldelId);
                // Amount is turned into a string by concatenation, so 600 becomes "600".
                params.put("price", ""+orderInfo.Amount);
                params.put("params", orderInfo.Params);
                params.put("title",orderInfo.Title);
                params.put("desc",orderInfo.Desc);
                params.put("pid",orderInfo.Pid);
                params.put("notiUrl",orderInfo.notiUrl);
                params.put("trade_type","APP");
            }

            @Override
            public void onResult(boolean isSuc, String content)
            {
                Log.d(Tag,"Settle onResult:"+isSuc+","+content);

                // A transport failure reports -100, with the raw content as the message.
                if(!isSuc){
                    if(mCallback!=null){
                        mCallback.onError(-100,content);
                    }
                    return;
                }

                JSONObject dataJsonObject;
                try {
                    JSONObject jsonObject=new JSONObject(content);
                    // optInt returns 0 when "ret" is absent, so a reply without it counts as
                    // success. {"ret":3,"msg":"x"} gives onError(3,"x").
                    int ret=jsonObject.optInt("ret");
                    if(ret!=0){
                        if(mCallback!=null){
                            mCallback.onError(ret,jsonObject.optString("msg"));
                        }
                        return;
                    }

                    // This is null when "data" is missing or not an object, and doPay then reports
                    // "orderData is null".
                    dataJsonObject=jsonObject.optJSONObject("data");
                } catch (JSONException e) {
                    // Content that is not JSON also ends as -100 with the raw body.
                    e.printStackTrace();
                    if(mCallback!=null){
                        mCallback.onError(-100,content);
                    }
                    return;
                }
                final JSONObject finalObj=dataJsonObject;


                // doPay runs through the FNContext UI thread handler, so AliApi.pay is started
                // from that thread.
                FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        doPay(finalObj);
                    }
                });
            }
        });
    }

    private void doPay(JSONObject jsonObj) {
        Log.d(Tag,"doPay >> orderData:"+jsonObj);
        if(jsonObj==null){
            if(mCallback!=null){
                mCallback.onError(-100,"orderData is null");
            }
            return;
        }

        String orderInfo=jsonObj.optString("order_info");
        String orderId=jsonObj.optString("order_id");
        // optInt gives 0 when "sandbox" is absent, which makes AliApi use the online environment.
        int sandbox=jsonObj.optInt("sandbox");

        Log.d(Tag,"doPay >> orderInfo:"+orderInfo+", sandbox:"+sandbox);
        AliApi.getInstance().pay(orderInfo,sandbox, new IFNCallback<String>() {
            @Override
            public void onCancel() {
                Log.d(Tag,"pay onCancel:");
                if(mCallback!=null){
                    mCallback.onCancel();
                }
            }

            @Override
            public void onError(int code, String msg) {
                Log.d(Tag,"pay onError:"+code+","+msg);
                // Every payment failure is reported to the server before the caller is told.
                FNMissions.addPayFailReportMissioin(code,msg);

                if(mCallback!=null){
                    mCallback.onError(code,msg);
                }
            }

            @Override
            public void onSuccess(String orderId) {
                Log.d(Tag,"pay onSuccess:"+orderId);
                if(mCallback!=null){
                    // The caller gets onSuccess with a null FNOrderResult; the value from AliApi
                    // is not passed on.
                    mCallback.onSuccess(null);
                }
            }
        });
    }


    @Override
    public void Pay(int l, FNOrderInfo orderInfo, IFNCallback<FNOrderResult> callback) {
        // This overwrites any callback from an earlier Pay() on this instance, so results of an
        // older order go to the newer caller.
        mCallback =callback;
        mOrderInfo=orderInfo;

        order(orderInfo);
    }

    @Override
    public IFNChannelPurchase getNewInstance() {
        // A fresh instance with its own callback field, kept apart from the singleton.
        return new AliPay();
    }
}
