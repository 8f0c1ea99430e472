// Stand-in for com.facebook.GraphRequest of the Facebook Android SDK, whose named members exist
// only under shrunk names (its real jar stays out): only the completion callback type.
package com.facebook;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }
}
