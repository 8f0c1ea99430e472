package com.alipay.security.mobile.module.a;

/**
 * String helper of the security module's log writer.
 */
public final class a {

    private a() {
    }

    /**
     * True for null, empty or blank text.
     */
    public static boolean a(String str) {
        return str == null || str.trim().length() == 0;
    }
}
