// Stand-in for the uploader of Google's datatransport runtime (transport-runtime), whose named
// members exist only under shrunk names (its real jar stays out); uploads nothing here.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import java.util.Map;

public class Uploader {

    public static Object c(Uploader uploader, Map counts) {
        return null;
    }

    public static Object g(Uploader uploader, Iterable events) {
        return null;
    }

    public static Object i(Uploader uploader) {
        return null;
    }
}
