// Stand-in for the event logger of Firebase sessions, whose named members exist only under
// shrunk names (its real jar stays out); encodes nothing here.
package com.google.firebase.sessions;

public final class EventGDTLogger {

    /**
     * Encodes the session event for transport; nothing is sent here.
     */
    public static Object a(EventGDTLogger logger, SessionEvent event) {
        return null;
    }
}
