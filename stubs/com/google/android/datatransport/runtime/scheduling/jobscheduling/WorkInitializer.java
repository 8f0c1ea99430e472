// Stand-in for the work initializer of Google's datatransport runtime (transport-runtime),
// whose named members exist only under shrunk names (its real jar stays out); schedules nothing
// here.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public class WorkInitializer {

    public static Object a(WorkInitializer initializer) {
        return null;
    }
}
