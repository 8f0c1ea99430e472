package com.fensatec.notifier;

import java.util.Map;

/**
 * 商品价格回调: store product id to price, and the currency.
 */
public interface FNItemPriceNotifier {
    void onResult(Map<String, String> map, String currency);
}
