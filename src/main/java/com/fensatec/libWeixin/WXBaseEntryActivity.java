/*
 * Receives results from the WeChat SDK. Each incoming intent, whether at creation or when the
 * activity is reused, is passed to the shared IWXAPI, and responses are forwarded to WeixinApi
 * before the activity finishes.
 */
package com.fensatec.libWeixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXBaseEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String TAG = "WXEntryActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IWXAPI api = WeixinApi.getIWXAPI();
        // Without an initialized API the intent is not handled, and the activity is not finished
        // here.
        if (null == api)
            return;

        Intent intent = getIntent();
        api.handleIntent(intent, this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updates the stored intent so later getIntent calls see the newest one.
        setIntent(intent);

        IWXAPI api = WeixinApi.getIWXAPI();
        if (null == api)
            return;
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.d(TAG, "onReq req >> openId: " + req.openId
                + " transaction:" + req.transaction
                + " getType:" + req.getType());
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onResp resp >> openId: " + resp.openId
                + " transaction:" + resp.transaction
                + " getType:" + resp.getType()
                + " errCode:" + resp.errCode
                + " errStr:" + resp.errStr
        );
        WeixinApi.getInstance().onResp(resp);
        // Closes this activity after each response, once WeixinApi has handled it.
        finish();
    }
}
