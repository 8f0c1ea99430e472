// Stand-in for the login screen of the Facebook Android SDK, whose named members exist only
// under shrunk names (its real jar stays out); logs in nobody here.
package com.facebook.login;

import androidx.activity.result.ActivityResult;
import kotlin.jvm.functions.Function1;

public class LoginFragment {

    /**
     * The login client finished; no login runs here.
     */
    public static void a(LoginFragment fragment, LoginClient.Result result) {
    }

    /**
     * The login activity returned; no login runs here.
     */
    public static void b(Function1 callback, ActivityResult result) {
    }
}
