// Stand-in for the remote config listener of Firebase Crashlytics, whose named members exist
// only under shrunk names (its real jar stays out).
package com.google.firebase.crashlytics.internal;

public interface CrashlyticsRemoteConfigListener {
}
