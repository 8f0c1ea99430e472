// Stand-in for the task helpers of Firebase Crashlytics, whose named members exist only under
// shrunk names (its real jar stays out).
package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.tasks.Task;
import java.util.concurrent.CountDownLatch;

public final class Utils {

    /**
     * The awaited task is done: releases the waiting thread.
     */
    public static Object a(CountDownLatch latch, Task task) {
        latch.countDown();
        return null;
    }
}
