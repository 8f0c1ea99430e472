// Stand-in for the report store of Firebase Crashlytics, whose named members exist only under
// shrunk names (its real jar stays out); keeps no report files here, so no name matches.
package com.google.firebase.crashlytics.internal.persistence;

import java.io.File;

public class CrashlyticsReportPersistence {

    public static boolean b(File dir, String name) {
        return false;
    }

    public static boolean d(File dir, String name) {
        return false;
    }
}
