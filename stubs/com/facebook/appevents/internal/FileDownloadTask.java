// Stand-in for the file download task of the Facebook Android SDK, whose named members exist
// only under shrunk names (its real jar stays out): only its callback type.
package com.facebook.appevents.internal;

import java.io.File;

public class FileDownloadTask {

    public interface Callback {
        void onComplete(File file);
    }
}
