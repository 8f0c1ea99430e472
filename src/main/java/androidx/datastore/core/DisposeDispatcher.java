/*
 * Defers one of two cleanup actions until dispose is called: kind 0 forwards the owner as a String
 * and the target as a Function1 to the file-observer companion, and any other kind passes a
 * HandlerContext owner and a Runnable target to HandlerContext.
 */
package androidx.datastore.core;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.android.HandlerContext;

public final class DisposeDispatcher implements DisposableHandle {
    public final int kind;
    public final Object owner;
    public final Object target;

    public DisposeDispatcher(Object owner, Object target, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override // kotlinx.coroutines.DisposableHandle
    public final void dispose() {
        switch (this.kind) {
            case 0:
                MulticastFileObserver.Companion.a((String) this.owner, (Function1) this.target);
                return;
            default:
                HandlerContext.a((HandlerContext) this.owner, (Runnable) this.target);
                return;
        }
    }
}
