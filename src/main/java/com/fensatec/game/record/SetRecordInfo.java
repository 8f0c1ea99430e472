/*
 * Carries the goods ID and quantity that RecordHelp.setRecord sends; that method reads the fields
 * declared here.
 */
package com.fensatec.game.record;

public class SetRecordInfo extends GetRecordInfo {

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
