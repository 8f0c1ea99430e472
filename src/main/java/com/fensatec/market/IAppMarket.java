package com.fensatec.market;

import android.app.Activity;

/**
 * 应用商店: opens the app's page in one store.
 */
public interface IAppMarket {
    void launch(Activity activity, MarketParams params);
}
