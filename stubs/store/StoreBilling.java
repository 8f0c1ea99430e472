// Stand-in for the app store's billing (a host that can't be had here): once the main activity is
// created it is the SDK's price lookup and pay channel 11. Every purchase answers unpaid a moment
// after it starts, as a purchase sheet closed without paying.
package store;

import android.app.Activity;

import com.fensatec.BaseAnalysisProvider;
import com.fensatec.FNContext;
import com.fensatec.FNSdk;
import com.fensatec.callback.IFNCallback;
import com.fensatec.notifier.FNItemPriceNotifier;
import com.fensatec.protocol.IFNPayment;
import com.fensatec.purchase.FNOrderInfo;
import com.fensatec.purchase.FNOrderResult;
import com.fensatec.purchase.FNPurchaseManager;
import com.fensatec.purchase.IFNChannelPurchase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreBilling extends BaseAnalysisProvider implements IFNPayment, IFNChannelPurchase {

    public StoreBilling(FNContext context) {
        super(context);
    }

    @Override
    public void onLifecycleMainActivityCreate(Activity activity) {
        FNSdk.setPayHandler(this);
        FNPurchaseManager.getInstance().registerPurchaseChannel(11, this);
    }

    /**
     * The store lists every product it is asked for, priced in US dollars.
     */
    @Override
    public void getPriceList(List<String> list, FNItemPriceNotifier itemPriceNotifier) {
        Map<String, String> prices = new HashMap<>();
        for (String productId : list) {
            prices.put(productId, "US$0.99");
        }
        itemPriceNotifier.onResult(prices, "USD");
    }

    @Override
    public void Pay(int channelId, FNOrderInfo orderInfo, IFNCallback<FNOrderResult> purchaseCallback) {
        FNContext.getInstance().getUiThreadHandler().postDelayed(
                () -> purchaseCallback.onError(-1, "unpaid"), 1000);
    }

    @Override
    public IFNChannelPurchase getNewInstance() {
        return this;
    }
}
