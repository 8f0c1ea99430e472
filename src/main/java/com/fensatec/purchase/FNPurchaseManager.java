/*
 * Routes in-game purchases to payment channels registered by numeric id, and sends each channel's
 * outcome back through one shared handler. The entry points pay, Pay and PayView each get a
 * channel id in their own way: from meta-data, from an explicit id, or from the fallback list.
 * Each stores the caller's callback, then hands the order to the channel with this manager as the
 * callback. When the channel answers, onSuccess, onCancel or onError updates the running purchase
 * total (success only), broadcasts the lifecycle event, closes the loading dialog and forwards to
 * the stored callback. The price-list methods build FNProductDetails from server JSON, sometimes
 * adding a store price query, and cache them on the singleton.
 */
package com.fensatec.purchase;

import com.fensatec.FNContext;
import com.fensatec.FNSdk;
import com.fensatec.analysis.FNActInfo;
import com.fensatec.bean.FNProductDetails;
import com.fensatec.callback.IFNCallback;
import com.fensatec.callback.IFNSysCallback;
import com.fensatec.common.log.FNLog;
import com.fensatec.common.widget.LoadingDialog;
import com.fensatec.cpsdk.R;
import com.fensatec.help.EventHelp;
import com.fensatec.lifecycles.FNLifecycleBroadcast;
import com.fensatec.missions.FNDataMissions;
import com.fensatec.missions.FNMissions;
import com.fensatec.notifier.FNItemPriceNotifier;
import com.fensatec.notifier.FnPaymentNotifier;
import com.fensatec.user.FNUserinfo;
import com.fensatec.util.FNUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FNPurchaseManager implements IFNChannelPurchase, IFNCallback<FNOrderResult> {
    private static final String TAG = FNPurchaseManager.class.getSimpleName();
    private static FNPurchaseManager instance;
    /**
     * Shared by every instance, including ones from getNewInstance. Registering an id again
     * replaces its channel, and an id registered with a null channel still passes containsKey.
     */
    private static final Map<Integer, IFNChannelPurchase> purchaseChannelMap = new HashMap<>();
    // 按顺序尝试的默认支付渠道
    private static final List<Integer> defaultList = Arrays.asList(24, 200, 11);

    /**
     * Holds the callback of the latest Pay or PayView caller, and each such call replaces it. The
     * outcome handlers forward to whatever it holds when the channel answers.
     */
    private IFNCallback<FNOrderResult> callback = null;
    /**
     * Filled on the singleton by the price-list methods; null until one of them succeeds.
     */
    private List<FNProductDetails> skuDetails;

    /**
     * Created lazily on the current game activity and set back to null after every dismissal, so
     * the next payment builds a fresh dialog.
     */
    LoadingDialog loadingDialog = null;

    /**
     * Tells whether a payment started through PayView is still open. It also creates the dialog as
     * a side effect, which showPayLoading then reuses.
     */
    private boolean checkPayLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(FNContext.getInstance().getGameActivity());
        }
        return loadingDialog.isShowing();
    }

    private void showPayLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(FNContext.getInstance().getGameActivity());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Dropping the reference means checkPayLoading afterwards sees a new, hidden dialog, which
     * unblocks the next PayView.
     */
    private void dismissPayLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    public static FNPurchaseManager getInstance() {
        if (instance == null) {
            instance = new FNPurchaseManager();
        }
        return instance;
    }

    /**
     * 调用充值
     *
     * @param payType         付款渠道ID
     * @param orderInfo       订单信息
     * @param paymentCallback 回调信息
     */
    @Override
    public void Pay(int payType, FNOrderInfo orderInfo, IFNCallback<FNOrderResult> paymentCallback) {
        FNLog.d(TAG, "Pay >> payType:" + payType + " orderInfo:" + orderInfo + " payCallback:" + paymentCallback);

        // A null callback or a null order returns with no callback at all. Only an unregistered
        // channel produces an error callback.
        if (paymentCallback == null) {
            FNLog.d(TAG, "Pay callback is null");
            return;
        }

        if (orderInfo == null) {
            FNLog.d(TAG, "order is invalid");
            return;
        }

        // Id 0 means no channel was chosen and is mapped to channel 11.
        if (payType == 0) {
            payType = 11;
        }

        // The containsKey test rejects unknown ids. The null check below catches an id that was
        // registered with a null channel.
        if (!purchaseChannelMap.containsKey(payType)) {
            FNLog.d(TAG, "Pay not supported:" + payType);
            paymentCallback.onError(-100, "not_supported");
            return;
        }

        // Stored before dispatch because the channel reports back to this manager, not to the
        // caller.
        this.callback = paymentCallback;

        IFNChannelPurchase purchaseChannel = purchaseChannelMap.get(payType);
        if (purchaseChannel == null) {
            FNLog.d(TAG, "Pay not supported:" + payType);
            if (this.callback != null) {
                this.callback.onError(-100, "not_supported");
            }
            return;
        }
        // Unlike PayView, this path does not show the loading dialog.
        purchaseChannel.Pay(payType, orderInfo, this);

    }

    /**
     * 自定义支付渠道调用
     */
    public void PayView(FNOrderInfo orderInfo, IFNCallback<FNOrderResult> paymentCallback) {
        FNLog.d(TAG, "PayView >> orderInfo:" + orderInfo + " payCallback:" + paymentCallback);

        if (paymentCallback == null) {
            FNLog.d(TAG, "Pay callback is null");
            // Step 1 is logged with status 0 when input is rejected, and with the product id and
            // status 1 once accepted.
            FNDataMissions.addPurchaseStepMission(1, "", 0);
            return;
        }

        if (orderInfo == null) {
            FNLog.d(TAG, "order is invalid");
            FNDataMissions.addPurchaseStepMission(1, "", 0);
            return;
        }

        this.callback = paymentCallback;
        FNDataMissions.addPurchaseStepMission(1, orderInfo.Pid, 1);
        // Example: with only channels 200 and 11 registered, 24 is skipped and 200 gets the order.
        // The loop returns after the first dispatch.
        for (int i = 0; i < defaultList.size(); i++) {
            int payType = defaultList.get(i);
            if (purchaseChannelMap.containsKey(payType)) {
                // An open dialog means an earlier PayView has not settled yet, so the new order is
                // refused with -100.
                if (checkPayLoading()) {
                    this.callback.onError(-100, "Payment in progress");
                    return;
                }
                IFNChannelPurchase purchaseChannel = purchaseChannelMap.get(payType);
                if (purchaseChannel != null) {
                    showPayLoading();
                    purchaseChannel.Pay(payType, orderInfo, this);
                    return;// 以第一个有效配置为主
                }
            }
        }
        // Reached only when none of the default ids has a non-null registered channel.
        this.callback.onError(-100, "not_supported");

    }

    /**
     * 注册支付渠道
     *
     * @param payType 支付方式
     */
    public void registerPurchaseChannel(int payType, IFNChannelPurchase purchaseChannel) {
        FNLog.d(TAG, "registerPurchaseChannel >> purchaseType:" + payType + " purchaseChannel:" + purchaseChannel);
        // The map is static, so the channel is visible to every manager instance.
        purchaseChannelMap.put(payType, purchaseChannel);
    }

    public void setSkuDetails(List<FNProductDetails> skuDetails) {
        this.skuDetails = skuDetails;
    }

    public List<FNProductDetails> getSkuDetails() {
        return this.skuDetails;
    }

    /**
     * Returns a separate manager that shares the channel map but has its own callback, SKU cache
     * and dialog.
     */
    @Override
    public IFNChannelPurchase getNewInstance() {
        return new FNPurchaseManager();
    }

    @Override
    public void onSuccess(FNOrderResult data) {
        // The channel's result is only logged. The shared FNOrderResult instance is what gets
        // totalled, broadcast and forwarded.
        FNLog.d(TAG, "onSuccess >> data:" + data + " 无应用");
        FNOrderResult orderResult = FNOrderResult.getInstance();
        FNLog.d(TAG, "onSuccess >> orderResult:" + orderResult);

        // A zero running total marks the first charge: the total is seeded with the order amount,
        // and first-charge events go to Firebase and to activity progress. Example: pAmt 0 and
        // AmountUsd 499 gives pAmt 499 plus the events, and a later order of 100 makes it 599 with
        // no events.
        if (FNUserinfo.getInstance().pAmt == 0) {
            FNUserinfo.getInstance().pAmt = orderResult.info.AmountUsd;

            FNSdk.onReportFirebase(EventHelp.getEventName("FirstCharge",
                    "", "1", null));
            FNActInfo actInfo = new FNActInfo("", "FirstCharge", "", "");
            actInfo.setActivityRank(1);
            FNSdk.onActivityProgress(actInfo);
            FNLog.i(TAG, "首冲上报: " + orderResult.info.AmountUsd);
        } else {
            FNUserinfo.getInstance().pAmt += orderResult.info.AmountUsd;
        }

        FNLog.i(TAG, "onSuccess >> 更新本地记录累计金额（分） pAmt:" + FNUserinfo.getInstance().pAmt);

        // The broadcast and the dialog close happen before the caller is told, so listeners see
        // the settlement first.
        FNLifecycleBroadcast.getInstance().onSettle(orderResult);
        dismissPayLoading();
        if (this.callback != null) {
            this.callback.onSuccess(orderResult);
        }
    }

    @Override
    public void onCancel() {
        FNLog.d(TAG, "order Cancel");
        // Cancel and error both broadcast the shared order result, dismiss the dialog, then
        // forward to the stored callback.
        FNLifecycleBroadcast.getInstance().onPayCanceled(FNOrderResult.getInstance());
        dismissPayLoading();
        if (this.callback != null) {
            this.callback.onCancel();
        }
    }

    @Override
    public void onError(int errCode, String errMsg) {
        FNLog.d(TAG, "order onError");
        FNLifecycleBroadcast.getInstance().onPayFail(FNOrderResult.getInstance());
        dismissPayLoading();
        if (this.callback != null) {
            this.callback.onError(errCode, errMsg);
        }
    }

    /**
     * 按 FN_GAME_PLATFORM 配置选择支付渠道，其余走支付界面
     */
    public void pay(final FNOrderInfo orderInfo, final FnPaymentNotifier paymentNotifier) {
        FNLog.d(TAG, "pay >> orderInfo:" + orderInfo + " paymentNotifier:" + paymentNotifier);

        IFNCallback<FNOrderResult> paymentCallback = new IFNCallback<FNOrderResult>() {
            // Read once per pay call. Toasts are shown unless the meta-data
            // FN_PAY_CALLBACK_TIPS_CONTROL is exactly "false".
            final boolean isShowPayTips = !"false"
                    .equals(FNUtils.getApplicationMetaData("FN_PAY_CALLBACK_TIPS_CONTROL"));

            @Override
            public void onSuccess(FNOrderResult orderResult) {
                FNLog.toast(FNContext.getInstance().getGameActivity(), R.string.fn_sdk_toast_pay_success, false,
                        isShowPayTips);
                if (paymentNotifier != null) {
                    paymentNotifier.onSuccess(orderResult);
                }
            }

            @Override
            public void onCancel() {
                FNLog.toast(FNContext.getInstance().getGameActivity(), R.string.fn_sdk_toast_pay_cancel, false,
                        isShowPayTips);
                if (paymentNotifier != null) {
                    paymentNotifier.onCancel();
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                FNLog.toast(FNContext.getInstance().getGameActivity(), R.string.fn_sdk_toast_pay_failed, false,
                        isShowPayTips);
                // Errors go through FNSdk.onPayError with the notifier instead of calling the
                // notifier directly.
                FNSdk.onPayError(errCode, errMsg, paymentNotifier);
            }
        };

        // Reported before any channel is chosen, so it fires even when the order is later
        // rejected.
        FNSdk.onReportFirebase("Order");
        // Without FN_GAME_PLATFORM the platform reads "null" and goes to the purchase view.
        String platform = FNUtils.getApplicationMetaData("FN_GAME_PLATFORM");
        // Named platforms go straight to fixed channel ids. Unknown platforms, and ad platforms
        // with channel 9 registered, fall through to the purchase view.
        switch (String.valueOf(platform)) {
            case "MiBilling":
                Pay(23251, orderInfo, paymentCallback);
                return;
            case "TapTap":
            case "GDT":
            case "TouTiao":
                // For TapTap, GDT and TouTiao, channel 6 is used only while channel 9 is
                // unregistered; otherwise the break leads to the purchase view.
                if (!purchaseChannelMap.containsKey(9)) {
                    Pay(6, orderInfo, paymentCallback);
                    return;
                }
                break;
            case "Goat":
                Pay(23250, orderInfo, paymentCallback);
                return;
            case "JueFeng":
                Pay(202, orderInfo, paymentCallback);
                return;
            case "DouYin":
                Pay(29, orderInfo, paymentCallback);
                return;
            default:
                break;
        }
        // The view manager uses a registered custom view when its feature is enabled. Otherwise it
        // calls back into PayView with the default list.
        FNPurchaseViewManager.getInstance().PayView(orderInfo, paymentCallback);
    }

    public void pay(int payType, final FNOrderInfo orderInfo, final FnPaymentNotifier paymentNotifier) {
        FNLog.d(TAG, "pay >> payType:" + payType + " orderInfo:" + orderInfo + " paymentNotifier:" + paymentNotifier);

        // Dispatches through the singleton, whichever instance this method is called on.
        getInstance().Pay(payType, orderInfo, new IFNCallback<FNOrderResult>() {
            @Override
            public void onSuccess(FNOrderResult orderResult) {
                // Step 30 records status 1 on success and 0 on cancel or error. No toasts are
                // shown on this path.
                FNDataMissions.addPurchaseStepMission(30, orderInfo.Pid, 1);
                if (paymentNotifier != null) {
                    paymentNotifier.onSuccess(orderResult);
                }
            }

            @Override
            public void onCancel() {
                FNDataMissions.addPurchaseStepMission(30, orderInfo.Pid, 0);
                if (paymentNotifier != null) {
                    paymentNotifier.onCancel();
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                FNDataMissions.addPurchaseStepMission(30, orderInfo.Pid, 0);
                FNSdk.onPayError(errCode, errMsg, paymentNotifier);
            }
        });
    }

    public void getGooglePriceList(JSONObject result, final IFNSysCallback<List<FNProductDetails>> itemPriceNotifier) {
        // arrayList keeps the ids in server order for the store query, and googlePriceMap keeps
        // each id's server price as text. A duplicate storepid appears twice in the list but keeps
        // only its last price.
        ArrayList<String> arrayList = new ArrayList<>();
        final Map<String, String> googlePriceMap = new HashMap<>();
        try {
            JSONArray priceArr = result.getJSONArray("data");

            for (int index = 0; index < priceArr.length(); index++) {
                JSONObject tmp = priceArr.getJSONObject(index);
                // A missing price reads as 0, and a missing storepid as an empty string.
                long price = tmp.optLong("price");
                String storeProductId = tmp.optString("storepid");
                googlePriceMap.put(storeProductId, String.valueOf(price));
                arrayList.add(storeProductId);
            }
        } catch (JSONException e) {
            FNLog.e(TAG, "getGooglePriceList error: " + e.toString());
            if (itemPriceNotifier != null) {
                itemPriceNotifier.onError(-1000, "network error");
            }
            return;
        }

        // Example: a server entry with storepid gem_1 and price 99, plus a store answer of gem_1
        // with its formatted text and currency USD, yields one detail with price "99", currency
        // USD and that formatted text.
        FNSdk.getPriceList(arrayList, new FNItemPriceNotifier() {
            @Override
            public void onResult(Map<String, String> itemMap, String currencyCode) {
                FNLog.d(TAG, "getPriceList onResult: " + currencyCode);
                if (itemMap == null) {
                    FNLog.e(TAG, "getPriceList onResult: itemMap is null");
                    if (itemPriceNotifier != null) {
                        itemPriceNotifier.onError(-1001, "price list error");
                    }
                    return;
                }

                List<FNProductDetails> productDetailsList = new ArrayList<>();

                // Rows come from the store's map, so ids the store omits are dropped, and an id
                // missing from the server map gets a null price.
                for (Map.Entry<String, String> entry : itemMap.entrySet()) {
                    FNProductDetails details = new FNProductDetails();
                    details.setProductId(entry.getKey());
                    details.setPriceCurrencyCode(currencyCode);
                    details.setPrice(googlePriceMap.get(entry.getKey()));
                    details.setFormattedPrice(entry.getValue());
                    productDetailsList.add(details);
                }
                FNLog.d(TAG, productDetailsList.toString());
                // Cached on the singleton rather than on this, so getSkuDetails on the singleton
                // sees it.
                FNPurchaseManager.getInstance().setSkuDetails(productDetailsList);

                if (itemPriceNotifier != null) {
                    itemPriceNotifier.onSuccess(productDetailsList);
                }
            }
        });
    }

    public void getChannelPriceList(JSONObject result, final IFNSysCallback<List<FNProductDetails>> itemPriceNotifier) {
        // Unlike the Google path, the server supplies the formatted price and one currency code,
        // so no store query is made.
        List<FNProductDetails> productDetailsList = new ArrayList<>();
        try {
            JSONArray priceArr = result.getJSONArray("data");
            String currencyCode = result.optString("currencyCode");

            for (int index = 0; index < priceArr.length(); index++) {
                JSONObject tmp = priceArr.getJSONObject(index);
                long price = tmp.optLong("price");
                String localPrice = tmp.optString("localPrice");
                String storeProductId = tmp.optString("storepid");
                FNProductDetails details = new FNProductDetails();
                details.setProductId(storeProductId);
                details.setPriceCurrencyCode(currencyCode);
                details.setPrice(String.valueOf(price));
                details.setFormattedPrice(localPrice);
                productDetailsList.add(details);
            }

            FNPurchaseManager.getInstance().setSkuDetails(productDetailsList);

            if (itemPriceNotifier != null) {
                itemPriceNotifier.onSuccess(productDetailsList);
            }
        } catch (Exception e) {
            FNLog.e(TAG, "getChannelPriceList error: " + e);
            if (itemPriceNotifier != null) {
                itemPriceNotifier.onError(-1000, "network error");
            }
        }
    }

    /**
     * 补充查询商品信息（不依赖于GooglePlay查询结果）
     */
    public void queryProductInfo(final IFNSysCallback<List<FNProductDetails>> itemPriceNotifier) {
        // Prices come from the server store-price mission, and the current pay type then picks how
        // they become product details.
        FNMissions.addStorePriceMission(null, new IFNSysCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                if (FNUtils.getCurrentPayType() == 202) {//Juefeng 渠道
                    getChannelPriceList(data, itemPriceNotifier);
                } else {
                    // For 23251, only a warning is logged and itemPriceNotifier receives no call.
                    if (FNUtils.getCurrentPayType() == 23251) {
                        FNLog.w(TAG, "MiBilling not support queryProductInfo");
                    } else {
                        getGooglePriceList(data, itemPriceNotifier);
                    }
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                FNLog.e(TAG, "InitIsOverseas onError: " + errorMsg);
                if (itemPriceNotifier != null) {
                    itemPriceNotifier.onError(code, errorMsg);
                }
            }
        });
    }
}
