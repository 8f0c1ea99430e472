/*
 * Adapts one stored triple of objects to two callback interfaces. As a Tasks Continuation it
 * forwards the three fields and the finished task to CrashlyticsTasks, and as a
 * SynchronizationGuard critical section it forwards them to DefaultScheduler.b. The interface a
 * caller uses decides which types the fields must hold.
 */
package com.google.android.datatransport.runtime.scheduling;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsTasks;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SchedulerTaskAdapter implements SynchronizationGuard.CriticalSection, Continuation {
    /**
     * Untyped so the same three slots serve both roles: then() needs a TaskCompletionSource,
     * AtomicBoolean and CancellationTokenSource, and execute() needs a DefaultScheduler,
     * TransportContext and EventInternal, or the casts throw ClassCastException.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public SchedulerTaskAdapter(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        // The continuation's result is exactly what the forwarded call returns.
        return CrashlyticsTasks.a((TaskCompletionSource) this.first, (AtomicBoolean) this.second, (CancellationTokenSource) this.third, task);
    }

    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public final Object execute() {
        return DefaultScheduler.b((DefaultScheduler) this.first, (TransportContext) this.second, (EventInternal) this.third);
    }
}
