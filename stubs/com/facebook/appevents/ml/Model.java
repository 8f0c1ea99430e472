// Stand-in for the on-device model of the Facebook Android SDK, whose named members exist only
// under shrunk names (its real jar stays out).
package com.facebook.appevents.ml;

public final class Model {
}
