package com.fensatec.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fensatec.AppTestBase;
import com.fensatec.FNSdk;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** J16: shares reach the WeChat share screen and answer with the activity result. */
public class ShareTest extends AppTestBase {
    private final List<String> answers = new ArrayList<>();

    private final IFNShareCallback callback = new IFNShareCallback() {
        @Override
        public void onSuccess() {
            answers.add("success");
        }

        @Override
        public void onFailed() {
            answers.add("failed");
        }
    };

    /** The WeChat share screen the app opened last comes back with OK. */
    private Intent answerShareScreen(String text) {
        ShadowActivity.IntentForResult chooser = shadowOf(launcher).getNextStartedActivityForResult();
        Intent share = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mm", share.getComponent().getPackageName());
        assertEquals(text, share.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(launcher).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        idle();
        return share;
    }

    @Test
    public void sharesAnswerThroughPageAndController() {
        launch();
        // The page's share (this platform shares natively).
        page("shareAppMessage", "{\"url\":\"https://game.example/s?id=1\",\"sceneid\":\"1\",\"desc\":\"d\",\"channel\":\"native\"}");
        answerShareScreen("https://game.example/s?id=1");
        assertEquals(0, reply("shareCallBack").optInt("ret", -1));

        // The SDK's share goes to the share controller libWeixin registered.
        FNSdk.shareWithPlatform(launcher, new ShareParams.Builder().setShareCallback(callback)
                .addExtraParam("contents", "hello").build());
        idle();
        answerShareScreen("hello");
        // A share of another channel (nothing for WeChat to send) fails at once.
        FNSdk.shareWithPlatform(launcher, new ShareParams.Builder().setShareCallback(callback)
                .setShareType(ShareParams.ShareType.FACEBOOK_SHARE).setShareText("t").build());
        idle();
        assertEquals(List.of("success", "failed"), answers);
    }
}
