package com.fensatec.protocol;

import com.fensatec.notifier.FNItemPriceNotifier;

import java.util.List;

/**
 * 支付处理: the store prices of product ids.
 */
public interface IFNPayment {
    void getPriceList(List<String> list, FNItemPriceNotifier itemPriceNotifier);
}
