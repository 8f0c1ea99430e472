/*
 * Plain request data naming the app, user and goods item for a record query.
 */
package com.fensatec.game.record;

public class GetRecordInfo {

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
}
