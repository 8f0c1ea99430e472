/*
 * Logs out through the page bridge with no logout listener set and checks that the app relaunches
 * itself. The last activity start recorded after logout must target CocosGameActivity with
 * FLAG_ACTIVITY_CLEAR_TASK, and the process must have been killed.
 */
package com.fensatec.common.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;

import com.fensatec.AppTestBase;
import com.fensatec.herojourney.android.CocosGameActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** J4: logout without a logout listener restarts the app at the manifest's main activity. */
public class LogoutRestartTest extends AppTestBase {

    @Test
    public void logoutWithoutListenerRestartsAtMainActivity() {
        launch();
        // Starts recorded during launch are cleared, so only those caused by logout are read
        // below.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        page("logout", "{}");
        Intent restart = null;
        Intent next;
        // The queue is drained and the last intent is kept, so the restart is taken to be the
        // final activity start after logout.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            restart = next;
        }
        assertNotNull(restart);
        assertEquals(CocosGameActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
