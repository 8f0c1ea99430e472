/*
 * Runs the shared start flow against the Cocos activity, with the test acting as the game script.
 * Messages go to native code through JsbBridge.callByScript, and each message native code sends
 * back is kept as a Reply with its JSON parsed.
 */
package com.fensatec.start;

import android.app.Activity;

import com.cocos.lib.JsbBridge;
import com.fensatec.AppTestBase;
import com.fensatec.bridge.cocos.FNCocosActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The start's second form: the Cocos shell, with the game script's part played through JsbBridge. */
@Config(application = AppTestBase.CocosApplication.class)
public class StartCocos extends Start {
    @Override
    protected Activity launchGame() {
        // The listener is set before the activity is built, because sendToScript drops any message
        // sent while onNative is null.
        JsbBridge.onNative = (type, json) -> {
            try {
                replies.add(new Reply(type, new JSONObject(json)));
            } catch (Exception e) {
                // A reply that is not a JSON object fails the start at once instead of being
                // skipped.
                throw new IllegalStateException(e);
            }
        };
        Activity game = Robolectric.buildActivity(FNCocosActivity.class).setup().get();
        idle();
        return game;
    }

    @Override
    protected void send(String type, String json) {
        // The message reaches native code only after it has registered through setCallback; before
        // that, callByScript drops it.
        JsbBridge.callByScript(type, json);
        idle();
    }
}
