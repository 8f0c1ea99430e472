package com.fensatec.market.imp;

import android.app.Activity;

import com.fensatec.market.IAppMarket;
import com.fensatec.market.MarketParams;
import com.fensatec.util.FNUtils;

/**
 * Google Play: the app's store page in the Play Store app, else in a browser.
 */
public class GooglePlayMarket implements IAppMarket {
    private static final String STORE_PACKAGE = "com.android.vending";
    private static final String STORE_DETAILS_URL = "https://play.google.com/store/apps/details?id=";

    @Override
    public void launch(Activity activity, MarketParams params) {
        FNUtils.jumpTargetApp(activity, STORE_PACKAGE, STORE_DETAILS_URL + activity.getPackageName());
    }
}
