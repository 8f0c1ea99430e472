// Stand-in for the native component proxy of Firebase Crashlytics, whose named members exist
// only under shrunk names (its real jar stays out); there is no native component here.
package com.google.firebase.crashlytics.internal;

import com.google.firebase.inject.Provider;

public class CrashlyticsNativeComponentDeferredProxy {

    public static void a(CrashlyticsNativeComponentDeferredProxy proxy, Provider provider) {
    }
}
