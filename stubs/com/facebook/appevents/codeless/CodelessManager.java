// Stand-in for the codeless event manager of the Facebook Android SDK, whose named members
// exist only under shrunk names (its real jar stays out); indexes no views here.
package com.facebook.appevents.codeless;

import com.facebook.internal.FetchedAppSettings;

public final class CodelessManager {

    /**
     * The device was shaken; view indexing is not run here.
     */
    public static void a(FetchedAppSettings settings, String appId) {
    }
}
