package com.cocos.lib;

import android.os.LocaleList;

import java.util.Locale;

/**
 * Locale helper outlined from the language and country lookups (API 24 and above).
 */
public final class d {

    private d() {
    }

    /**
     * The user's first preferred locale.
     */
    public static Locale a(LocaleList localeList) {
        return localeList.get(0);
    }
}
