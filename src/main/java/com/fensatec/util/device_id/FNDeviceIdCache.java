/*
 * Keeps device IDs by device type in a memory map backed by shared preferences, so a value written
 * once survives restarts and later reads skip storage.
 */
package com.fensatec.util.device_id;

import android.text.TextUtils;

import com.fensatec.FNContext;
import com.fensatec.common.data.SharedPreUtil;

import java.util.HashMap;
import java.util.Map;

public class FNDeviceIdCache {

    /**
     * Not synchronized; it holds only types that were added or read back non-empty from
     * preferences.
     */
    private final Map<String, String> mDeviceIdMap = new HashMap<>();

    public static class SingletonHolder{
        private static final FNDeviceIdCache INSTANCE = new FNDeviceIdCache();

        private SingletonHolder() {}
    }

    /**
     * For example, type "OAID" is stored under the preference key "OAID_DEVICE_ID".
     */
    private String getDeviceIdKey(String deviceType){
        return deviceType + "_DEVICE_ID";
    }

    public static FNDeviceIdCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private FNDeviceIdCache() {}

    public void addDeviceId(String deviceType, String deviceId){
        mDeviceIdMap.put(deviceType,deviceId);
        SharedPreUtil.putString(FNContext.getInstance().getApplicationContext(), getDeviceIdKey(deviceType),deviceId);
    }

    public String getDeviceId(String deviceType){
        String cacheId=mDeviceIdMap.get(deviceType);
        if (!TextUtils.isEmpty(cacheId)){
            return cacheId;
        }
        // On a memory miss this reads preferences with an empty default; an empty result is
        // returned but not cached, so the next call reads storage again.
        String deviceId= SharedPreUtil.getString(FNContext.getInstance().getApplicationContext(),getDeviceIdKey(deviceType),"");
        if (!TextUtils.isEmpty(deviceId)) {
            mDeviceIdMap.put(deviceType,deviceId);
        }
        return deviceId;
    }
}
