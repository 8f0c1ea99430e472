package com.fensatec.common.runtime;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.fensatec.common.log.FNLog;

/**
 * 重启应用: starts the main activity in a new task and ends this process.
 */
public class RestartPackage {
    private static final String TAG = "RestartPackage";

    /**
     * @param className the main activity (FNUtils.getGameActivityClassName)
     */
    public static void killProcessRestart(Context context, String className) {
        FNLog.d(TAG, "killProcessRestart >> className:" + className);
        Intent intent = new Intent();
        intent.setClassName(context, className);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        Process.killProcess(Process.myPid());
    }
}
