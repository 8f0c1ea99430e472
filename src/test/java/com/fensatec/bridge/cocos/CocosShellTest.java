/*
 * Drives the Cocos game activity the way its script would. JsbBridge.onNative is replaced with a
 * recorder that parses each native-to-script message and stores it under its message type, and
 * JsbBridge.callByScript plays the script's side. The test checks three things: the content
 * container stays hidden until init, it turns visible once the main looper's clock is advanced 200
 * ms, and init and getUserInfo each get their own callback type back.
 */
package com.fensatec.bridge.cocos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.cocos.lib.JsbBridge;
import com.fensatec.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** J28: the Cocos shell hands the script's messages to the bridge commands and answers through sendToScript. */
@Config(application = AppTestBase.CocosApplication.class)
public class CocosShellTest extends AppTestBase {

    @Test
    public void scriptMessagesAnsweredAndGameShownOnInit() throws Exception {
        Map<String, JSONObject> script = new ConcurrentHashMap<>();
        // Replies are kept in a concurrent map because await polls it while the handler fills it.
        // A reply that is not JSON fails the test through an unchecked exception.
        JsbBridge.onNative = (type, json) -> {
            try {
                script.put(type, new JSONObject(json));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        };
        FNCocosActivity game = Robolectric.buildActivity(FNCocosActivity.class).setup().get();
        idle();
        View container = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        // The splash covers the game until the script starts.
        assertEquals(View.INVISIBLE, container.getVisibility());

        JsbBridge.callByScript("init", "{}");
        idle();
        // The container is checked only after the main looper's clock is advanced by 200 ms, so a
        // step delayed by up to that much has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, container.getVisibility());
        await(() -> script.containsKey("initCallBack"), 15000);
        assertEquals(0, script.get("initCallBack").optInt("ret", -1));

        JsbBridge.callByScript("getUserInfo", "{}");
        await(() -> script.containsKey("getUserInfoCallBack"), 15000);
        assertEquals("1", script.get("getUserInfoCallBack").optString("ads"));
        // Once the game is shown, the window's decor view must carry a background.
        assertTrue(game.getWindow().getDecorView().getBackground() != null);
    }
}
