/*
 * Implements the Weixin purchase channel as two steps. Pay installs a notifier that forwards
 * outcomes to the caller's callback and then calls order, which queues an HTTP mission to create
 * the order on the server. When the reply carries ret 0, doPay turns its "data" object into a
 * PayReq and either launches the H5 activity or calls WeixinApi.startPay. The server step and the
 * SDK outcomes are reported to FNOrderMgr.
 */
package com.fensatec.libWeixin;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fensatec.callback.IFNCallback;
import com.fensatec.missions.FNMissions;
import com.fensatec.notifier.FNNotifierMgr;
import com.fensatec.notifier.FnPaymentNotifier;
import com.fensatec.purchase.FNOrderInfo;
import com.fensatec.purchase.FNOrderMgr;
import com.fensatec.purchase.FNOrderResult;
import com.fensatec.purchase.IFNChannelPurchase;
import com.fensatec.user.FNRoleinfo;
import com.fensatec.user.FNUserinfo;
import com.fensatec.util.FNUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Map;

import org.json.JSONObject;

public class WeixinPay implements IFNChannelPurchase {
  private final static String TAG = WeixinPay.class.getSimpleName();
  private void doPay(@Nullable JSONObject orderData) {
    Log.d(TAG, "doPay: order data:" + orderData);

    // A null orderData, which is what optJSONObject gives when the reply has no "data" object,
    // ends as a failed PayResult without touching the SDK.
    if (orderData == null) {
      Log.d(TAG, "doPay orderData is null");
      FNOrderMgr.PayResult(false, "orderData is null");
      return;
    }

    PayReq request = new PayReq();
    // optString yields an empty string for an absent key, so a missing field becomes an empty
    // request value rather than an error.
    request.appId = orderData.optString("appid");
    request.partnerId = orderData.optString("partnerid");
    request.prepayId = orderData.optString("prepayid");
    request.nonceStr = orderData.optString("noncestr");
    request.timeStamp = orderData.optString("timestamp");
    request.packageValue = orderData.optString("package");
    request.sign = orderData.optString("sign");
    request.extData = orderData.optString("extData");

    Log.d(TAG, "doPay, appid:" + request.appId + ",partnerId:" + request.partnerId + ",prepayId:" + request.prepayId + ",nonceStr:" + request.nonceStr
            + ",timeStamp:" + request.timeStamp + ",packageValue:" + request.packageValue + ",sign:" + request.sign + ",extData:" + request.extData);

    String wxPayMethod;
    // An absent "wx_pay_method" defaults to "APP"; only the exact value "MWEB" takes the H5 path,
    // and any other value goes through the app SDK.
    if (orderData.has("wx_pay_method")) {
      wxPayMethod = orderData.optString("wx_pay_method");
    } else {
      wxPayMethod = "APP";
    }
    Log.i(TAG, "doPay >> payMethod:" + wxPayMethod);
    if ("MWEB".equals(wxPayMethod)) {
      // On this path the method attaches no callback and reports nothing to FNOrderMgr itself.
      WXPayH5Activity.launch(orderData);
    } else {
      WeixinApi.getInstance().startPay(request, new IFNCallback<String>() {
        @Override
        public void onCancel() {
          Log.d(TAG, "doPay onCancel");
          // Cancel goes to FNOrderMgr.Cancel rather than a failed result, and unlike an error it
          // queues no failure report.
          FNOrderMgr.Cancel();
        }

        @Override
        public void onError(int code, String message) {
          Log.d(TAG, "doPay onError:" + code + "," + message);
          // An error first queues a failure report with the SDK code and message, then marks the
          // payment failed.
          FNMissions.addPayFailReportMissioin(code, message);
          FNOrderMgr.PayResult(false, message);
        }

        @Override
        public void onSuccess(String resp) {
          Log.d(TAG, "doPay onSuccess:" + resp);
          FNOrderMgr.PayResult(true, resp);
        }
      });
    }
  }

  // 单例模型
  public static WeixinPay getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public static class SingletonHolder {
    private static final WeixinPay INSTANCE = new WeixinPay();

    private SingletonHolder() { }
  }

  private void order(final FNOrderInfo orderInfo) {
    // The order info is written into the FNOrderResult singleton before the request is queued; a
    // later Pay overwrites it.
    FNOrderResult.getInstance().info = orderInfo;

    FNMissions.SendHttpRequestMission missionPayOrder  =
            new FNMissions.SendHttpRequestMission("/../pay/v2/app_order", 5) {
              @Override
              public void onPrepareParam(@NonNull Map<String, String> params) {
                params.put("game_appid", FNUtils.getApplicationMetaData("FN_APP_ID"));
                FNRoleinfo roleinfo = FNUserinfo.getRoleinfo();
                params.put("game_openid", FNUserinfo.getInstance().FnUid);
                params.put("zone_id", roleinfo.ZoneId);
                params.put("role_id", roleinfo.RoleId);

                params.put("model_id", orderInfo.MoldelId);
                // Concatenating with "" turns the amount into its decimal string form.
                params.put("price", "" + orderInfo.Amount);
                params.put("params", orderInfo.Params);
                params.put("title", orderInfo.Title);
                params.put("desc", orderInfo.Desc);
                params.put("pid", orderInfo.Pid);
                params.put("notiUrl", orderInfo.notiUrl);
                // trade_type is always sent as "APP", although the reply can still choose the MWEB
                // path through wx_pay_method.
                params.put("trade_type","APP");
              }

              @Override
              public void onResult(boolean success, String resp) {
                Log.d(TAG, "order onResult:" + success + "," + resp);
                // The request outcome is reported to OrderStatus first; on a failed request that
                // is the only report, and no PayResult follows.
                FNOrderMgr.OrderStatus(success);
                if (!success) {
                  Log.d(TAG, "order onResult:" + resp);
                  return;
                }

                try {
                  JSONObject json = new JSONObject(resp);
                  // optInt returns 0 for a missing key, so a reply without "ret" also goes to
                  // doPay. For example, {"ret":1} or unparsable text falls through to
                  // PayResult(false, "Order Error").
                  if (json.optInt("ret") == 0) {
                    doPay(json.optJSONObject("data"));
                    return;
                  }
                } catch (Throwable e) {
                  Log.d(TAG, "order onResult:" + resp);
                  e.printStackTrace();
                }
                FNOrderMgr.PayResult(false, "Order Error");
              }
            };
    FNMissions.addToQueue(missionPayOrder);
  }

  @Override
  public void Pay(int channelId, FNOrderInfo orderInfo, IFNCallback<FNOrderResult> payCallback) {
    // Maps cancel to onCancel, failure to onError with the fixed code -100 and success to
    // onSuccess; a null payCallback silently drops each outcome.
    FNNotifierMgr.setPayNoti(new FnPaymentNotifier() {
      @Override
      public void onCancel() {
        if (payCallback == null) {
          return;
        }
        payCallback.onCancel();
      }

      @Override
      public void onFailed(FNOrderResult orderResult, String msg) {
        if (payCallback == null) {
          return;
        }
        payCallback.onError(-100, msg);
      }

      @Override
      public void onSuccess(FNOrderResult orderResult) {
        if (payCallback == null) {
          return;
        }
        payCallback.onSuccess(orderResult);
      }
    });

    order(orderInfo);
  }

  @Override
  public IFNChannelPurchase getNewInstance() {
    return new WeixinPay();
  }

  private WeixinPay() { }
}
