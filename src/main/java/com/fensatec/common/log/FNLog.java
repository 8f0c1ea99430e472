/*
 * Wraps Android's Log in three groups of static helpers that differ only in their gate. The
 * public* helpers always print. The short d/e/i/v/w names and the private* group print only when
 * the runtime flag or the verbose flag read at class load is set. Every call goes through log,
 * which adds the tag and splits long text into pieces LogCat accepts. The same flags gate
 * protectedToast and the daily tips, which keep one marker per day in SharedPreUtil. The Object
 * overloads append the value's string form, padded with spaces.
 */
package com.fensatec.common.log;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.fensatec.common.data.SharedPreUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class FNLog {

    /**
     * Base tag for every line. A non-empty caller tag is added after an underscore, so tag "Pay"
     * logs under "FNSdk_Pay".
     */
    private static final String TAG_LOG = "FNSdk";
    // 运行时设置的日志开关
    private static boolean SHOW_STATE = false;
    // 系统 Log 级别为 VERBOSE 时开启日志打印
    private static final boolean SHOW_STATE_SDCARD = isDebug();
    // LogCat 同行有长度限制，手动分段打印
    private static final int LOG_MAX_LENGTH = 3000;

    /**
     * Re-reads the verbose level at runtime and can only raise SHOW_STATE. If either flag is
     * already on it returns at once, and a false result leaves SHOW_STATE false. Because
     * SHOW_STATE_SDCARD was fixed when the class loaded, this lets a level raised later still turn
     * gated logging on.
     */
    public static void checkDebug() {
        if (SHOW_STATE || SHOW_STATE_SDCARD) {
            return;
        }
        Log.v(TAG_LOG, "FN LOG checkDebug >>");
        SHOW_STATE = Log.isLoggable(TAG_LOG, Log.VERBOSE);
        if (SHOW_STATE) {
            Log.i(TAG_LOG, "FN LOG checkDebug >> isLoggable:true");
        }
    }

    /**
     * Runs once, from the static initializer of SHOW_STATE_SDCARD, so its result is frozen for the
     * life of the process and nothing in this class can clear it.
     */
    private static boolean isDebug() {
        // 需要设置Android Log Level -> Verbose
        if (Log.isLoggable(TAG_LOG, Log.VERBOSE)) {
            Log.d(TAG_LOG, "FN LOG >> isLoggable:true");
            return true;
        } else {
            Log.w(TAG_LOG, "FN LOG >> Formal Model ~");
            return false;
        }
    }

    /**
     * Sets only the runtime flag. Passing false silences gated output only if the verbose level
     * was off when the class loaded, because SHOW_STATE_SDCARD is ORed in on every gated call.
     */
    public static void setDebug(boolean isDebug) {
        Log.d(TAG_LOG, "FN LOG setDebug = " + isDebug);
        SHOW_STATE = isDebug;
    }

    /**
     * Shared sink for every helper. switchLog is the caller's gate; when it is false nothing is
     * built or printed.
     */
    private static void log(int type, String tag, String msg, boolean switchLog) {
        if (!switchLog) {
            return;
        }
        String logMsg;
        // An empty or null msg becomes the literal "null", so an untagged call still prints a
        // visible line.
        if (TextUtils.isEmpty(msg)) {
            logMsg = "null";
        } else {
            logMsg = msg;
        }

        String logTag;
        // With a tag, the tag is also repeated at the start of the text: tag "Pay" with msg "ok"
        // logs "Pay : ok" under "FNSdk_Pay".
        if (!TextUtils.isEmpty(tag)) {
            logTag = TAG_LOG + "_" + tag;
            logMsg = tag + " : " + logMsg;
        } else {
            logTag = TAG_LOG;
        }

        // Prints in pieces of at most LOG_MAX_LENGTH characters until nothing remains. A
        // 7000-character message goes out as 3000, 3000 and 1000 characters, each a separate
        // LogCat entry under the same tag.
        while (!TextUtils.isEmpty(logMsg)) {
            int maxLen = Math.min(logMsg.length(), LOG_MAX_LENGTH);
            String substring = logMsg.substring(0, maxLen);
            // type must be one of the android.util.Log priority constants. Any other value matches
            // no case, so the text is used up without printing anything.
            switch (type) {
                case Log.VERBOSE:
                    Log.v(logTag, substring);
                    break;
                case Log.DEBUG:
                    Log.d(logTag, substring);
                    break;
                case Log.INFO:
                    Log.i(logTag, substring);
                    break;
                case Log.WARN:
                    Log.w(logTag, substring);
                    break;
                case Log.ERROR:
                    Log.e(logTag, substring);
                    break;
                case Log.ASSERT:
                    Log.wtf(logTag, substring);
                    break;
            }

            try {
                // Taking the rest from maxLen leaves an empty string after the last piece, which
                // ends the loop.
                logMsg = logMsg.substring(maxLen);
            } catch (Exception e) {
                logMsg = null;
            }
        }
    }

    /**
     * 始终输出的日志打印
     */
    public static void publicLog(int type, String tag, String msg) {
        // Ignores both flags, so these lines print even while debug logging is off.
        log(type, tag, msg, true);
    }

    /**
     * The object is appended padded with spaces: msg "count" with 5 gives "count 5 ", and a null
     * object gives "count null ".
     */
    public static void publicD(String tag, String msg, Object any) {
        publicLog(Log.DEBUG, tag, msg + getObjectToString(any));
    }

    /**
     * The first argument becomes the message and the tag is null, so publicD("state", obj) prints
     * "state <obj> " under the bare base tag. Every two-argument Object overload in this class
     * behaves the same way.
     */
    public static void publicD(String tag, Object any) {
        publicD(null, tag, any);
    }

    public static void publicD(String tag, String msg) {
        publicLog(Log.DEBUG, tag, msg);
    }

    /**
     * A plain String argument resolves to the (String, String) overload with a null tag, not the
     * Object one.
     */
    public static void publicD(String msg) {
        publicD(null, msg);
    }

    public static void publicE(String tag, String msg, Object any) {
        publicLog(Log.ERROR, tag, msg + getObjectToString(any));
    }

    public static void publicE(String tag, Object any) {
        publicE(null, tag, any);
    }

    public static void publicE(String tag, String msg) {
        publicLog(Log.ERROR, tag, msg);
    }

    public static void publicE(String msg) {
        publicE(null, msg);
    }

    public static void publicI(String tag, String msg, Object any) {
        publicLog(Log.INFO, tag, msg + getObjectToString(any));
    }

    public static void publicI(String tag, Object any) {
        publicI(null, tag, any);
    }

    public static void publicI(String tag, String msg) {
        publicLog(Log.INFO, tag, msg);
    }

    public static void publicI(String msg) {
        publicI(null, msg);
    }

    public static void publicV(String tag, String msg, Object any) {
        publicLog(Log.VERBOSE, tag, msg + getObjectToString(any));
    }

    public static void publicV(String tag, Object any) {
        publicV(null, tag, any);
    }

    public static void publicV(String tag, String msg) {
        publicLog(Log.VERBOSE, tag, msg);
    }

    public static void publicV(String msg) {
        publicV(null, msg);
    }

    public static void publicW(String tag, String msg, Object any) {
        publicLog(Log.WARN, tag, msg + getObjectToString(any));
    }

    public static void publicW(String tag, Object any) {
        publicW(null, tag, any);
    }

    public static void publicW(String tag, String msg) {
        publicLog(Log.WARN, tag, msg);
    }

    public static void publicW(String msg) {
        publicW(null, msg);
    }

    /**
     * 调试开关打开时的日志打印
     */
    public static void protectedLog(int type, String tag, String msg) {
        // Prints only when SHOW_STATE or SHOW_STATE_SDCARD is true. The d/e/i/v/w helpers,
        // markDebugTips and the logging inside toast all pass through here.
        log(type, tag, msg, SHOW_STATE || SHOW_STATE_SDCARD);
    }

    /**
     * Same overload shapes as the public* group, but every one of them is gated by protectedLog.
     */
    public static void d(String tag, String msg, Object any) {
        protectedLog(Log.DEBUG, tag, msg + getObjectToString(any));
    }

    public static void d(String tag, Object any) {
        d(null, tag, any);
    }

    public static void d(String tag, String msg) {
        protectedLog(Log.DEBUG, tag, msg);
    }

    public static void d(String msg) {
        d(null, msg);
    }

    public static void e(String tag, String msg, Object any) {
        protectedLog(Log.ERROR, tag, msg + getObjectToString(any));
    }

    public static void e(String tag, Object any) {
        e(null, tag, any);
    }

    public static void e(String tag, String msg) {
        protectedLog(Log.ERROR, tag, msg);
    }

    public static void e(String msg) {
        e(null, msg);
    }

    public static void i(String tag, String msg, Object any) {
        protectedLog(Log.INFO, tag, msg + getObjectToString(any));
    }

    public static void i(String tag, Object any) {
        i(null, tag, any);
    }

    public static void i(String tag, String msg) {
        protectedLog(Log.INFO, tag, msg);
    }

    public static void i(String msg) {
        i(null, msg);
    }

    public static void v(String tag, String msg, Object any) {
        protectedLog(Log.VERBOSE, tag, msg + getObjectToString(any));
    }

    public static void v(String tag, Object any) {
        v(null, tag, any);
    }

    public static void v(String tag, String msg) {
        protectedLog(Log.VERBOSE, tag, msg);
    }

    public static void v(String msg) {
        v(null, msg);
    }

    public static void w(String tag, String msg, Object any) {
        protectedLog(Log.WARN, tag, msg + getObjectToString(any));
    }

    public static void w(String tag, Object any) {
        w(null, tag, any);
    }

    public static void w(String tag, String msg) {
        protectedLog(Log.WARN, tag, msg);
    }

    public static void w(String msg) {
        w(null, msg);
    }

    /**
     * 本地开启日志的打印
     */
    public static void privateLog(int type, String tag, String msg) {
        // Uses the same gate as protectedLog, so the private* group and the short-name helpers are
        // switched on and off together.
        log(type, tag, msg, SHOW_STATE || SHOW_STATE_SDCARD);
    }

    public static void privateD(String tag, String msg, Object any) {
        privateLog(Log.DEBUG, tag, msg + getObjectToString(any));
    }

    public static void privateD(String tag, Object any) {
        privateD(null, tag, any);
    }

    public static void privateD(String tag, String msg) {
        privateLog(Log.DEBUG, tag, msg);
    }

    public static void privateD(String msg) {
        privateD(null, msg);
    }

    public static void privateE(String tag, String msg, Object any) {
        privateLog(Log.ERROR, tag, msg + getObjectToString(any));
    }

    public static void privateE(String tag, Object any) {
        privateE(null, tag, any);
    }

    public static void privateE(String tag, String msg) {
        privateLog(Log.ERROR, tag, msg);
    }

    public static void privateE(String msg) {
        privateE(null, msg);
    }

    public static void privateI(String tag, String msg, Object any) {
        privateLog(Log.INFO, tag, msg + getObjectToString(any));
    }

    public static void privateI(String tag, Object any) {
        privateI(null, tag, any);
    }

    public static void privateI(String tag, String msg) {
        privateLog(Log.INFO, tag, msg);
    }

    public static void privateI(String msg) {
        privateI(null, msg);
    }

    public static void privateV(String tag, String msg, Object any) {
        privateLog(Log.VERBOSE, tag, msg + getObjectToString(any));
    }

    public static void privateV(String tag, Object any) {
        privateV(null, tag, any);
    }

    public static void privateV(String tag, String msg) {
        privateLog(Log.VERBOSE, tag, msg);
    }

    public static void privateV(String msg) {
        privateV(null, msg);
    }

    public static void privateW(String tag, String msg, Object any) {
        privateLog(Log.WARN, tag, msg + getObjectToString(any));
    }

    public static void privateW(String tag, Object any) {
        privateW(null, tag, any);
    }

    public static void privateW(String tag, String msg) {
        privateLog(Log.WARN, tag, msg);
    }

    public static void privateW(String msg) {
        privateW(null, msg);
    }

    /**
     * 增加一些辅助标识
     */
    private static final String MARK_DEBUG_TIPS = "[DebugTips]";

    /**
     * 关键操作节点提示标记
     */
    public static void markDebugTips(String tag, String msg) {
        // Always logs at WARN with the marker in front: tag "Pay" and msg "start" give "Pay :
        // [DebugTips] start" under "FNSdk_Pay".
        protectedLog(Log.WARN, tag, MARK_DEBUG_TIPS + " " + msg);
    }

    /**
     * 关键操作节点提示标记，每天首次以 INFO 输出并缓存标记，之后以 VERBOSE 输出
     */
    public static void markDebugTipsByDay(Context context, String markTag, String tag, String msg) {
        // The day comes from the device clock in yyyyMMdd form using the default time zone, so the
        // marker changes at local midnight.
        String format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        // markTag scopes the stored marker, while tag only labels the output. For markTag "Pay" the
        // key is "DebugTipsByDay_Pay_" followed by the eight-digit day.
        String markKey = "DebugTipsByDay_" + markTag + "_" + format;
        // If today's marker is already stored, later calls drop to VERBOSE through privateLog.
        // Both branches still depend on the same debug flags.
        if (SharedPreUtil.getBoolean(context, markKey, false)) {
            privateLog(Log.VERBOSE, tag, "[" + markKey + "]" + " " + msg);
        } else {
            protectedLog(Log.INFO, tag, "[" + markKey + "]" + " " + msg);
            // 清除以前保存的无效记录
            Map<String, ?> keyMap = SharedPreUtil.getAll(context);
            // Before today's marker is stored, markers for this markTag from earlier days are removed.
            if (keyMap != null) {
                Set<String> keys = keyMap.keySet();
                if (!keys.isEmpty()) {
                    for (String key : keys) {
                        if (!key.startsWith("DebugTipsByDay_" + markTag + "_")) {
                            continue;
                        }
                        // The length check keeps markers of other markTags that only share the
                        // prefix. With markTag "Pay", a key for markTag "Pay_X" starts with
                        // "DebugTipsByDay_Pay_" but is two characters longer, so it is kept.
                        if (key.length() != markKey.length()) {
                            continue;
                        }
                        SharedPreUtil.removeKey(context, key);
                    }
                }
            }
            // Written after the cleanup, so today's key ends up true even if the loop removed an
            // older value stored under it.
            SharedPreUtil.putBoolean(context, markKey, true);
        }
    }

    /**
     * The spaces on both sides keep the value apart from msg and from any text that follows.
     */
    private static String getObjectToString(Object object) {
        return object == null ? " null " : (" " + object + " ");
    }

    public static void protectedToast(Activity activity, String msg) {
        protectedToast(activity, msg, false);
    }

    public static void protectedToast(Activity activity, String msg, boolean isLong) {
        // Shown only under the same flags as protectedLog. isLong true selects LENGTH_LONG and false
        // selects LENGTH_SHORT.
        toast(activity, msg, isLong, SHOW_STATE || SHOW_STATE_SDCARD);
    }

    public static void protectedToast(Activity activity, int resId) {
        protectedToast(activity, resId, false);
    }

    public static void protectedToast(Activity activity, int resId, boolean isLong) {
        // The string resource is resolved on the calling thread before the gate is checked, so an
        // unknown id throws even while toasts are off.
        protectedToast(activity, activity.getString(resId), isLong);
    }

    public static void toast(Activity activity, String msg) {
        toast(activity, msg, false);
    }

    public static void toast(Activity activity, String msg, boolean isLong) {
        toast(activity, msg, isLong, true);
    }

    /**
     * isShow is the only gate for the toast itself. The INFO log line goes through the gated i
     * helper, so a forced toast can appear on screen with no log line.
     */
    private static void toast(Activity activity, String msg, boolean isLong, boolean isShow) {
        if (!isShow) {
            return;
        }

        i("Toast", msg);
        // Built and shown on the activity's UI thread, so callers on background threads can use
        // these helpers.
        activity.runOnUiThread(() -> {
            // Centered on the screen instead of the default position.
            Toast toast = Toast.makeText(activity, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        });
    }

    public static void toast(Activity activity, int resId) {
        toast(activity, resId, false);
    }

    public static void toast(Activity activity, int resId, boolean isLong) {
        toast(activity, resId, isLong, true);
    }

    public static void toast(Activity activity, int resId, boolean isLong, boolean isShow) {
        toast(activity, activity.getString(resId), isLong, isShow);
    }
}
