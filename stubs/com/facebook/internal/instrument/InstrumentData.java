// Stand-in for the instrument report record of the Facebook Android SDK, whose named members
// exist only under shrunk names (its real jar stays out).
package com.facebook.internal.instrument;

public final class InstrumentData {
}
