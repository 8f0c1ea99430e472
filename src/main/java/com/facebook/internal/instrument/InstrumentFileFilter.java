/*
 * Routes each FilenameFilter call to one of six static filter methods, picked by an integer fixed
 * at construction, so one class can serve as several different directory-listing filters.
 */
package com.facebook.internal.instrument;

import com.facebook.internal.instrument.errorreport.ErrorReportHandler;
import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.io.FilenameFilter;

public final class InstrumentFileFilter implements FilenameFilter {
    public final int selector;

    /**
     * The selector is not range-checked. Values 0 to 4 each pick one filter, and any other value,
     * including negatives, uses the last branch.
     */
    public InstrumentFileFilter(int selector) {
        this.selector = selector;
    }

    @Override // java.io.FilenameFilter
    public final boolean accept(File dir, String name) {
        // The selector is final, so a given instance takes the same branch on every accept call,
        // and dir and name pass through unchanged to the chosen method.
        switch (this.selector) {
            case 0:
                return InstrumentUtility.c(dir, name);
            case 1:
                return InstrumentUtility.a(dir, name);
            case 2:
                return InstrumentUtility.b(dir, name);
            case 3:
                return ErrorReportHandler.a(dir, name);
            case 4:
                return CrashlyticsReportPersistence.b(dir, name);
            default:
                return CrashlyticsReportPersistence.d(dir, name);
        }
    }
}
