// Stand-in for the task helpers of Firebase Crashlytics, whose named members exist only under
// shrunk names (its real jar stays out).
package com.google.firebase.crashlytics.internal.concurrency;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CrashlyticsTasks {

    public static Object a(TaskCompletionSource source, AtomicBoolean cancelled, CancellationTokenSource tokenSource, Task task) {
        return null;
    }
}
