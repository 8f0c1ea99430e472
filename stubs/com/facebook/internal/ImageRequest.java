// Stand-in for the image request of the Facebook Android SDK, whose named members exist only
// under shrunk names (its real jar stays out): only its callback type.
package com.facebook.internal;

public class ImageRequest {

    public interface Callback {
        void onCompleted(ImageResponse response);
    }
}
