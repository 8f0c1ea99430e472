// Stand-in for the error report handler of the Facebook Android SDK, whose named members exist
// only under shrunk names (its real jar stays out); keeps and sends no reports here.
package com.facebook.internal.instrument.errorreport;

import com.facebook.GraphResponse;
import java.io.File;
import java.util.ArrayList;

public final class ErrorReportHandler {

    /**
     * Report file filter; no report files are kept here, so no name matches.
     */
    public static boolean a(File dir, String name) {
        return false;
    }

    /**
     * The reply to sending error reports; nothing is sent here.
     */
    public static void b(ArrayList reports, GraphResponse response) {
    }
}
