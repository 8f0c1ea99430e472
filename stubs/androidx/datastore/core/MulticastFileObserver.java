// Stand-in for androidx DataStore's MulticastFileObserver (this member exists only under a
// shrunk name, so its real jar stays out).
package androidx.datastore.core;

import kotlin.jvm.functions.Function1;

public final class MulticastFileObserver {

    public static final class Companion {

        /**
         * Stops telling the observer about changes in the file; this stand-in watches no files.
         */
        public static void a(String path, Function1 observer) {
        }
    }
}
