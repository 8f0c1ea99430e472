// Stand-in for the coroutine-to-future adapter of androidx privacysandbox ads-adservices-java
// (this member exists only under a shrunk name, so its real jar stays out).
package androidx.privacysandbox.ads.adservices.java.internal;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import kotlinx.coroutines.Deferred;

public final class CoroutineAdapterKt {

    /**
     * Hooks the future's completer to the deferred result and returns the tag that names the
     * future; this stand-in hooks nothing.
     */
    public static Object a(Deferred deferred, Object tag, CallbackToFutureAdapter.Completer completer) {
        return tag;
    }
}
