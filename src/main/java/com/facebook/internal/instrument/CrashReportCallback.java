/*
 * Routes the completion of a Graph API request to one of two report handlers, chosen by an integer
 * fixed at construction, and passes each the stored report list along with the response.
 */
package com.facebook.internal.instrument;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.instrument.anrreport.ANRHandler;
import com.facebook.internal.instrument.crashreport.CrashHandler;

import java.util.List;

public final class CrashReportCallback implements GraphRequest.Callback {
    /**
     * Kept unchanged and handed to whichever handler runs; this callback never reads or alters it.
     */
    public final List reports;
    public final int selector;

    public CrashReportCallback(List reports, int selector) {
        this.selector = selector;
        this.reports = reports;
    }

    @Override // com.facebook.GraphRequest.Callback
    public final void onCompleted(GraphResponse graphResponse) {
        // Selector 0 goes to ANRHandler, and any other value, such as 1 or -5, falls to the
        // default branch and CrashHandler's companion.
        switch (this.selector) {
            case 0:
                ANRHandler.a(this.reports, graphResponse);
                return;
            default:
                CrashHandler.Companion.a(this.reports, graphResponse);
                return;
        }
    }
}
