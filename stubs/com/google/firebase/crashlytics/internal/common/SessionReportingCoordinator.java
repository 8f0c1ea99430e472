// Stand-in for the session report coordinator of Firebase Crashlytics, whose named members
// exist only under shrunk names (its real jar stays out); sends no reports here.
package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.tasks.Task;

public class SessionReportingCoordinator {

    public static Object a(SessionReportingCoordinator coordinator, Task task) {
        return null;
    }
}
