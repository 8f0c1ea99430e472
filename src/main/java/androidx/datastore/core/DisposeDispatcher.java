package androidx.datastore.core;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.android.HandlerContext;

/**
 * Constructor order is owner, target, then kind.
 */
public final class DisposeDispatcher implements DisposableHandle {
    public final int kind;
    public final Object owner;
    public final Object target;

    public DisposeDispatcher(Object obj, Object obj2, int i) {
        this.kind = i;
        this.owner = obj;
        this.target = obj2;
    }

    @Override // kotlinx.coroutines.DisposableHandle
    public final void dispose() {
        int i = this.kind;
        Object obj = this.target;
        Object obj2 = this.owner;
        // Kind 0 needs owner to be a String and target a Function1. Any other kind needs a
        // HandlerContext and a Runnable.
        switch (i) {
            case 0:
                MulticastFileObserver.Companion.a((String) obj2, (Function1) obj);
                return;
            default:
                HandlerContext.a((HandlerContext) obj2, (Runnable) obj);
                return;
        }
    }
}
