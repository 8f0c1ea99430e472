/*
 * Wraps one SharedPreferences file, opened in private mode, with static get, put, remove and clear
 * helpers. Each call first obtains the file through getInstance, which opens it once under a lock
 * and keeps it in the static DEFAULT_SP for the rest of the process. Writes go through commit, so
 * each put blocks until the write finishes and returns whether it succeeded. A null context does
 * not throw: puts, removes and contains return false, and most reads return their default.
 */
package com.fensatec.common.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SharedPreUtil {

    /**
     * The constructor and newBuild overwrite this static name, but it only matters before the
     * first helper call; once DEFAULT_SP is set, the file first opened stays in use.
     */
    private static String SP_NAME = "fensatec_sp";
    static private SharedPreferences DEFAULT_SP;
    private static final int MODE = Context.MODE_PRIVATE;

    public SharedPreUtil(String spName) {
        SP_NAME = spName;
    }

    public static SharedPreUtil newBuild(String spName) {
        return new SharedPreUtil(spName);
    }

    /**
     * spName is used only on the first call; later calls return the cached preferences whatever
     * name they pass.
     */
    private static SharedPreferences getInstance(Context context, String spName) {
        if (DEFAULT_SP == null) {
            synchronized (SharedPreUtil.class) {
                if (DEFAULT_SP == null) {
                    DEFAULT_SP = context.getSharedPreferences(spName, MODE);
                }
            }
        }
        return DEFAULT_SP;
    }

    public static boolean putInt(Context context, String key, int value) {
        if (context != null) {
            // commit writes synchronously on the calling thread and returns false if the write
            // fails.
            return getInstance(context, SP_NAME).edit().putInt(key, value).commit();
        }
        return false;
    }

    public static int getInt(Context context, String key, int defaultValue) {
        if (context != null) {
            return getInstance(context, SP_NAME).getInt(key, defaultValue);
        }
        return defaultValue;
    }

    public static boolean putLong(Context context, String key, long value) {
        if (context != null) {
            return getInstance(context, SP_NAME).edit().putLong(key, value).commit();
        }
        return false;
    }

    public static long getLong(Context context, String key, long defaultValue) {
        if (context != null) {
            return getInstance(context, SP_NAME).getLong(key, defaultValue);
        }
        return defaultValue;
    }

    public static boolean putFloat(Context context, String key, float value) {
        if (context != null) {
            return getInstance(context, SP_NAME).edit().putFloat(key, value).commit();
        }
        return false;
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        if (context != null) {
            return getInstance(context, SP_NAME).getFloat(key, defaultValue);
        }
        return defaultValue;
    }

    public static boolean putString(Context context, String key, String value) {
        if (context != null) {
            return getInstance(context, SP_NAME).edit().putString(key, value).commit();
        }
        return false;
    }

    public static String getString(Context context, String key, String defaultValue) {
        if (context != null) {
            return getInstance(context, SP_NAME).getString(key, defaultValue);
        }
        // Unlike the other getters, a null context yields an empty string rather than
        // defaultValue.
        return "";
    }

    public static boolean putStringSet(Context context, String key, Set<String> value) {
        if (context != null) {
            return getInstance(context, SP_NAME).edit().putStringSet(key, value).commit();
        }
        return false;
    }

    public static Set<String> getStringSet(Context context, String key, Set<String> defaultValue) {
        if (context != null) {
            return getInstance(context, SP_NAME).getStringSet(key, defaultValue);
        }
        // A null context yields a new empty set, not defaultValue.
        return new HashSet<>();
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        if (context != null) {
            return getInstance(context, SP_NAME).edit().putBoolean(key, value).commit();
        }
        return false;
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        if (context != null) {
            return getInstance(context, SP_NAME).getBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    public static Map<String, ?> getAll(Context context) {
        if (context != null) {
            return getInstance(context, SP_NAME).getAll();
        }
        // A null context yields null, so callers must check before iterating.
        return null;
    }

    public static boolean removeKey(Context context, String key) {
        if (context != null) {
            return getInstance(context, SP_NAME).edit().remove(key).commit();
        }
        return false;
    }

    public static boolean containsKey(Context context, String key) {
        if (context != null) {
            return getInstance(context, SP_NAME).contains(key);
        }
        return false;
    }

    /**
     * Removes every key in the file, not only keys set through this class.
     */
    public static boolean clearAllKey(Context context) {
        if (context != null) {
            return getInstance(context, SP_NAME).edit().clear().commit();
        }
        return false;
    }

}
