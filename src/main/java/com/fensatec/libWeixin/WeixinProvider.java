/*
 * Wires the Weixin-based channels into the framework when the main activity is created. It
 * initializes WeixinApi and QQApi and registers login channels chosen by the FN_LOGIN_METHOD
 * meta-data. It also registers the purchase channels and installs a text share controller unless
 * the platform is TapTap or DouYin. Resume and top-resumed events are forwarded to WeixinApi.
 */
package com.fensatec.libWeixin;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.fensatec.BaseAnalysisProvider;
import com.fensatec.FNContext;
import com.fensatec.callback.IFNCallback;
import com.fensatec.common.log.FNLog;
import com.fensatec.login.FNLoginManager;
import com.fensatec.purchase.FNPurchaseManager;
import com.fensatec.share.FNShareManager;
import com.fensatec.share.IFNShareCallback;
import com.fensatec.share.IFNShareController;
import com.fensatec.share.ShareParams;
import com.fensatec.util.FNUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class WeixinProvider  extends BaseAnalysisProvider {
  private static final String TAG = "WeixinProvider";
  public WeixinProvider(FNContext context) {
    super(context);
  }

  @Override
  public void onLifecycleActivityResume() {
    WeixinApi.getInstance().onResume();
  }

  @Override
  public void onLifecycleMainActivityCreate(Activity activity) {
    Log.d(TAG, "onLifecycleMainActivityCreate");
    WeixinApi.getInstance().Init();
    String fnLoginMethodsStr = FNUtils.getApplicationMetaData("FN_LOGIN_METHOD");
    // TextUtils.isEmpty covers both absent and empty meta-data; the fallback "WX|TEL|GUEST"
    // enables Weixin login but not QQ.
    if (TextUtils.isEmpty(fnLoginMethodsStr)) {
      fnLoginMethodsStr = "WX|TEL|GUEST";
    }
    FNLog.d(TAG, "fnLoginMethodsStr:" + fnLoginMethodsStr);
    // TextUtils.split takes a regex, hence the escaped pipe. Entries are matched exactly, so
    // "WX|QQ" yields ["WX","QQ"] and registers ids 2 and 3, while "wx" or " WX" registers nothing.
    List<String> list = Arrays.asList(TextUtils.split(fnLoginMethodsStr, "\\|"));
    if (list.contains("WX")) {
      FNLoginManager.registerLoginChannel(2, WeixinLogin.getInstance());
    }
    // QQApi is initialized even when QQ is not among the login methods.
    QQApi.Init();
    if (list.contains("QQ")) {
      FNLoginManager.registerLoginChannel(3, QQLogin.getInstance());
    }
    // The payment channels are registered regardless of the login methods; Alipay when FN_PAY_METHOD
    // lists ALI.
    FNPurchaseManager.getInstance().registerPurchaseChannel(6, WeixinPay.getInstance());
    FNPurchaseManager.getInstance().registerPurchaseChannel(13, SandboxPay.getInstance());
    if (FNUtils.getPayMethodList().contains("ALI")) {
      FNPurchaseManager.getInstance().registerPurchaseChannel(9, AliPay.getInstance());
    }

    String platform = FNUtils.getApplicationMetaData("FN_GAME_PLATFORM");
    // Without the meta-data entry the platform reads "null" and gets the share controller like any other.
    switch (String.valueOf(platform)) {
      case "TapTap":
      case "DouYin":
        FNLog.d(TAG, "无须初始化分享控制器 gamePlatform:" + platform);
        break;
      default:
        FNShareManager.getInstance().registerShareController(new IFNShareController() {
          @Override
          public void share(Activity activity, ShareParams shareParams) {
            // A null activity or null params returns without calling any callback.
            if (activity == null || shareParams == null) {
              return;
            }
            IFNShareCallback callback = shareParams.getCallback();
            Map<String, String> extraParams = shareParams.getExtraParams();
            // Missing or empty extra params fail at once; only the "contents" entry is shared, and
            // it is null when that key is absent.
            if (extraParams == null || extraParams.isEmpty()) {
              if (callback != null) {
                callback.onFailed();
              }
              return;
            }
            String contents = extraParams.get("contents");
            FNShareManager.getInstance().shareTextWeiXin(activity,"分享",contents,new IFNCallback<String>() {
              @Override
              public void onCancel() {
                // Both cancel and error are reported to the share callback as onFailed.
                if (callback != null) {
                  callback.onFailed();
                }
              }

              @Override
              public void onError(int i, String s) {
                if (callback != null) {
                  callback.onFailed();
                }
              }

              @Override
              public void onSuccess(String s) {
                if (callback != null) {
                  callback.onSuccess();
                }
              }
            });
          }
        });
        break;
    }
  }

  @Override
  public void onTopResumedActivityChanged(boolean isResumed, boolean isTopResumedActivity) {
    // Only isResumed is forwarded; isTopResumedActivity is not passed on.
    WeixinApi.getInstance().onTopResumedActivityChanged(isResumed);
  }
}
