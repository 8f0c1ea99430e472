// Stand-in for AutoDispose's lifecycle scopes (these members exist only under shrunk names, so
// its real jar stays out): the end-event tests.
package autodispose2.lifecycle;

import java.util.Comparator;

public final class LifecycleScopes {

    /**
     * An event ends the scope once the comparator puts it at or past the end event.
     */
    public static boolean a(Comparator comparator, Object endEvent, Object event) {
        return comparator.compare(event, endEvent) >= 0;
    }

    /**
     * Without a comparator only the end event itself ends the scope.
     */
    public static boolean b(Object endEvent, Object event) {
        return event.equals(endEvent);
    }
}
