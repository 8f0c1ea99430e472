// Stand-in for the remote config proxy of Firebase Crashlytics, whose named members exist only
// under shrunk names (its real jar stays out); there is no remote config here.
package com.google.firebase.crashlytics.internal;

import com.google.firebase.inject.Provider;

public class RemoteConfigDeferredProxy {

    public static void a(CrashlyticsRemoteConfigListener listener, Provider provider) {
    }
}
