/*
 * Turns string-named commands from the JavaScript game layer into calls on the FNSdk facade, and
 * turns each outcome back into a JSON message for the page. handlerReceiveJsNotify makes sure init
 * has registered the ad and screen-record notifiers, looks up the current game activity and picks
 * a handler by command name. Most handlers parse their argument with fastjson, while pushMessage,
 * showCustomerService and vibrateShort use org.json. They fill a result object, serialize it with
 * JSON.toJSONString and pass it, with an event name such as payCallBack, to the abstract
 * sendNotifyToJavaScript that a subclass implements. Some answers go out at once, others from SDK
 * callbacks that fire later, and several commands send nothing back. The only instance state is
 * the isInit flag, which stops the notifiers from being registered twice.
 */
package com.fensatec.bridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fensatec.FNContext;
import com.fensatec.FNPush;
import com.fensatec.FNSdk;
import com.fensatec.analysis.FNActInfo;
import com.fensatec.bean.FNProductDetails;
import com.fensatec.bridge.info.ProductInfo;
import com.fensatec.bridge.result.AdResult;
import com.fensatec.bridge.result.AdRewardResult;
import com.fensatec.bridge.result.AdjustIdResult;
import com.fensatec.bridge.result.BindAccountResult;
import com.fensatec.bridge.result.CheckGoToSiteResult;
import com.fensatec.bridge.result.CommonResult;
import com.fensatec.bridge.result.DeviceDataResult;
import com.fensatec.bridge.result.GetClipboardResult;
import com.fensatec.bridge.result.GetProductsInfoResult;
import com.fensatec.bridge.result.LoginResult;
import com.fensatec.bridge.result.PayResult;
import com.fensatec.bridge.result.QueryInfoResult;
import com.fensatec.bridge.result.ScreenRecordResult;
import com.fensatec.bridge.result.SwitchAccountResult;
import com.fensatec.bridge.result.UserInfoResult;
import com.fensatec.bridge.util.BridgeUtils;
import com.fensatec.bridge.util.NativeShareUtil;
import com.fensatec.callback.IFNCallback;
import com.fensatec.callback.IFNLogoutCallback;
import com.fensatec.callback.IFNSysCallback;
import com.fensatec.callback.data.FNDeviceData;
import com.fensatec.callback.data.FNGameData;
import com.fensatec.common.data.SharedPreUtil;
import com.fensatec.common.log.FNLog;
import com.fensatec.common.runtime.RestartPackage;
import com.fensatec.info.IFNQueryInfoCallback;
import com.fensatec.info.QueryParams;
import com.fensatec.liboversea.facebook.bean.FbFriend;
import com.fensatec.market.MarketParams;
import com.fensatec.notifier.FNAdjustIDNotifier;
import com.fensatec.notifier.FNLoginNotifier;
import com.fensatec.notifier.FNLoginUserinfo;
import com.fensatec.notifier.FnAdNoifier;
import com.fensatec.notifier.FnPaymentNotifier;
import com.fensatec.platform.PlatformParams;
import com.fensatec.purchase.FNOrderInfo;
import com.fensatec.purchase.FNOrderResult;
import com.fensatec.record.FNScreenRecordNotifier;
import com.fensatec.share.IFNShareCallback;
import com.fensatec.share.ShareParams;
import com.fensatec.user.FNRoleinfo;
import com.fensatec.user.FNUserinfo;
import com.fensatec.util.FNUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

public abstract class BaseBridge {

    /**
     * A protected static, non-final field, so it is shared by every instance of every subclass,
     * and reassigning it changes the log tag for all of them.
     */
    protected static String TAG = "BaseBridge";

    private boolean isInit = false;

