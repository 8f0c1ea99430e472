/*
 * Plain holder for one product's id, currency code, display-formatted price and raw price, all
 * strings set one by one through setters, with a toString for logging.
 */
package com.fensatec.bean;

public class FNProductDetails {

    private static final String TAG = "FNProductDetails";

    private String productId;

    private String priceCurrencyCode;

    private String formattedPrice;

    /**
     * The price is kept as text too, so no numeric parsing or rounding happens in this class.
     */
    private String price;


    public String getFormattedPrice() {
        return formattedPrice;
    }


    public String getPrice() {
        return price;
    }


    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public String getProductId() {
        return productId;
    }

    public void setFormattedPrice(String formattedPrice) {
        this.formattedPrice = formattedPrice;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    @Override
    public String toString() {
        // Unset fields print as the text null: with only productId gem_1 set, the result is
        // FNProductDetails{productId='gem_1', priceCurrencyCode='null', formattedPrice='null',
        // price='null'}.
        return "FNProductDetails{" +
                "productId='" + productId + '\'' +
                ", priceCurrencyCode='" + priceCurrencyCode + '\'' +
                ", formattedPrice='" + formattedPrice + '\'' +
                ", price='" + price + '\'' +
                '}';
    }
}
