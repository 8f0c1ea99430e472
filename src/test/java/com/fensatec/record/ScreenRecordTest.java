/*
 * Starts and stops the page's screen recording, reading each screenRecordListener reply for its
 * event, ret 0 and FNScreenRecordManager's recording flag. Between the two it waits for at least
 * 500 ms of recorded time; the stop reply's data is an .mp4 path under the app's external Movies
 * directory.
 */
package com.fensatec.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.fensatec.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;

/** J22: the page's screen recording starts, records the game window and answers with the video. */
public class ScreenRecordTest extends AppTestBase {

    @Test
    public void recordStartsAndStopsWithVideoPath() {
        launch();
        page("screenRecord", "{\"event\":\"start\"}");
        JSONObject start = reply("screenRecordListener");
        assertEquals("start", start.optString("event"));
        // optInt defaults to -1, so a reply without ret fails here.
        assertEquals(0, start.optInt("ret", -1));
        assertTrue(FNScreenRecordManager.isRecording());
        // A command without its event is refused before anything happens.
        assertThrows(NullPointerException.class, () -> page("screenRecord", "{}"));
        // The stop comes only after the recording has run 500 ms or more.
        await(() -> FNScreenRecordManager.getRecordDuration() >= 500, 15000);

        page("screenRecord", "{\"event\":\"stop\"}");
        JSONObject stop = reply("screenRecordListener");
        assertEquals("stop", stop.optString("event"));
        assertEquals(0, stop.optInt("ret", -1));
        assertTrue(stop.optString("data").startsWith(launcher.getExternalFilesDir("Movies").getPath()));
        assertTrue(stop.optString("data").endsWith(".mp4"));
        assertFalse(FNScreenRecordManager.isRecording());
    }
}
