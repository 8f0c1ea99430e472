// Stand-in for the report file helper of the Facebook Android SDK, whose named members exist
// only under shrunk names (its real jar stays out); keeps no report files here, so no name
// matches.
package com.facebook.internal.instrument;

import java.io.File;

public final class InstrumentUtility {

    public static boolean a(File dir, String name) {
        return false;
    }

    public static boolean b(File dir, String name) {
        return false;
    }

    public static boolean c(File dir, String name) {
        return false;
    }
}
