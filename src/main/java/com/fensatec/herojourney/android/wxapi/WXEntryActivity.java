package com.fensatec.herojourney.android.wxapi;

import com.fensatec.libWeixin.WXBaseEntryActivity;

/**
 * WeChat's answers (login) come to <package>.wxapi.WXEntryActivity, the name the OpenSDK requires.
 */
public class WXEntryActivity extends WXBaseEntryActivity {
}
