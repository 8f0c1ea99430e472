// Stand-in for the session event of Firebase sessions.
package com.google.firebase.sessions;

public final class SessionEvent {
}
