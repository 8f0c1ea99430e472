// Stand-in for the exception analyzer of the Facebook Android SDK, whose named members exist
// only under shrunk names (its real jar stays out); sends nothing here.
package com.facebook.internal.instrument;

import com.facebook.GraphResponse;

public final class ExceptionAnalyzer {

    /**
     * The reply to sending one analysis report; nothing is sent here.
     */
    public static void a(InstrumentData data, GraphResponse response) {
    }
}
