// Stand-in for the ANR report handler of the Facebook Android SDK, whose named members exist
// only under shrunk names (its real jar stays out); sends nothing here.
package com.facebook.internal.instrument.anrreport;

import com.facebook.GraphResponse;
import java.util.List;

public final class ANRHandler {

    /**
     * The reply to sending ANR reports; nothing is sent, so there is nothing to clear.
     */
    public static void a(List reports, GraphResponse response) {
    }
}
