/*
 * Tells whether the current user is still locked on API 24 and later. It latches a static flag
 * once the user is seen unlocked, so later calls return false without asking the system. Below API
 * 24 the flag starts true, so zza always returns false there. The check runs under a class lock
 * and re-reads the volatile flag inside it, so only one thread queries UserManager at a time.
 */
package com.google.android.gms.internal.auth;

import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.os.UserManager;
import android.util.Log;

import androidx.annotation.ChecksSdkIntAtLeast;
import androidx.annotation.GuardedBy;

public final class zzcc {
    @GuardedBy("DirectBootUtils.class")
    private static UserManager zza;
    /**
     * Set from zzb(): true below API 24, false otherwise; it only ever changes from false to true.
     */
    private static volatile boolean userUnlocked = !zzb();

    private zzcc() {
    }

    /**
     * Returns true while the user is locked. For example, a user that is running but not unlocked
     * gives unlocked=false, so true is returned and the next call checks again.
     */
    public static boolean zza(Context context) {
        if (zzb() && !userUnlocked) {
            synchronized (zzcc.class) {
                if (!userUnlocked) {
                    boolean unlocked;
                    int attempt = 1;
                    // Tries up to twice, dropping the cached UserManager when it throws
                    while (true) {
                        if (attempt <= 2) {
                            if (zza == null) {
                                zza = context.getSystemService(UserManager.class);
                            }
                            UserManager userManager = zza;
                            if (userManager == null) {
                                // When no UserManager service is available, the user is treated as
                                // unlocked.
                                unlocked = true;
                                break;
                            }
                            try {
                                // A user that isn't running is also counted as unlocked.
                                unlocked = userManager.isUserUnlocked() || !userManager.isUserRunning(Process.myUserHandle());
                            } catch (NullPointerException e) {
                                Log.w("DirectBootUtils", "Failed to check if user is unlocked.", e);
                                zza = null;
                                attempt++;
                                continue;
                            }
                        } else {
                            // After two failed attempts the user is treated as locked, so the call
                            // returns true and the flag stays unset.
                            unlocked = false;
                        }
                        if (unlocked) {
                            // The cached manager is no longer needed once unlocked, since the
                            // latched flag stops all later checks before this point.
                            zza = null;
                        }
                        break;
                    }
                    if (unlocked) {
                        userUnlocked = true;
                    }
                    return !unlocked;
                }
            }
        }
        return false;
    }

    @ChecksSdkIntAtLeast(api = 24)
    public static boolean zzb() {
        return Build.VERSION.SDK_INT >= 24;
    }
}
