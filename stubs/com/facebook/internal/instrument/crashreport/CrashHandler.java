// Stand-in for the crash report handler of the Facebook Android SDK, whose named members exist
// only under shrunk names (its real jar stays out); sends nothing here.
package com.facebook.internal.instrument.crashreport;

import com.facebook.GraphResponse;
import java.util.List;

public final class CrashHandler {

    public static final class Companion {

        /**
         * The reply to sending crash reports; nothing is sent, so there is nothing to clear.
         */
        public static void a(List reports, GraphResponse response) {
        }
    }
}
