// Stand-in for the event record of Google's datatransport runtime (transport-runtime), whose
// named members exist only under shrunk names (its real jar stays out).
package com.google.android.datatransport.runtime;

public class EventInternal {
}
