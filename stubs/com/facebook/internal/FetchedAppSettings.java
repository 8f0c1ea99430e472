// Stand-in for the fetched app settings of the Facebook Android SDK, whose named members exist
// only under shrunk names (its real jar stays out).
package com.facebook.internal;

public final class FetchedAppSettings {
}
