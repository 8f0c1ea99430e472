// Stand-in for the synchronization guard of Google's datatransport runtime (transport-runtime),
// whose named members exist only under shrunk names (its real jar stays out): only its critical
// section type.
package com.google.android.datatransport.runtime.synchronization;

public interface SynchronizationGuard {

    interface CriticalSection<T> {
        T execute();
    }
}
