/*
 * Plain mutable holder for a product's id, item id, currency and price, all kept as strings. Every
 * field starts null and changes only through its setter, and nothing checks or converts the
 * values.
 */
package com.fensatec.purchase;

public class LocalProduct {
    private String ProductId;
    private String Currency;
    private String ItemId;
    private String Price;

    public LocalProduct() {
    }

    public String getCurrency() {
        return Currency;
    }

    public String getItemId() {
        return ItemId;
    }

    public String getPrice() {
        return Price;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setCurrency(String currency) {
        Currency = currency;
    }

    public void setItemId(String itemId) {
        ItemId = itemId;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }
}
