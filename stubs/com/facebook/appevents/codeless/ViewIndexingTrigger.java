// Stand-in for the shake trigger of the Facebook Android SDK, whose named members exist only
// under shrunk names (its real jar stays out): only its listener type.
package com.facebook.appevents.codeless;

public class ViewIndexingTrigger {

    public interface OnShakeListener {
        void onShake();
    }
}
