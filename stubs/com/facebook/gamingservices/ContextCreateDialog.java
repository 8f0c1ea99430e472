// Stand-in for the gaming ContextCreateDialog of the Facebook Android SDK, whose named members
// exist only under shrunk names (its real jar stays out); shows nothing here.
package com.facebook.gamingservices;

import com.facebook.GraphResponse;

public class ContextCreateDialog {

    /**
     * The reply of the dialog's request; nothing is shown here.
     */
    public static void b(ContextCreateDialog dialog, GraphResponse response) {
    }
}