    /**
     * Reached only through the "queryInfo" command. Expects a JSON object with an integer "type"
     * from 0 to 8 and an optional "extraParam" object. The type picks the query kind and a
     * callback that answers under queryInfoCallBack with a result built from that type.
     */
    private void queryInfo(Activity activity, String jsonStr) {
        FNLog.d(TAG, "queryInfo >>");
        JSONObject params = JSON.parseObject(jsonStr);
        QueryParams.Builder builder = new QueryParams.Builder();
        JSONObject extraParam = params.getJSONObject("extraParam");
//        传入的extraParam参数需要做转换
        if (extraParam != null) {
            // Each value is read back with getString, so numbers and nested objects arrive as
            // their string or JSON text form. A key whose read throws is logged and skipped, and
            // the remaining keys are still copied.
            Set<String> keySet = extraParam.keySet();
            for (String key : keySet) {
                try {
                    builder.addExtraParam(key, extraParam.getString(key));
                } catch (Throwable t) {
                    FNLog.e(TAG, "queryInfo >>" + " extraParam" + " 获取传参异常" + " key:" + key);
                }
            }
        }

        // getInteger returns an Integer that is unboxed into an int here, so the message must
        // carry "type". Without it the unboxing throws before any query is sent.
        final int type = params.getInteger("type");

        switch (type) {
            case 0:
                builder.setType(QueryParams.QueryType.GET_FB_FRIENDS);
                builder.setSDKInfoCallback(new IFNQueryInfoCallback<List<FbFriend>>() {
                    // Each case builds its own QueryInfoResult when the anonymous callback is
                    // created, so one query owns one result object. Both onError and onSuccess
                    // fill that object before serializing it under the same event.
                    final QueryInfoResult queryInfoResult = new QueryInfoResult(type);

                    @Override
                    public void onError(int code, String message) {
                        FNLog.e(TAG, "queryInfo >> GET_FB_FRIENDS" + " onError" + " code:" + code + " message:" + message);
                        queryInfoResult.onError(code, message);
                        sendNotifyToJavaScript("queryInfoCallBack", JSON.toJSONString(queryInfoResult));
                    }

                    @Override
                    public void onSuccess(List<FbFriend> fbFriendList) {
                        FNLog.i(TAG, "queryInfo >> GET_FB_FRIENDS" + " onSuccess" + " fbFriendList:" + fbFriendList);
                        // Friend lists and zone regions use typed setters on the result, while
                        // cases 2 to 8 pass their String answer through the plain onSuccess.
                        queryInfoResult.onSuccessWithGetFbFriends(fbFriendList);
                        sendNotifyToJavaScript("queryInfoCallBack", JSON.toJSONString(queryInfoResult));
                    }
                });
                break;
            case 1:
                builder.setType(QueryParams.QueryType.GET_ZONE_REGION);
                builder.setSDKInfoCallback(new IFNQueryInfoCallback<Integer>() {
                    final QueryInfoResult queryInfoResult = new QueryInfoResult(type);

                    @Override
                    public void onError(int code, String message) {
                        FNLog.e(TAG, "queryInfo >> GET_ZONE_REGION" + " onError" + " code:" + code + " message:" + message);
                        queryInfoResult.onError(code, message);
                        sendNotifyToJavaScript("queryInfoCallBack", JSON.toJSONString(queryInfoResult));
                    }

                    @Override
                    public void onSuccess(Integer zoneRegion) {
                        FNLog.i(TAG, "queryInfo >> GET_ZONE_REGION" + " onSuccess" + " zoneRegion:" + zoneRegion);
                        queryInfoResult.onSuccessWithGetZoneRegion(zoneRegion);
                        sendNotifyToJavaScript("queryInfoCallBack", JSON.toJSONString(queryInfoResult));
                    }
                });
                break;
            case 2:
                builder.setType(QueryParams.QueryType.GET_GOOGLE_DMA);
                builder.setSDKInfoCallback(new IFNQueryInfoCallback<String>() {
                    final QueryInfoResult queryInfoResult = new QueryInfoResult(type);

                    @Override
                    public void onError(int code, String message) {
                        FNLog.e(TAG, "queryInfo >> GET_GOOGLE_DMA" + " onError" + " code:" + code + " message:" + message);
                        queryInfoResult.onError(code, message);
                        sendNotifyToJavaScript("queryInfoCallBack", JSON.toJSONString(queryInfoResult));
                    }

                    @Override
                    public void onSuccess(String googleDmaJson) {
                        FNLog.i(TAG, "queryInfo >> GET_GOOGLE_DMA" + " onSuccess" + " googleDmaJson:" + googleDmaJson);
                        queryInfoResult.onSuccess(googleDmaJson);
                        sendNotifyToJavaScript("queryInfoCallBack", JSON.toJSONString(queryInfoResult));
                    }
                });
                break;
            case 3:
                builder.setType(QueryParams.QueryType.CHECK_MSG_CONTENT);
                builder.setSDKInfoCallback(new IFNQueryInfoCallback<String>() {
                    final QueryInfoResult queryInfoResult = new QueryInfoResult(type);

                    @Override
                    public void onError(int code, String message) {
                        FNLog.e(TAG, "queryInfo >> CHECK_MSG_CONTENT" + " onError" + " code:" + code + " message:" + message);
                        queryInfoResult.onError(code, message);
                        sendNotifyToJavaScript("queryInfoCallBack", JSON.toJSONString(queryInfoResult));
                    }

                    @Override
                    public void onSuccess(String content) {
                        FNLog.i(TAG, "queryInfo >> CHECK_MSG_CONTENT" + " onSuccess" + " content:" + content);
                        queryInfoResult.onSuccess(content);
                        sendNotifyToJavaScript("queryInfoCallBack", JSON.toJSONString(queryInfoResult));
                    }
                });
                break;
            case 4:
                builder.setType(QueryParams.QueryType.GET_PUSH_INFO);
                builder.setSDKInfoCallback(new IFNQueryInfoCallback<String>() {
                    final QueryInfoResult queryInfoResult = new QueryInfoResult(type);

                    @Override
                    public void onError(int code, String message) {
                        FNLog.e(TAG, "queryInfo >> GET_PUSH_INFO" + " onError" + " code:" + code + " message:" + message);
                        queryInfoResult.onError(code, message);
                        sendNotifyToJavaScript("queryInfoCallBack", JSON.toJSONString(queryInfoResult));
                    }

                    @Override
                    public void onSuccess(String content) {
                        FNLog.i(TAG, "queryInfo >> GET_PUSH_INFO" + " onSuccess" + " pushInfo:" + content);
                        queryInfoResult.onSuccess(content);
                        sendNotifyToJavaScript("queryInfoCallBack", JSON.toJSONString(queryInfoResult));
                    }
                });
                break;
            case 5:
                builder.setType(QueryParams.QueryType.AD_SOURCE_NAME);
                builder.setSDKInfoCallback(new IFNQueryInfoCallback<String>() {
                    final QueryInfoResult queryInfoResult = new QueryInfoResult(type);

                    @Override
                    public void onError(int code, String message) {
                        FNLog.e(TAG, "queryInfo >> AD_SOURCE_NAME" + " onError" + " code:" + code + " message:" + message);
                        queryInfoResult.onError(code, message);
                        sendNotifyToJavaScript("queryInfoCallBack", JSON.toJSONString(queryInfoResult));
                    }

                    @Override
                    public void onSuccess(String adInfo) {
                        FNLog.i(TAG, "queryInfo >> AD_SOURCE_NAME" + " onSuccess" + " adSourceName:" + adInfo);
                        queryInfoResult.onSuccess(adInfo);
                        sendNotifyToJavaScript("queryInfoCallBack", JSON.toJSONString(queryInfoResult));
                    }
                });
                break;
            case 6:
                //分享信息
                builder.setType(QueryParams.QueryType.GET_SHARE_INFO);
                builder.setSDKInfoCallback(new IFNQueryInfoCallback<String>() {
                    final QueryInfoResult queryInfoResult = new QueryInfoResult(type);

                    @Override
                    public void onError(int code, String message) {
                        FNLog.e(TAG, "queryInfo >> GET_SHARE_INFO" + " onError" + " code:" + code + " message:" + message);
                        queryInfoResult.onError(code, message);
                        sendNotifyToJavaScript("queryInfoCallBack", JSON.toJSONString(queryInfoResult));
                    }

                    @Override
                    public void onSuccess(String content) {
                        FNLog.i(TAG, "queryInfo >> GET_SHARE_INFO" + " onSuccess" + " shareInfo:" + content);
                        queryInfoResult.onSuccess(content);
                        sendNotifyToJavaScript("queryInfoCallBack", JSON.toJSONString(queryInfoResult));
                    }
                });
                break;
            case 7:
                //邀请信息
                builder.setType(QueryParams.QueryType.QUERY_INVITE_INFO);
                builder.setSDKInfoCallback(new IFNQueryInfoCallback<String>() {
                    final QueryInfoResult queryInfoResult = new QueryInfoResult(type);

                    @Override
                    public void onError(int code, String message) {
                        FNLog.e(TAG, "queryInfo >> QUERY_INVITE_INFO" + " onError" + " code:" + code + " message:" + message);
                        queryInfoResult.onError(code, message);
                        sendNotifyToJavaScript("queryInfoCallBack", JSON.toJSONString(queryInfoResult));
                    }

                    @Override
                    public void onSuccess(String content) {
                        FNLog.i(TAG, "queryInfo >> QUERY_INVITE_INFO" + " onSuccess" + " message:" + content);
                        queryInfoResult.onSuccess(content);
                        sendNotifyToJavaScript("queryInfoCallBack", JSON.toJSONString(queryInfoResult));
                    }
                });
                break;
            case 8:
                //获取深度链接的参数
                builder.setType(QueryParams.QueryType.GET_DEEPLINK_QUERY);
                builder.setSDKInfoCallback(new IFNQueryInfoCallback<String>() {
                    final QueryInfoResult queryInfoResult = new QueryInfoResult(type);

                    @Override
                    public void onError(int code, String message) {
                        FNLog.e(TAG, "queryInfo >> GET_DEEPLINK_QUERY" + " onError" + " code:" + code + " message:" + message);
                        queryInfoResult.onError(code, message);
                        sendNotifyToJavaScript("queryInfoCallBack", JSON.toJSONString(queryInfoResult));
                    }

                    @Override
                    public void onSuccess(String content) {
                        FNLog.i(TAG, "queryInfo >> GET_DEEPLINK_QUERY" + " onSuccess" + " deeplinkQuery:" + content);
                        queryInfoResult.onSuccess(content);
                        sendNotifyToJavaScript("queryInfoCallBack", JSON.toJSONString(queryInfoResult));
                    }
                });
                break;
        }

        // The query is issued after the switch with whatever the builder holds. The answer comes
        // back only through the callback set above, so this method sends nothing to the page
        // directly.
        FNSdk.queryInfo(activity, builder.build());
        FNLog.d(TAG, "queryInfo >> called");
    }

    /**
     * activity and jsonStr are unused. Every callback branch answers under bindAccountCallback.
     */
    public void bindAccount(Activity activity, String jsonStr) {
        FNLog.d(TAG, "bindAccount >>");
        // Only onSuccess changes the result, so cancel and error both send it in its freshly
        // constructed state. That unmarked state is what tells the page they differ from success.
        final BindAccountResult result = new BindAccountResult();
        FNSdk.bindAccount(new IFNCallback<String>() {

            @Override
            public void onCancel() {
                sendNotifyToJavaScript("bindAccountCallback", JSON.toJSONString(result));
            }

            @Override
            public void onError(int i, String s) {
                sendNotifyToJavaScript("bindAccountCallback", JSON.toJSONString(result));
            }

            @Override
            public void onSuccess(String s) {
                result.success(s);
                sendNotifyToJavaScript("bindAccountCallback", JSON.toJSONString(result));
            }});
        FNLog.d(TAG, "bindAccount >> called");
    }

    public void checkGoToSite(Activity activity, String jsonStr) {
        FNLog.d(TAG, "checkGoToSite >>");
        // Answers synchronously: the value from FNSdk.checkGoToSite goes straight into the result,
        // and the message is sent before this method returns.
        CheckGoToSiteResult result = new CheckGoToSiteResult();
        result.success(FNSdk.checkGoToSite());
        sendNotifyToJavaScript("checkGoToSiteCallBack", JSON.toJSONString(result));
        FNLog.d(TAG, "checkGoToSite >> called");
    }

