/*
 * Plain holder for one product's price data, with all four fields public and mutable.
 */
package com.fensatec.bridge.info;

public class ProductInfo {

    // 价格
    public String price;

    // 格式化后的价格
    public String formattedPrice;

    // 货币
    public String currency;

    //产品 ID
    public String productId;

    /**
     * Arguments come in the order currency, formattedPrice, price, productId, not in field order,
     * so callers must match this list.
     */
    public ProductInfo(String currency, String formattedPrice, String price, String productId) {
        this.price = price;
        this.formattedPrice = formattedPrice;
        this.currency = currency;
        this.productId = productId;
    }
}
