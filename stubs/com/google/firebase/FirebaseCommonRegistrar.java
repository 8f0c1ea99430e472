// Stand-in for Firebase common's FirebaseCommonRegistrar, whose named members exist only under
// shrunk names (its real jar stays out): the version extractors ModePluginHandler serves.
package com.google.firebase;

import android.content.Context;

public class FirebaseCommonRegistrar {

    /**
     * One of the app's platform values for the Firebase user agent; none is known here.
     */
    public static String b(Context context) {
        return "";
    }

    /**
     * One of the app's platform values for the Firebase user agent; none is known here.
     */
    public static String c(Context context) {
        return "";
    }
}
