// Stand-in for the profile picture view of the Facebook Android SDK, whose named members exist
// only under shrunk names (its real jar stays out); shows no picture here.
package com.facebook.login.widget;

import com.facebook.internal.ImageResponse;

public class ProfilePictureView {

    /**
     * The picture download finished; nothing is shown here.
     */
    public static void a(ProfilePictureView view, ImageResponse response) {
    }
}
