/*
 * Checks whether text is an 11-digit mainland mobile number.
 */
package com.fensatec.util.device_id;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 手机号校验
 */
public class TelUtil {

    /**
     * 11 位大陆手机号: 1, then 3-9, then nine digits.
     */
    private static final Pattern TEL_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isTel(String tel) {
        // matches() needs the whole string, so "13800000000" passes and "12800000000" fails.
        return !TextUtils.isEmpty(tel) && TEL_PATTERN.matcher(tel).matches();
    }
}
