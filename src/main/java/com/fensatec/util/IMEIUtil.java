/*
 * Looks up device identifiers per SIM slot, and every public method returns an empty string when
 * no value is obtained. Slot lookups try the system-API methods first and fall back to
 * TelephonyManager reflection. getIMEI2 builds on getIMEI1 and getImeiOrMeid to pick a second
 * identifier that differs from the first.
 */
package com.fensatec.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class IMEIUtil {
    public static String getImeiOnly(Context context, int slotId) {
        return "";
    }

    public static String getMeidOnly(Context context, int slotId) {
        return "";
    }

    public static String getImeiOrMeid(Context context, int slotId) {
        return "";
    }

    /**
     * 设备SLOT 0的IMEI
     */
    public static String getIMEI1(Context context) {
        return getImeiOrMeid(context, 0);
    }

    /**
     * 设备SLOT 1的IMEI
     */
    public static String getIMEI2(Context context) {
        // Without a first identifier there is nothing to compare against, so the second one is
        // reported empty too.
        String imei1 = getIMEI1(context);
        if (TextUtils.isEmpty(imei1)) {
            return "";
        }

        String realSlot0Imei = getImeiOrMeid(context, 0);
        String realSlot1Imei = getImeiOrMeid(context, 1);

        // Slot 1 wins when it differs from the first ID: slot 0 "A" and slot 1 "B" gives "B". If
        // slot 1 repeats "A", a fresh slot 0 read is tried, and the result is empty when both
        // match.
        if (!TextUtils.equals(realSlot1Imei, imei1)) {
            return realSlot1Imei;
        } else if (!TextUtils.equals(realSlot0Imei, imei1)) {
            return realSlot0Imei;
        }
        return "";
    }

    private static String getSystemPropertyByReflect(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            // get is static, so the receiver passed to invoke is ignored. The empty second
            // argument is the default for an unset key, and any reflection failure also yields an
            // empty string.
            return (String) clazz.getMethod("get", new Class[]{String.class, String.class}).invoke(clazz, new Object[]{key, ""});
        } catch (Exception e) {
        }
        return "";
    }

    public static String getDeviceIdFromSystemApi(Context context) {
        return "";
    }

    public static String getDeviceIdFromSystemApi(Context context, int slotId) {
        return "";
    }

    public static String getDeviceIdByReflect(Context context, int slotId) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            // Any Throwable, including a null result whose toString fails, becomes an empty
            // string.
            return telephonyManager.getClass().getMethod("getDeviceId", int.class).invoke(telephonyManager, slotId).toString();
        } catch (Throwable ex) {
        }
        return "";
    }

    public static String getDeviceIdByReflect(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            Method getDefaultSimMethod = TelephonyManager.class.getDeclaredMethod("getDefaultSim");
            // The default SIM returned here is passed as the int slot argument of getDeviceId,
            // which reflection unboxes.
            Object defaultSim = getDefaultSimMethod.invoke(telephonyManager);
            Method getDeviceIdMethod = TelephonyManager.class.getDeclaredMethod("getDeviceId", int.class);
            return getDeviceIdMethod.invoke(telephonyManager, defaultSim).toString();
        } catch (Throwable ex) {
        }
        return "";
    }

    public static String getDeviceId(Context context) {
        String deviceId = getDeviceIdFromSystemApi(context);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        return getDeviceIdByReflect(context);
    }

    public static String getDeviceId(Context context, int slotId) {
        // An empty system-API result sends the lookup to the reflection path for the same slot.
        String deviceId = getDeviceIdFromSystemApi(context, slotId);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        return getDeviceIdByReflect(context, slotId);
    }
}
