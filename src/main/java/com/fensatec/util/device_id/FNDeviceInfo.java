/*
 * Holds a process-wide user agent and device name; both getters return null until init or
 * setUserAgent supplies them.
 */
package com.fensatec.util.device_id;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public class FNDeviceInfo {

    private String mDeviceName;
    private String mUserAgent;

    public static class SingletonHolder{
        private static final FNDeviceInfo INSTANCE = new FNDeviceInfo();

        private SingletonHolder() {}
    }

    private FNDeviceInfo(){

    }

    public static FNDeviceInfo getInstance(){
        return SingletonHolder.INSTANCE;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    public void setUserAgent(String userAgent) {
        this.mUserAgent = userAgent;
    }

    public void init(Context context) {
        // A user agent set earlier through setUserAgent is kept; only an empty one is replaced by
        // the http.agent system property.
        if (TextUtils.isEmpty(mUserAgent)) {
            this.mUserAgent = System.getProperty("http.agent");
        }

        // Reread on every init call; it is null where the setting is absent.
        mDeviceName = android.provider.Settings.Global.getString(context.getContentResolver(),
                Settings.Global.DEVICE_NAME);
    }
}
