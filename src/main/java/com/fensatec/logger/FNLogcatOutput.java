/*
 * Maps FNLogger levels 1 to 5 to logcat's verbose, debug, info, warn and error calls, passing tag,
 * message and throwable unchanged.
 */
package com.fensatec.logger;

import android.util.Log;

/**
 * FNLogger's default output: logcat, at the android priority of the FNLogger level.
 */
public class FNLogcatOutput implements IFNLoggerOutput {

    @Override
    public void log(int level, String tag, String msg, Throwable tr) {
        switch (level) {
            case 1:
                Log.v(tag, msg, tr);
                break;
            case 2:
                Log.d(tag, msg, tr);
                break;
            case 3:
                Log.i(tag, msg, tr);
                break;
            case 4:
                Log.w(tag, msg, tr);
                break;
            case 5:
                Log.e(tag, msg, tr);
                break;
            // Level 6 (fetal) and any value outside 1 to 5, such as 0 or 7, go to Log.wtf.
            default:
                Log.wtf(tag, msg, tr);
                break;
        }
    }
}
