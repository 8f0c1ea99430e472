// Stand-in for kotlinx-coroutines-android's HandlerContext (this member exists only under a
// shrunk name, so its real jar stays out).
package kotlinx.coroutines.android;

public final class HandlerContext {

    /**
     * Drops a delayed block the context had posted; this stand-in posts none.
     */
    public static void a(HandlerContext context, Runnable block) {
    }
}
