// Stand-in for the model manager of the Facebook Android SDK, whose named members exist only
// under shrunk names (its real jar stays out); downloads and runs no model here.
package com.facebook.appevents.ml;

import java.io.File;
import java.util.List;

public final class ModelManager {

    public static final class TaskHandler {

        public static final class Companion {

            /**
             * A rules file has been downloaded for the given tasks; no model runs here.
             */
            public static void a(List tasks, File file) {
            }

            /**
             * A model file has been downloaded for the task; no model runs here.
             */
            public static void b(TaskHandler handler, Model model, File file) {
            }
        }
    }
}
