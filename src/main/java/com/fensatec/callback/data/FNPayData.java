/*
 * Mutable record of one purchase: order id and third-party order id, payment option, product id,
 * name and count, a scene number and an integer amount. Values come in only through the all-fields
 * constructor and the setters, and the getters return them unchanged.
 */
package com.fensatec.callback.data;

public class FNPayData {

    /**
     * The fields start with a capital letter, so the setters can assign them without this because
     * the parameter names are lowercase.
     */
    private String OrderId;
    private String ThirdOrderId;
    private String PayOption;
    private String ProductId;
    private String ProductName;
    private int ProductCount;
    private int Scene;
    /**
     * Stored as a plain int with no unit conversion anywhere in this class.
     */
    private int PayAmount;

    /**
     * There is no no-arg constructor, so every instance needs all eight values up front, and none
     * of the strings are checked for null.
     */
    public FNPayData(String orderId, String thirdOrderId, String payOption, String productId, String productName,
                     int productCount, int scene, int payAmount) {
        OrderId = orderId;
        ThirdOrderId = thirdOrderId;
        PayOption = payOption;
        ProductId = productId;
        ProductName = productName;
        ProductCount = productCount;
        Scene = scene;
        PayAmount = payAmount;
    }

    public String getOrderId() {
        return OrderId;
    }

    public int getPayAmount() {
        return PayAmount;
    }

    public String getPayOption() {
        return PayOption;
    }

    public int getProductCount() {
        return ProductCount;
    }

    public String getProductId() {
        return ProductId;
    }

    public String getProductName() {
        return ProductName;
    }

    public int getScene() {
        return Scene;
    }

    public String getThirdOrderId() {
        return ThirdOrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public void setPayAmount(int payAmount) {
        PayAmount = payAmount;
    }

    public void setPayOption(String payOption) {
        PayOption = payOption;
    }

    public void setProductCount(int productCount) {
        ProductCount = productCount;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public void setScene(int scene) {
        Scene = scene;
    }

    public void setThirdOrderId(String thirdOrderId) {
        ThirdOrderId = thirdOrderId;
    }
}
