/*
 * Parsed data object of a record reply, with the app, user, goods item and quantity.
 */
package com.fensatec.game.record;

public class RecordResult {

    /**
     * 标识app
     */
    public String appid;

    /**
     * 标识用户
     */
    public String openid;

    /**
     * 商品ID
     */
    public String goodsId;

    /**
     * 数量
     */
    public int goodsQuantity;
}
