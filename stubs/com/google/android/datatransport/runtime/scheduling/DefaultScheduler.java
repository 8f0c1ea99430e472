// Stand-in for the default scheduler of Google's datatransport runtime (transport-runtime),
// whose named members exist only under shrunk names (its real jar stays out); stores no events
// here.
package com.google.android.datatransport.runtime.scheduling;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

public class DefaultScheduler {

    /**
     * Stores the event for the context inside the guard; nothing is stored here.
     */
    public static Object b(DefaultScheduler scheduler, TransportContext context, EventInternal event) {
        return null;
    }
}
