package com.fensatec.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

/**
 * 进程工具: the name of the current process, and whether it is the app's main process.
 */
public class ProcessUtil {

    /**
     * True in the process named after the package (the default one), false in "pkg:xxx" processes.
     */
    public static boolean isMain(Context context) {
        return context.getPackageName().equals(getCurrentProcessName(context));
    }

    /**
     * The name of the process this runs in, or null when it cannot be found.
     */
    public static String getCurrentProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
