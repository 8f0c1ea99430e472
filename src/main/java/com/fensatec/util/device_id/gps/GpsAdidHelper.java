package com.fensatec.util.device_id.gps;

import android.content.Context;
import android.text.TextUtils;

import com.fensatec.FNContext;
import com.fensatec.callback.IFNCompleteCallback;
import com.fensatec.common.data.SharedPreUtil;
import com.fensatec.common.log.FNLog;
import com.fensatec.util.device_id.FNDeviceIdCache;
import com.fensatec.util.device_id.FNDeviceIdManager;
import com.fensatec.util.device_id.IDeviceIdHandler;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * GpsAdid handler (overseas): reads Google's advertising id on the SDK's background thread, since
 * the client must not run on the main thread. The id is kept under "GpsAdid" in preferences, where
 * the account and sync requests read it, and in the device-id cache. The callback runs whether or
 * not an id was found.
 */
public class GpsAdidHelper implements IDeviceIdHandler {
    private static final String TAG = "GpsAdidHelper";

    @Override
    public void getDeviceId(IFNCompleteCallback deviceIdCallback) {
        FNContext.getInstance().getBgThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                Context context = FNContext.getInstance().getApplicationContext();
                try {
                    String gpsAdid = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                    if (!TextUtils.isEmpty(gpsAdid)) {
                        SharedPreUtil.putString(context, "GpsAdid", gpsAdid);
                        FNDeviceIdCache.getInstance().addDeviceId(FNDeviceIdManager.GpsAdid, gpsAdid);
                    }
                } catch (Exception e) {
                    FNLog.e(TAG, "getAdvertisingIdInfo failed: " + e.getMessage());
                }
                deviceIdCallback.Done();
            }
        });
    }
}