    /**
     * Called before every dispatched message but "init" (which runs init itself), so the notifiers
     * exist before any handler runs.
     */
    public void checkInit() {
        // Once isInit is true this returns after a single field read. Because init also calls
        // FNSdk.Init, the first non-init command produces an initCallBack message as well as its
        // own answer.
        if (isInit) return;
        init();
    }

    public void deleteAccount(Activity activity, String jsonStr) {
        FNLog.d(TAG, "deleteAccount >>");
        // A false value from the SDK is handled like an error or cancel: the result is sent under
        // deleteAccountCallback without defaultSuccess.
        final CommonResult result = new CommonResult();
        FNSdk.deleteAccount(new IFNCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (aBoolean) {
                    result.defaultSuccess();
                }
                sendNotifyToJavaScript("deleteAccountCallback", JSON.toJSONString(result));
            }

            @Override
            public void onError(int i, String s) {
                sendNotifyToJavaScript("deleteAccountCallback", JSON.toJSONString(result));
            }

            @Override
            public void onCancel() {
                sendNotifyToJavaScript("deleteAccountCallback", JSON.toJSONString(result));
            }
        });
        FNLog.d(TAG, "deleteAccount >> called");
    }

    /**
     * Nothing is sent back to the page. finish closes the game activity first, then killProcess
     * ends the process whose id comes from myPid.
     */
    public void exitGame(Activity activity, String jsonStr) {
        FNLog.d(TAG, "exitGame >>");
        if (null != activity) {
            activity.finish();
        }
        Process.killProcess(Process.myPid());
        FNLog.d(TAG, "exitGame >> called");
    }

    public void getAdjustId(Activity activity, String jsonStr) {
        FNLog.d(TAG, "getAdjustId >>");
        // The id is reported from the notifier's onResult, and the result is passed through
        // success whatever value the id holds, including null or empty.
        FNSdk.getAdjustId(new FNAdjustIDNotifier() {
            @Override
            public void onResult(String adid) {
                AdjustIdResult result = new AdjustIdResult();
                result.success(adid);
                sendNotifyToJavaScript("getAdjustIdCallBack", JSON.toJSONString(result));
            }
        });
        FNLog.d(TAG, "getAdjustId >> called");
    }

    public void getClipBoard(Activity activity, String jsonStr) {
        FNLog.d(TAG, "getClipBoard >>");
        // An empty or null clipboard leaves the result unmarked and data unset. The page still
        // receives getClipboardDataCallBack, but without success.
        final GetClipboardResult result = new GetClipboardResult();
        String clipText = BridgeUtils.getClipboard(activity);
        if (!TextUtils.isEmpty(clipText)) {
            result.defaultSuccess();
            result.data = clipText;
        }
        sendNotifyToJavaScript("getClipboardDataCallBack", JSON.toJSONString(result));
        FNLog.d(TAG, "getClipBoard >> called");
    }

    public void getPriceList(Activity activity, String jsonStr) {
        FNLog.d(TAG, "getPriceList >>");
        final JSONObject jsonObject = JSON.parseObject(jsonStr);
        // The message must contain an itemIds array. It is turned back into text and reparsed as
        // List<String>, so numeric ids become strings; for example [101, "gem_1"] gives "101" and
        // "gem_1".
        List<String> itemIds = JSON.parseArray(jsonObject.getJSONArray("itemIds").toString(), String.class);

        final GetProductsInfoResult result = new GetProductsInfoResult();
        // On error the result is sent with no product list and without success, under the same
        // getPriceListCallBack event as the success path.
        FNSdk.getProductsInfoByPrice(itemIds, new IFNSysCallback<List<FNProductDetails>>() {

            @Override
            public void onError(int code, String msg) {
                FNLog.d(TAG, "getPriceList " + " onError" + " code:" + code + " msg:" + msg);
                sendNotifyToJavaScript("getPriceListCallBack", JSON.toJSONString(result));
            }

            @Override
            public void onSuccess(List<FNProductDetails> products) {
                FNLog.d(TAG, "getPriceList onSuccess ");
                // Each FNProductDetails is copied into a ProductInfo with currency code, formatted
                // price, raw price and product id, in the SDK's order. An empty product list is
                // still marked as success.
                ArrayList<ProductInfo> list = new ArrayList<>();
                for (FNProductDetails details : products) {
                    FNLog.d(TAG, "getPriceList details:" + details);
                    String currencyCode = details.getPriceCurrencyCode();
                    String formattedPrice = details.getFormattedPrice();
                    String price = details.getPrice();
                    String productId = details.getProductId();
                    ProductInfo productInfo = new ProductInfo(currencyCode, formattedPrice, price, productId);
                    list.add(productInfo);
                }
                result.setProductInfoList(list);
                result.defaultSuccess();
                sendNotifyToJavaScript("getPriceListCallBack", JSON.toJSONString(result));
            }
        });
        FNLog.d(TAG, "getPriceList >> called");
    }

    public void getSystemInfo(Activity activity, String jsonStr) {
        FNLog.d(TAG, "getSystemInfo >>");
        // Gathers device fields from FNSdk.getDeviceData and app fields from FNSdk.getGameData
        // into one DeviceDataResult and sends it at once. The result is marked successful without
        // checking any of the values.
        final FNDeviceData deviceData = FNSdk.getDeviceData();
        FNLog.d(TAG, "FNSdk.getDeviceData:" + JSON.toJSONString(deviceData));
        DeviceDataResult result = new DeviceDataResult();
        result.os = deviceData.getOs();
        result.brand = deviceData.getBrand();
        result.model = deviceData.getModel();
        result.language = deviceData.getLanguage();
        result.country = deviceData.getCountry();
        result.platform = deviceData.getPlatform();
        result.manufacturer = deviceData.getManufacturer();
        result.timeZone = deviceData.getTimeZone();
        // The notch height is measured by BridgeUtils from the passed activity and stored in its
        // string form.
        result.notch_height = String.valueOf(BridgeUtils.getNotchHeight(activity));
        FNGameData gameData = FNSdk.getGameData(activity);
        result.versionCode = gameData.getVersionCode();
        result.versionName = gameData.getVersionName();
        result.channelId = gameData.getChannelId();
        result.subChannelId = gameData.getSubChannelId();
        result.firstInstallTime = gameData.getFirstInstallTime();
        result.lastUpdateTime = gameData.getLastUpdateTime();
        result.oaid = gameData.getOaid();
        result.guid = gameData.getGuid();
        result.drmid = gameData.getDrmid();
        result.isPxy = gameData.isPxy();
        result.isEmulator = gameData.isEmulator();
        result.isRoot = gameData.isRoot();
        result.sdkInfo = FNSdk.getSdkInfo(activity);
        FNLog.d(TAG, "getSystemInfo >> sdkInfo:" + result.sdkInfo);

        result.defaultSuccess();

        sendNotifyToJavaScript("getSystemInfoCallBack", JSON.toJSONString(result));
        FNLog.d(TAG, "getSystemInfo >> called");
    }

    public void getUserInfo(Activity activity, String jsonStr) {
        FNLog.d(TAG, "getUserInfo >>");
        UserInfoResult result = new UserInfoResult();
        // The channel id comes from the FN_CHANNEL_ID application meta-data and the gift code from
        // the FNUserinfo singleton. No SDK callback is involved, so the answer is sent at once.
        result.setChannelId(FNUtils.getApplicationMetaData("FN_CHANNEL_ID"));
        result.setTaptapGiftCode(FNUserinfo.getInstance().giftCode);
        result.defaultSuccess();
        sendNotifyToJavaScript("getUserInfoCallBack", JSON.toJSONString(result));
        FNLog.d(TAG, "getUserInfo >> called");
    }

    /**
     * With no usable url, the SDK's own GoToSite runs and success is reported. With a url, the
     * link must pass BridgeUtils.checkLink before an ACTION_VIEW intent is started. A url that
     * fails the check, or an intent that throws, leaves the result unmarked, and goToSiteCallBack
     * is sent either way.
     */
    public void goToSite(Activity activity, String jsonStr) {
        FNLog.d(TAG, "goToSite >>");
        String url = "";
        // The url is read only when the text is a valid JSON object, so malformed input keeps url
        // empty and takes the GoToSite branch below.
        if (BridgeUtils.isValidJsonObject(jsonStr)) {
            FNLog.d(TAG, "goToSite >> jsonStr:" + jsonStr + " jsonStr.len:" + jsonStr.length());
            JSONObject jo = JSON.parseObject(jsonStr);
            url = jo.getString("url");
        }
        final CommonResult result = new CommonResult();
        if (TextUtils.isEmpty(jsonStr) || TextUtils.isEmpty(url)) {
            FNSdk.GoToSite();
            result.defaultSuccess();
            sendNotifyToJavaScript("goToSiteCallBack", JSON.toJSONString(result));
            // The early return keeps the link branch from also running and sending a second
            // goToSiteCallBack.
            return;
        }

        if (BridgeUtils.checkLink(url)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // The Throwable catch also covers a launch that fails, for example when no
                // installed app handles the url; the result then stays unmarked.
                activity.startActivity(intent);
                result.defaultSuccess();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        sendNotifyToJavaScript("goToSiteCallBack", JSON.toJSONString(result));
        FNLog.d(TAG, "goToSite >> called");
    }

    /**
     * Dispatch point for every command from the page: notifyType names the command, and jsonStr is
     * passed unchanged to the handler. A switch on a null String throws NullPointerException, so
     * notifyType must not be null. A name with no matching case runs nothing beyond checkInit and
     * the log lines.
     */
    @MainThread
    public void handlerReceiveJsNotify(String notifyType, String jsonStr) {
        FNLog.d(TAG, "handlerReceiveJsNotify notifyType: " + notifyType + " message:" + jsonStr);
        // Runs init before the first dispatch so the ad and screen-record notifiers are registered
        // before any command that depends on them, such as showRewardVideo or screenRecord. An
        // "init" message runs init itself below, so it is not run twice.
        if (!"init".equals(notifyType)) {
            checkInit();
        }
        // The activity is looked up once per message from FNContext and passed to each handler,
        // though several handlers never use it.
        Activity activity = FNContext.getInstance().getGameActivity();
        switch (notifyType) {
            case "init":
                init();
                break;
            case "login":
                login(activity, jsonStr);
                break;
            case "logout":
                logout(activity, jsonStr);
                break;
            case "queryInfo":
                queryInfo(activity, jsonStr);
                break;
            case "shareAppMessage":
                shareAppMessage(activity, jsonStr);
                break;
            case "pay":
                pay(activity, jsonStr);
                break;
            case "showRewardVideo":
                showRewardVideo(activity, jsonStr);
                break;
            // Both preloadRewardVideo and setLoadedListener map to queryAdLoadState, which reports
            // readiness at once and starts a preload when no ad is ready.
            case "preloadRewardVideo":
                queryAdLoadState(activity, jsonStr);
                break;
            case "setLoadedListener":
                queryAdLoadState(activity, jsonStr);
                break;
            case "reportLevelUp":
                reportLevelUp(activity, jsonStr);
                break;
            case "reportOpenId":
                reportOpenId(activity, jsonStr);
                break;
            case "setFloatingWindowEnable":
                platformManager(activity, jsonStr);
                break;
            case "restart":
                restart(activity, jsonStr);
                break;
            case "reportAnalytics":
                reportAnalytics(activity, jsonStr);
                break;
            case "deleteAccount":
                deleteAccount(activity, jsonStr);
                break;
            case "bindAccount":
                bindAccount(activity, jsonStr);
                break;
            case "goToSite":
                goToSite(activity, jsonStr);
                break;
            case "checkGoToSite":
                checkGoToSite(activity, jsonStr);
                break;
            case "launchReview":
                launchReview(activity, jsonStr);
                break;
            case "exitGame":
                exitGame(activity, jsonStr);
                break;
            case "showCustomerService":
                showCustomerService(activity, jsonStr);
                break;
            case "navigateToSurvey":
                navigateToSurvey(activity, jsonStr);
                break;
            case "getPriceList":
                getPriceList(activity, jsonStr);
                break;
            case "reportActivityBehavior":
                reportActivityBehavior(activity, jsonStr);
                break;
            case "getSystemInfo":
                getSystemInfo(activity, jsonStr);
                break;
            case "getUserInfo":
                getUserInfo(activity, jsonStr);
                break;
            case "launchAppMarket":
                launchAppMarket(activity, jsonStr);
                break;
            case "getAdjustId":
                getAdjustId(activity, jsonStr);
                break;
            case "openLink":
                openLink(activity, jsonStr);
                break;
            case "getClipboardData":
                getClipBoard(activity, jsonStr);
                break;
            case "setClipboardData":
                setClipBoardData(activity, jsonStr);
                break;
            case "setSwitchAccountListener":
                setSwitchAccountListener(activity, jsonStr);
                break;
            case "setLogoutListener":
                setLogoutListener(activity, jsonStr);
                break;
            case "vibrateShort":
                vibrateShort(activity, jsonStr);
                break;
            case "pushMessage":
                pushMessage(activity, jsonStr);
                break;
            case "screenRecord":
                screenRecord(activity, jsonStr);
                break;
        }
        FNLog.d(TAG, "handlerJsNotify >> notifyType:" + notifyType + " called");
    }

    /**
     * Starts the SDK and, on the first run, registers the notifiers that turn ad and screen-record
     * events into page messages. Init's outcome is sent as initCallBack, marked successful only
     * from onSuccess. Its data map is logged but not forwarded.
     */
    public void init() {
        FNLog.d(TAG, "init >>");
        FNSdk.Init(new IFNSysCallback<Map<String, String>>() {
            @Override
            public void onError(int code, String msg) {
                FNLog.e(TAG, "Init" + " onError" + " >> code:" + code + " msg:" + msg);
                CommonResult result = new CommonResult();
                // On error the result is sent unmarked, so the page can tell a failed start from a
                // successful one by the missing success state.
                sendNotifyToJavaScript("initCallBack", JSON.toJSONString(result));
            }

            @Override
            public void onSuccess(Map<String, String> data) {
                FNLog.d(TAG, "Init" + " onSuccess" + " >> data:" + data);
                CommonResult result = new CommonResult();
                result.defaultSuccess();
                sendNotifyToJavaScript("initCallBack", JSON.toJSONString(result));
            }
        });
        // FNSdk.Init runs on every call and sends initCallBack each time; only the listener
        // registration below is guarded by isInit.
        if (isInit) {
            return;
        }
        // From here on checkInit returns immediately and later init calls stop at the check above.
        isInit = true;
        // Play start, end and click send a success result named after the event. The two failure
        // events set only msg. onLoaded and onLoadFail share the onAdLoaded event and differ only
        // in success and msg.
        FNSdk.setAdCallback(new FnAdNoifier() {

            @Override
            public void onPlayStart() {
                FNLog.d(TAG, "FnAdNoifier" + " onPlayStart" + " >>");
                AdResult result = new AdResult();
                result.success("AdPlayStart");
                sendNotifyToJavaScript("onAdPlayStart", JSON.toJSONString(result));
            }

            @Override
            public void onPlayEnd() {
                FNLog.d(TAG, "FnAdNoifier" + " onPlayEnd" + " >>");
                AdResult result = new AdResult();
                result.success("AdPlayEnd");
                sendNotifyToJavaScript("onAdPlayEnd", JSON.toJSONString(result));
            }

            @Override
            public void onAdPlayClicked() {
                FNLog.d(TAG, "FnAdNoifier" + " onAdPlayClicked" + " >>");
                AdResult result = new AdResult();
                result.success("AdPlayClicked");
                sendNotifyToJavaScript("onAdPlayClicked", JSON.toJSONString(result));
            }

            @Override
            public void onPlayFailed() {
                FNLog.d(TAG, "FnAdNoifier" + " onPlayFailed" + " >>");
                // Declared as CommonResult but built as AdResult, and fastjson serializes the
                // runtime class, so the payload has the AdResult shape with only msg set.
                CommonResult result = new AdResult();
                result.msg = "AdPlayFailed";
                sendNotifyToJavaScript("onAdPlayFailed", JSON.toJSONString(result));
            }

            @Override
            public void onReward(double amount, String currency) {
                FNLog.d(TAG, "FnAdNoifier" + " onReward" + " >> amount:" + amount + " currency:" + currency);
                AdRewardResult result = new AdRewardResult();
                result.success(amount, currency);
                sendNotifyToJavaScript("onAdReward", JSON.toJSONString(result));
            }

            @Override
            public void onLoaded() {
                FNLog.d(TAG, "FnAdNoifier" + " onLoaded" + " >>");
                AdResult result = new AdResult().success("AdReady");
                sendNotifyToJavaScript("onAdLoaded", JSON.toJSONString(result));
            }

            @Override
            public void onLoadFail() {
                FNLog.d(TAG, "FnAdNoifier" + " onLoadFail" + " >>");
                AdResult result = new AdResult();
                result.msg = "AdLoadFail";
                // Sent under onAdLoaded rather than a separate event. The page tells it apart from
                // onLoaded and from queryAdLoadState's answer by msg AdLoadFail and the missing
                // success.
                sendNotifyToJavaScript("onAdLoaded", JSON.toJSONString(result));
            }

            @Override
            public void onAdClosed(boolean isRewarded) {
                FNLog.d(TAG, "FnAdNoifier" + " onAdClosed" + " >> isAdEnd:" + isRewarded);
                // The closing event carries the isRewarded flag through AdResult.success.
                sendNotifyToJavaScript("onAdClose", JSON.toJSONString(new AdResult().success(isRewarded)));
            }

            // Install events are only logged; no page message is sent.
            @Override
            public void onInstalled(String name, String pkgName) {
                FNLog.d(TAG, "FnAdNoifier" + " onInstalled" + " >> fileName:" + name + "appName:" + pkgName);
            }
        });

        // Every screen-record event uses the screenRecordListener event. onStart sends a start
        // result, onSuccess a stop result with the video path and onError a stop result with the
        // code and message. onStop itself only logs.
        FNSdk.setScreenRecordNotifier(new FNScreenRecordNotifier() {

            @Override
            public void onStart() {
                FNLog.d(TAG, "ScreenRecordNotifier" + " onStart" + " >>");
                ScreenRecordResult result = new ScreenRecordResult();
                result.onStart();
                sendNotifyToJavaScript("screenRecordListener", JSON.toJSONString(result));
            }

            @Override
            public void onStop() {
                FNLog.d(TAG, "ScreenRecordNotifier" + " onStop" + " >>");
            }

            @Override
            public void onSuccess(String path) {
                FNLog.i(TAG, "ScreenRecordNotifier" + " onSuccess" + " >> videoPath:" + path);
                ScreenRecordResult result = new ScreenRecordResult();
                result.onStop(path);
                sendNotifyToJavaScript("screenRecordListener", JSON.toJSONString(result));
            }

            @Override
            public void onError(int errCode, String errMsg) {
                FNLog.e(TAG, "ScreenRecordNotifier" + " onError" + " >> code:" + errCode + " msg:" + errMsg);
                ScreenRecordResult result = new ScreenRecordResult();
                result.onStop(errCode, errMsg);
                sendNotifyToJavaScript("screenRecordListener", JSON.toJSONString(result));
            }
        });
        FNLog.d(TAG, "init >> called");
    }


    /**
     * Ignores jsonStr and always uses the GOOGLE_PLAY market type. No message goes back to the
     * page.
     */
    public void launchAppMarket(Activity activity, String jsonStr) {
        FNLog.d(TAG, "launchAppMarket >>");
        MarketParams params = new MarketParams.Builder().setMarketType(MarketParams.MarketType.GOOGLE_PLAY).build();
        FNSdk.launchAppMarket(activity, params);
        FNLog.d(TAG, "launchAppMarket >> called");
    }

    public void launchReview(Activity activity, String jsonStr) {
        FNLog.d(TAG, "launchReview >>");
        final CommonResult result = new CommonResult();
        // The map passed to onSuccess is not forwarded; onSuccess only marks the result and sends
        // launchReviewCallBack.
        FNSdk.Review(new IFNCallback<Map>() {

            @Override
            public void onSuccess(Map map) {
                result.defaultSuccess();
                sendNotifyToJavaScript("launchReviewCallBack", JSON.toJSONString(result));
            }

            @Override
            public void onError(int i, String s) {
                sendNotifyToJavaScript("launchReviewCallBack", JSON.toJSONString(result));
            }

            @Override
            public void onCancel() {
                // Cancel reuses onError with -1 and "fail", so the page receives the same unmarked
                // result for cancel and error.
                onError(-1, "fail");
            }
        });
        FNLog.d(TAG, "launchReview >> called");
    }

    /**
     * appId is read from the FN_APP_ID meta-data before the SDK call, so it is in the payload on
     * success, failure and cancel alike.
     */
    public void login(Activity activity, String jsonStr) {
        FNLog.d(TAG, "login >>");
        final LoginResult result = new LoginResult();
        result.appId = FNUtils.getApplicationMetaData("FN_APP_ID");
        FNSdk.Login(new FNLoginNotifier() {
            @Override
            public void onSuccess(FNLoginUserinfo userinfo) {
                // Success fields are set directly instead of through defaultSuccess. openid and
                // fnUid both take userinfo.Uid, and unionId and miniOpenid come from the
                // FNUserinfo singleton rather than from the callback argument.
                result.ret = CommonResult.Ret.SUCCESS;
                result.msg = CommonResult.Msg.SUCCESS;
                result.platform = "android";
                result.openid = userinfo.Uid;
                result.fnUid = userinfo.Uid;

                result.token = userinfo.Token;
                result.nickName = userinfo.Nick;
                result.avatarUrl = userinfo.Avatar;
                result.loginType = userinfo.LoginType;
                result.isBind = userinfo.isBind;
                result.unionId = FNUserinfo.getInstance().UnionId;
                result.miniOpenid = FNUserinfo.getInstance().MiniOpenid;
                sendNotifyToJavaScript("loginCallBack", JSON.toJSONString(result));
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                // errorCode and errorMsg are only logged nowhere and not forwarded: the page sees
                // msg "fail" without the SDK's code.
                result.msg = "fail";
                sendNotifyToJavaScript("loginCallBack", JSON.toJSONString(result));
            }

            @Override
            public void onCancel() {
                result.msg = "cancel";
                sendNotifyToJavaScript("loginCallBack", JSON.toJSONString(result));
            }
        });
        FNLog.d(TAG, "login >> called");
    }

    /**
     * Sends no message itself. A page that needs to hear about logout registers through
     * setLogoutListener.
     */
    public void logout(Activity activity, String jsonStr) {
        FNLog.d(TAG, "logout >>");
        FNSdk.logout();
        FNLog.d(TAG, "logout >> called");
    }

    /**
     * The sid comes from the message. A true result maps to success, false to msg incomplete,
     * error to fail and cancel to cancel, all under navigateToSurveyCallBack.
     */
    public void navigateToSurvey(Activity activity, String jsonStr) {
        FNLog.d(TAG, "navigateToSurvey >>");
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        String sid = jsonObject.getString("sid");
        final CommonResult result = new CommonResult();
        FNSdk.navigateToSurvey(sid, new IFNCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                FNLog.i(TAG, "navigateToSurvey >> onSuccess" + " isComplete:" + aBoolean);
                if (!aBoolean) {
                    result.msg = "incomplete";
                } else {
                    result.defaultSuccess();
                }
                sendNotifyToJavaScript("navigateToSurveyCallBack", JSON.toJSONString(result));
            }

            @Override
            public void onError(int code, String msg) {
                FNLog.e(TAG, "navigateToSurvey >> onError code:" + code + " msg:" + msg);
                result.msg = "fail";
                sendNotifyToJavaScript("navigateToSurveyCallBack", JSON.toJSONString(result));
            }

            @Override
            public void onCancel() {
                FNLog.w(TAG, "navigateToSurvey >> onCancel");
                result.msg = "cancel";
                sendNotifyToJavaScript("navigateToSurveyCallBack", JSON.toJSONString(result));
            }
        });
        FNLog.d(TAG, "navigateToSurvey >> called");
    }

    /**
     * inApp defaults to true when the key is absent. For example, {"scene":"s1"} passes true,
     * while {"scene":"s1","inApp":false} passes false.
     */
    public void openLink(Activity activity, String jsonStr) {
        FNLog.d(TAG, "openLink >>");
        final JSONObject jsonObject = JSON.parseObject(jsonStr);
        final String scene = jsonObject.getString("scene");
        boolean inApp = true;
        if (jsonObject.containsKey("inApp")) {
            inApp = jsonObject.getBoolean("inApp");
        }

        HashMap<String, String> extra = new HashMap<>();

        // Each extra value is copied into the HashMap as a string. Any exception is swallowed: the
        // keys copied so far are kept and the link call still runs.
        try {
            final JSONObject extraJson = jsonObject.getJSONObject("extra");
            if (null != extraJson) {
                Set<String> keySet = extraJson.keySet();
                for (String key : keySet) {
                    extra.put(key, extraJson.getString(key));
                }
            }
        } catch (Exception e) {

        }

        final CommonResult result = new CommonResult();
        FNSdk.openLink(scene, inApp, extra, new IFNCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // A false result is reported like an error, as the unmarked result under
                // openLinkCallBack.
                if (aBoolean) {
                    result.defaultSuccess();
                }
                sendNotifyToJavaScript("openLinkCallBack", JSON.toJSONString(result));
            }

            @Override
            public void onError(int i, String s) {
                sendNotifyToJavaScript("openLinkCallBack", JSON.toJSONString(result));
            }

            @Override
            public void onCancel() {
                sendNotifyToJavaScript("openLinkCallBack", JSON.toJSONString(result));
            }
        });
        FNLog.d(TAG, "openLink >> called");
    }

    /**
     * Reads pid, price, desc, title, params and notifyUrl. price must be present because
     * getInteger is unboxed into an int. pid, price and params are copied into the PayResult, so
     * every payCallBack carries them whatever the outcome.
     */
    public void pay(Activity activity, String jsonStr) {
        FNLog.d(TAG, "pay >>");
        final PayResult result = new PayResult();
        final JSONObject jsonObject = JSON.parseObject(jsonStr);
        String pid = jsonObject.getString("pid");
        int price = jsonObject.getInteger("price");
        String desc = jsonObject.getString("desc");
        String title = jsonObject.getString("title");
        String params = jsonObject.getString("params");
        String notifyUrl = jsonObject.getString("notifyUrl");
        result.pid = pid;
        result.amount = price;
        result.params = params;
        // Three text positions of the order info are filled with empty strings; the other values
        // go in the constructor's argument order.
        final FNOrderInfo info = new FNOrderInfo(pid, "", "", price, params, title, desc, "", notifyUrl);
        final FnPaymentNotifier payNotifier = new FnPaymentNotifier() {
            @Override
            public void onSuccess(FNOrderResult fnOrderResult) {
                FNLog.d(TAG, "pay Pay onSuccess >> order:" + fnOrderResult);
                result.defaultSuccess();
                sendNotifyToJavaScript("payCallBack", JSON.toJSONString(result));
            }

            @Override
            public void onCancel() {
                FNLog.d(TAG, "pay Pay onCancel >>");
                result.msg = "cancel";
                sendNotifyToJavaScript("payCallBack", JSON.toJSONString(result));
            }

            // Failure leaves msg as constructed, while cancel sets it to "cancel". Neither calls
            // defaultSuccess.
            @Override
            public void onFailed(FNOrderResult fnOrderResult, String msg) {
                FNLog.e(TAG, "pay Pay onFailed >> order:" + fnOrderResult + " msg:" + msg);
                sendNotifyToJavaScript("payCallBack", JSON.toJSONString(result));
            }
        };

        // When the FN_APP_ID meta-data equals the literal "YOUR_FN_APP_ID", the Pay overload with
        // a leading 13 is used instead of the plain one.
        if ("YOUR_FN_APP_ID".equals(FNUtils.getApplicationMetaData("FN_APP_ID"))) {
            FNSdk.Pay(13, info, payNotifier);
        } else {
            FNSdk.Pay(info, payNotifier);
            FNLog.d(TAG, "pay >> called");
        }
    }

    /**
     * Does nothing, not even an SDK call, when enable is false; enable must be present because it
     * is unboxed. When enable is true the action starts as WINDOW_PAGE, and float_state may
     * replace it: 0 gives HIDE, 1 gives SHOW, and any other number keeps WINDOW_PAGE. For example,
     * {"enable":true,"float_state":1} sends SHOW, while {"enable":true} sends WINDOW_PAGE. Nothing
     * is sent back to the page.
     */
    public void platformManager(Activity activity, String jsonStr) {
        FNLog.d(TAG, "platformManager >>");
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        boolean enable = jsonObject.getBoolean("enable");
        final PlatformParams.Builder builder = new PlatformParams.Builder();
        if (enable) {
            builder.setActionType(PlatformParams.ActionType.WINDOW_PAGE);
            if (jsonObject.containsKey("float_state")) {
                int float_state = jsonObject.getInteger("float_state");
                switch (float_state) {
                    case 0:
                        builder.setActionType(PlatformParams.ActionType.HIDE);
                        break;
                    case 1:
                        builder.setActionType(PlatformParams.ActionType.SHOW);
                        break;
                }
            }
            FNSdk.platformManager(activity, builder.build());
            FNLog.d(TAG, "platformManager >> called");
        }
    }

    /**
     * Parsed with org.json, so each field is optional with a default: templateId "", no params,
     * extra 1, opType "add" and delay 0. Any exception is caught, and the result is still sent as
     * pushMessageCallBack, marked or not.
     */
    public void pushMessage(Activity activity, String jsonStr) {
        FNLog.d(TAG, "pushMessage >>");
        final CommonResult result = new CommonResult();
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(jsonStr);
            String templateId = jsonObject.optString("templateId", "");
            JSONArray params = jsonObject.optJSONArray("params");
            org.json.JSONObject item;
            // Only the first element of params is used; an absent or empty array gives an empty
            // object.
            if (params != null && params.length() > 0) {
                item = params.getJSONObject(0);
            } else {
                item = new org.json.JSONObject();
            }

            // The "extra" key is read as an int ui mode, defaulting to 1 when it is absent or not
            // a number.
            int uiMode = jsonObject.optInt("extra", 1);
            String opType = jsonObject.optString("opType", "add");
            int notifyTime = jsonObject.optInt("delay", 0);
            // The delay is clamped to at least 1: an absent delay, 0 or -5 all become 1, while 60
            // stays 60.
            if (notifyTime <= 1) {
                notifyTime = 1;
            }
            int opMode;
            // opType maps to a mode: add 3, del 2, update 1 and instant 0. Any other string gives
            // -1, which matches no case below, so the unmarked result is sent.
            switch (opType) {
                case "add":
                    opMode = 3;
                    break;
                case "del":
                    opMode = 2;
                    break;
                case "update":
                    opMode = 1;
                    break;
                case "instant":
                    opMode = 0;
                    break;
                default:
                    opMode = -1;
                    break;
            }
            switch (opMode) {
                case 0:
                    String title = jsonObject.optString("title");
                    String info = jsonObject.optString("content");
                    // An instant push needs both title and content to be non-empty. It targets the
                    // FnUid held by the FNUserinfo singleton.
                    if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(info)) {
                        org.json.JSONObject push = new org.json.JSONObject();
                        push.put("target_uid", FNUserinfo.getInstance().FnUid);
                        push.put("title", title);
                        push.put("content", info);
                        FNPush.InstantPush(push);
                        result.defaultSuccess();
                    }
                    break;
                case 1:
                    // Update, delete and add all require a non-empty templateId. Delete passes
                    // only templateId and uiMode, while update and add also pass the first params
                    // item and the clamped delay.
                    if (!TextUtils.isEmpty(templateId)) {
                        FNPush.UpdateDelayPush(templateId, item, uiMode, notifyTime, "", "");
                        result.defaultSuccess();
                    }
                    break;
                case 2:
                    if (!TextUtils.isEmpty(templateId)) {
                        FNPush.DelDelayPush(templateId, uiMode);
                        result.defaultSuccess();
                    }
                    break;
                case 3:
                    if (!TextUtils.isEmpty(templateId)) {
                        FNPush.DelayPush(templateId, item, uiMode, notifyTime, "", "");
                        result.defaultSuccess();
                    }
                    break;
                default:
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        sendNotifyToJavaScript("pushMessageCallBack", JSON.toJSONString(result));
        FNLog.d(TAG, "pushMessage >> called");
    }

    /**
     * Reports readiness under onAdLoaded right away. When no ad is ready it also asks the SDK to
     * preload. A later onLoaded or onLoadFail from the ad notifier registered in init uses the
     * same event, so the page may get a not-ready answer followed by a ready one.
     */
    public void queryAdLoadState(Activity activity, String jsonStr) {
        FNLog.d(TAG, "queryAdLoadState >>");
        final AdResult result = new AdResult();
        boolean isReady = FNSdk.isReadyAd();
        if (isReady) {
            FNLog.d(TAG, "FnAdNoifier 广告准备完成");
            result.success("AdReady");
        } else {
            FNLog.d(TAG, "FnAdNoifier 广告未准备完成");
            result.msg = "Ad is not Ready";
            FNSdk.onPreLoadRewardVideo();
        }
        sendNotifyToJavaScript("onAdLoaded", JSON.toJSONString(result));
        FNLog.d(TAG, "queryAdLoadState >> called");
    }

    /**
     * activity_rank defaults to 1 when absent or empty; non-numeric text makes parseInt throw
     * NumberFormatException, which is not caught here. For example, "3" gives rank 3 and "" gives
     * 1. Nothing is sent back to the page.
     */
    public void reportActivityBehavior(Activity activity, String jsonStr) {
        FNLog.d(TAG, "reportActivityBehavior >>");
        final JSONObject jsonObject = JSON.parseObject(jsonStr);
        final String scene = jsonObject.getString("scene");
        final String act = jsonObject.getString("activity_id");
        final String action = jsonObject.getString("activity_action");
        final String progress = jsonObject.getString("progress");
        String activity_rank = jsonObject.getString("activity_rank");
        int rank = Integer.parseInt(TextUtils.isEmpty(activity_rank) ? "1" : activity_rank);
        FNActInfo info = new FNActInfo(scene, act, action, progress);
        info.setActivityRank(rank);
        FNSdk.onActivityProgress(info);
        FNLog.d(TAG, "reportActivityBehavior >> called");
    }

    /**
     * step must be present because it is unboxed. It is passed to FunnelReport with a fixed first
     * argument of 1, and nothing is sent back to the page.
     */
    public void reportAnalytics(Activity activity, String jsonStr) {
        FNLog.d(TAG, "reportAnalytics >>");
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        int step = jsonObject.getInteger("step");
        FNSdk.FunnelReport(1, step);
        FNLog.d(TAG, "reportAnalytics >> called");
    }

    /**
     * level must be present because it is unboxed into an int. Nothing is sent back to the page.
     */
    public void reportLevelUp(Activity activity, String jsonStr) {
        FNLog.d(TAG, "reportLevelUp >>");
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        int level = jsonObject.getInteger("level");
        FNSdk.onLevelUp(level);
        FNLog.d(TAG, "reportLevelUp >> called");
    }

    /**
     * Builds a role record from the message and hands it to FNSdk.onLogin. Nothing is sent back to
     * the page.
     */
    public void reportOpenId(Activity activity, String jsonStr) {
        FNLog.d(TAG, "reportOpenId >>");
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        String openId = jsonObject.getString("user_id");
        String zoneIdStr = jsonObject.getString("zone_id");
        // zone_id and level are read as strings and parsed leniently, so null or non-numeric text
        // falls back to 0. For example, "12" gives 12 and "abc" gives 0.
        int zone_id = 0;
        try {
            zone_id = Integer.parseInt(zoneIdStr);
        } catch (Exception e) {

        }
        String roleId = jsonObject.getString("role_id");
        String roleName = jsonObject.getString("role_name");
        String levelStr = jsonObject.getString("level");
        int level = 0;
        try {
            level = Integer.parseInt(levelStr);
        } catch (Exception e) {

        }
        boolean isGs = false;
        int zoneRegion = 0;
        // is_gs counts as true only when it equals 1; any other number gives false, and an absent
        // key keeps false.
        if (jsonObject.containsKey("is_gs")) {
            isGs = jsonObject.getInteger("is_gs") == 1;
        }

        // zoneRegion stays 0 when the key is absent.
        if (jsonObject.containsKey("zoneRegion")) {
            zoneRegion = jsonObject.getInteger("zoneRegion");
        }
        // Level and zone region are set on the record after construction, from the values parsed
        // above.
        FNRoleinfo roleinfo = new FNRoleinfo(zone_id, roleId, roleName, isGs, openId, "");
        roleinfo.Level = level;
        roleinfo.setZoneRegion(zoneRegion);
        FNSdk.onLogin(roleinfo);
        FNLog.d(TAG, "reportOpenId >> called");
    }

    /**
     * The restartShowLogin flag is stored and the last login type cleared before
     * killProcessRestart, so both writes are issued before the process ends. The process is then
     * restarted with the game activity class name found for the passed activity.
     */
    public void restart(Activity activity, String jsonStr) {
        FNLog.d(TAG, "restart >>");
        SharedPreUtil.putBoolean(activity, "restartShowLogin", true);
        FNUserinfo.delLastLoginType();
        String name = FNUtils.getGameActivityClassName(activity);
        FNLog.i(TAG, "restart >> mainActivityClass:" + name);
        RestartPackage.killProcessRestart(activity, name);
        FNLog.d(TAG, "restart >> called");
    }

    /**
     * event must be present, because a switch on a null String throws; values other than start and
     * stop are ignored. Recording progress and the video path come back through the screen-record
     * notifier registered in init, not from this method.
     */
    public void screenRecord(Activity activity, String jsonStr) {
        FNLog.d(TAG, "screenRecord >>");
        JSONObject object = JSON.parseObject(jsonStr);
        String event = object.getString("event");
        switch (event) {
            case "start":
                FNSdk.startRecord();
                break;
            case "stop":
                FNSdk.stopRecord();
                break;
        }
        FNLog.d(TAG, "screenRecord >> called");
    }

    /**
     * Writes data with a null label through BridgeUtils. Both branches send
     * setClipboardDataCallBack, and only a successful write marks the result.
     */
    public void setClipBoardData(Activity activity, String jsonStr) {
        FNLog.d(TAG, "setClipBoardData >>");
        JSONObject object = JSON.parseObject(jsonStr);
        String data = object.getString("data");
        final CommonResult result = new CommonResult();
        boolean isSuccess = BridgeUtils.writeClipboard(activity, null, data);
        if (isSuccess) {
            result.defaultSuccess();
            sendNotifyToJavaScript("setClipboardDataCallBack", JSON.toJSONString(result));
        } else {
            sendNotifyToJavaScript("setClipboardDataCallBack", JSON.toJSONString(result));
        }
        FNLog.d(TAG, "setClipBoardData >> called");
    }

    /**
     * Registers a callback that, on each onFinish, sends a fresh LoginResult marked successful as
     * onLogoutCallBack. jsonStr is unused.
     */
    public void setLogoutListener(Activity activity, String jsonStr) {
        FNLog.d(TAG, "setLogoutListener >>");
        FNSdk.setLogoutCallback(new IFNLogoutCallback() {
            @Override
            public void onFinish() {
                LoginResult result = new LoginResult();
                result.defaultSuccess();
                sendNotifyToJavaScript("onLogoutCallBack", JSON.toJSONString(result));
            }
        });
        FNLog.d(TAG, "setLogoutListener >> called");
    }

    /**
     * One SwitchAccountResult is created per registration and reused by every later callback. Once
     * a success has marked it, that state stays in the object for later sends.
     */
    public void setSwitchAccountListener(Activity activity, String jsonStr) {
        FNLog.d(TAG, "setSwitchAccountListener >> jsonStr:" + jsonStr);
        final SwitchAccountResult result = new SwitchAccountResult();
        FNSdk.setSwitchAccountCallback(new IFNCallback<String>() {
            @Override
            public void onSuccess(String s) {
                result.defaultSuccess();
                sendNotifyToJavaScript("onSwitchAccountCallBack", JSON.toJSONString(result));
            }

            @Override
            public void onError(int i, String s) {
                sendNotifyToJavaScript("onSwitchAccountCallBack", JSON.toJSONString(result));
            }

            @Override
            public void onCancel() {
                sendNotifyToJavaScript("onSwitchAccountCallBack", JSON.toJSONString(result));
            }
        });
        FNLog.d(TAG, "setSwitchAccountListener >> called");
    }

    /**
     * Reads url, sceneid, desc and channel, then picks a share route from the FN_GAME_PLATFORM
     * meta-data. Platform routes answer through shareCallback and the native fallback through its
     * own callback. Both send shareCallBack, marked successful only on success.
     */
    public void shareAppMessage(Activity activity, String jsonStr) {
        FNLog.d(TAG, "shareAppMessage >>");
        final JSONObject jsonObject = JSON.parseObject(jsonStr);
        final String url = jsonObject.getString("url");
        final String scene = jsonObject.getString("sceneid");
        final String desc = jsonObject.getString("desc");
        final String contentType = jsonObject.getString("channel");

        final IFNShareCallback shareCallback = new IFNShareCallback() {
            @Override
            public void onSuccess() {
                FNLog.d("shareAppMessage shareLink onSuccess");
                final CommonResult result = new CommonResult().defaultSuccess();
                sendNotifyToJavaScript("shareCallBack", JSON.toJSONString(result));
            }

            @Override
            public void onFailed() {
                FNLog.e("shareAppMessage shareLink onFailed");
                final CommonResult result = new CommonResult();
                sendNotifyToJavaScript("shareCallBack", JSON.toJSONString(result));
            }
        };
        // The switch is on the FN_GAME_PLATFORM meta-data, which reads "null" when absent. Each
        // platform branch returns, except DouYin for non-video content and unknown or absent
        // platforms, which fall through to the native link share below.
        switch (String.valueOf(FNUtils.getApplicationMetaData("FN_GAME_PLATFORM"))) {
            case "GP":
            case "OneStore":
            case "Samsung":
                // These labels use the scene id and desc through builder setters; url is not used
                // by them.
                final ShareParams.Builder builder = new ShareParams.Builder().setSceneId(scene).setShareText(desc).setShareCallback(shareCallback);
                // channel must be present for these labels because equals is called on it.
                // "native" selects NATIVE_SHARE, and any other value selects FACEBOOK_SHARE.
                if (contentType.equals("native")) {
                    builder.setShareType(ShareParams.ShareType.NATIVE_SHARE);
                } else {
                    builder.setShareType(ShareParams.ShareType.FACEBOOK_SHARE);
                }
                FNSdk.shareWithPlatform(activity, builder.build());
                return;
            case "Goat":
                // This label passes url, desc and channel as raw extra params under shareUrl,
                // shareText and shareType instead of builder setters.
                final ShareParams.Builder goatBuilder = new ShareParams.Builder().setShareCallback(shareCallback);
                goatBuilder.addExtraParam("shareUrl", url);
                goatBuilder.addExtraParam("shareText", desc);
                goatBuilder.addExtraParam("shareType", contentType);
                FNSdk.shareWithPlatform(activity, goatBuilder.build());
                return;
            case "TapTap":
                // This label shares only the url, as the "contents" extra param; desc and channel
                // are ignored.
                FNSdk.shareWithPlatform(activity,
                        new ShareParams.Builder()
                                .setShareCallback(shareCallback)
                                .addExtraParam("contents", url).build());
                return;
            case "DouYin":
                final ShareParams.Builder douyinBuilder = new ShareParams.Builder().setShareCallback(shareCallback);
                // A missing or empty title is replaced with a fixed default title.
                String title = jsonObject.getString("title");
                title = TextUtils.isEmpty(title) ? "分享" : title;
                douyinBuilder.addExtraParam("title", title);
                douyinBuilder.addExtraParam("channel", contentType);
                // 视频走平台分享，其他类型走下面的原生分享
                if ("video".equals(contentType)) {
                    // The video path is read from the same "url" key that the other routes use for
                    // links.
                    String videoPath = jsonObject.getString("url");
                    douyinBuilder.addExtraParam("videoPath", videoPath);
                    FNSdk.shareWithPlatform(activity, douyinBuilder.build());
                    return;
                }
                break;
            default:
                break;
        }
        // The fallback passes a fixed title and the url; desc and sceneid are not used.
        NativeShareUtil.shareLink(activity, "分享", url, new NativeShareUtil.Callback<String>() {
            @Override
            public void onSuccess(String s) {
                FNLog.d("shareAppMessage shareLink onSuccess msg:" + s);
                final CommonResult result = new CommonResult().defaultSuccess();
                sendNotifyToJavaScript("shareCallBack", JSON.toJSONString(result));
            }

            @Override
            public void onFail(int i, String s) {
                FNLog.e("shareAppMessage shareLink onFail code:" + i + " msg:" + s);
                final CommonResult result = new CommonResult();
                sendNotifyToJavaScript("shareCallBack", JSON.toJSONString(result));
            }
        });
        FNLog.d(TAG, "shareAppMessage >> called");
    }

    /**
     * If jsonStr is not valid JSON, the object stays null and null is passed to the SDK. Success
     * is sent right after the call, without waiting for any outcome from the SDK.
     */
    public void showCustomerService(Activity activity, String jsonStr) {
        FNLog.d(TAG, "showCustomerService >>");
        org.json.JSONObject jsonObject = null;
        try {
            jsonObject = new org.json.JSONObject(jsonStr);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        FNSdk.ShowCustomerService("", jsonObject);
        sendNotifyToJavaScript("showCustomerServiceCallBack", JSON.toJSONString(new CommonResult().defaultSuccess()));
        FNLog.d(TAG, "showCustomerService >> called");
    }

    /**
     * Sends nothing itself. Playback, reward and close events reach the page through the ad
     * notifier that init registers, which checkInit runs before this handler.
     */
    public void showRewardVideo(Activity activity, String jsonStr) {
        FNLog.d(TAG, "showRewardVideo >>");
        FNSdk.showAd();
        FNLog.d(TAG, "showRewardVideo >> called");
    }

    /**
     * type maps to an amplitude: light 50, medium 100, heavy 200, and anything else 100.
     * millisecond defaults to 15. For example, {"type":"heavy"} calls onVibrator(15, 200). Invalid
     * JSON is caught, so nothing vibrates and nothing is sent back to the page.
     */
    public void vibrateShort(Activity activity, String jsonStr) {
        FNLog.d(TAG, "vibrateShort >>");
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(jsonStr);
            //value: light medium heavy
            String type = jsonObject.optString("type", "medium");
            int amplitude;
            switch (type) {
                case "medium": {
                    amplitude = 100;
                    break;
                }
                case "light": {
                    amplitude = 50;
                    break;
                }
                case "heavy": {
                    amplitude = 200;
                    break;
                }
                default: {
                    amplitude = 100;
                }
            }
            int milliseconds = jsonObject.optInt("millisecond", 15);
            FNSdk.onVibrator(milliseconds, amplitude);
            FNLog.d(TAG, "vibrateShort >> milliseconds:" + milliseconds + " amplitude:" + amplitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FNLog.d(TAG, "vibrateShort >> called");
    }

    /**
     * Subclasses deliver each outgoing message: type is the event name, such as payCallBack, and
     * message is the fastjson text of a result object. Every message from this class goes through
     * here, both immediate answers and ones sent later from SDK callbacks and notifiers.
     */
    @MainThread
    public abstract void sendNotifyToJavaScript(String type, String message);
}
