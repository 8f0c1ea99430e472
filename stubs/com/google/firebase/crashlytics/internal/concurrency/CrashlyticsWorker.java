// Stand-in for the background worker of Firebase Crashlytics, whose named members exist only
// under shrunk names (its real jar stays out).
package com.google.firebase.crashlytics.internal.concurrency;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;

public class CrashlyticsWorker {

    /**
     * Runs the queued job once the task before it is done.
     */
    public static Object a(Runnable job, Task task) {
        job.run();
        return null;
    }

    public static Object c(SuccessContinuation continuation, Task task) {
        return null;
    }
}
