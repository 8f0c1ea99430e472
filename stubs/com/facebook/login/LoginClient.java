// Stand-in for the login client of the Facebook Android SDK, whose named members exist only
// under shrunk names (its real jar stays out): only its result and listener types.
package com.facebook.login;

public class LoginClient {

    public interface OnCompletedListener {
        void onCompleted(Result result);
    }

    public static class Result {
    }
}
