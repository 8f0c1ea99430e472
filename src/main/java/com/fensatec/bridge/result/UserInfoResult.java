/*
 * Result carrying the attribution channel in ads and the sub channel in adsPos. Neither setter
 * changes ret, which stays at failure unless defaultSuccess is called.
 */
package com.fensatec.bridge.result;

public class UserInfoResult extends CommonResult {

    /**
     * 归因渠道
     */
    public String ads = "";
    /**
     * 归因子渠道
     */
    public String adsPos = "";

    public void setChannelId(String channelId) {
        this.ads = channelId;
    }

    /**
     * The gift code is stored in adsPos.
     */
    public void setTaptapGiftCode(String giftCode) {
        this.adsPos = giftCode;
    }
}
