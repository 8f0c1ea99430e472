package com.fensatec.herojourney.android.wxapi;

import com.fensatec.libWeixin.WXBaseEntryActivity;

/**
 * 微信支付结果入口：微信按 <包名>.wxapi.WXPayEntryActivity 回传支付结果，交给 WeixinApi 处理。
 */
public class WXPayEntryActivity extends WXBaseEntryActivity {
}
