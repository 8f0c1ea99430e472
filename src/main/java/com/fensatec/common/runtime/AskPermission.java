/*
 * Asks an Activity for the POST_NOTIFICATIONS runtime permission when it has not been granted yet;
 * the user's answer comes back to that activity's permission-result handler under the given
 * request code.
 */
package com.fensatec.common.runtime;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fensatec.common.log.FNLog;

public class AskPermission {

    public static final int REQUEST_CODE_POST_NOTIFICATIONS = 999900;

    /**
     * call check notification push permission
     * @param activity {@link Activity}
     * @param requestCode {@link #REQUEST_CODE_POST_NOTIFICATIONS}
     * */
    public static void checkNotification(Activity activity, int requestCode) {
        FNLog.d("checkNotification >> ");
        // Below Android 13 (TIRAMISU) posting notifications needs no runtime grant, so nothing is
        // asked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return;
        }
        // A null activity ends the call without any request.
        if (null == activity) {
            return;
        }
        int hasPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS);
        if (hasPermission == PackageManager.PERMISSION_GRANTED) {
        } else {
            FNLog.d("checkNotification >> requestPermissions call");
            ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.POST_NOTIFICATIONS}, requestCode);
        }
    }
}
