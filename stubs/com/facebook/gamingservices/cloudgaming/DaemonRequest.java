// Stand-in for the cloud gaming daemon request of the Facebook Android SDK, whose named members
// exist only under shrunk names (its real jar stays out): only its callback type.
package com.facebook.gamingservices.cloudgaming;

import com.facebook.GraphResponse;

public class DaemonRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }
}
