package com.fensatec;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.ProviderInfo;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;

import com.fensatec.bridge.browser.BrowserApplication;
import com.fensatec.bridge.browser.BrowserBridge;
import com.fensatec.bridge.browser.BrowserWebViewLoader;
import com.fensatec.bridge.cocos.FNCocosActivity;
import com.fensatec.herojourney.android.CocosGameActivity;
import com.fensatec.libweixinpay.FNLoginActivity;

import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;

/**
 * The phone and the game page for tests and the start: the game server stand-in listens where
 * FN_CGI_PREFIX points, the manifest's content providers are created before the application's
 * onCreate (as a phone does), the launcher runs, and every reply the page receives (the URL hash
 * {@code type_base64(json)}) is collected.
 * <p>
 * Each test class runs in a JVM of its own (a fresh process): the SDK keeps its state in
 * singletons, so a class that starts the app walks one session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTestBase.PhoneApplication.class)
public abstract class AppTestBase {
    public static final int SERVER_PORT = 18080;

    /** One reply the page received. */
    public static final class Reply {
        public final String type;
        public final JSONObject data;

        public Reply(String type, JSONObject data) {
            this.type = type;
            this.data = data;
        }

        @Override
        public String toString() {
            return type + " " + data;
        }
    }

    /** The manifest's application with the phone's part before its onCreate. */
    public static class PhoneApplication extends BrowserApplication {
        @Override
        public void onCreate() {
            // A phone always gives the app a native library folder.
            getApplicationInfo().nativeLibraryDir = getApplicationInfo().dataDir + "/lib";
            // An installed app is signed; these bytes stand for its certificate.
            shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                    new Signature[] {new Signature("3082010a0282010100c0ffee")};
            // The game server is up before the app starts, as it is for a phone.
            server = GameServer.start(SERVER_PORT);
            installProviders();
            super.onCreate();
        }

        private void installProviders() {
            try {
                ProviderInfo[] providers = getPackageManager()
                        .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
                // Higher initOrder first, as the system does.
                Arrays.sort(providers, Comparator.comparingInt((ProviderInfo p) -> -p.initOrder));
                for (ProviderInfo info : providers) {
                    ContentProvider provider = (ContentProvider) Class.forName(info.name)
                            .getDeclaredConstructor().newInstance();
                    provider.attachInfo(this, info);
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Overseas mode: FN_CGI_PREFIX names the overseas host, which the tests' hosts file points here. */
    public static class OverseasApplication extends PhoneApplication {
        @Override
        public void onCreate() {
            shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).applicationInfo.metaData
                    .putString("FN_CGI_PREFIX", "http://sdk.publisher.example:" + SERVER_PORT);
            super.onCreate();
        }
    }

    /** A Cocos build: its manifest marks FNCocosActivity as the main activity. */
    public static class CocosApplication extends PhoneApplication {
        @Override
        public void onCreate() {
            for (ActivityInfo info : shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).activities) {
                info.metaData = new Bundle();
                info.metaData.putBoolean("FN_MAIN_ACTIVITY", info.name.equals(FNCocosActivity.class.getName()));
            }
            super.onCreate();
        }
    }

    public static GameServer server;
    public static CocosGameActivity launcher;
    public static final List<Reply> replies = new ArrayList<>();
    private static String lastUrl;
    private static final Map<WebView, String> pages = new WeakHashMap<>();

    /** Starts the launcher as the home screen does and lets the start-up run. */
    public static CocosGameActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), CocosGameActivity.class.getName());
        launcher = Robolectric.buildActivity(CocosGameActivity.class, intent).setup().get();
        idle();
        return launcher;
    }

    /** The page's script: HybridAPI.sendNotifyToNative(type, json). */
    public static void page(String type, String json) {
        BrowserBridge.getInstance().sendNotifyToNative(type, json);
        idle();
    }

    /** The page's login, as a guest on the chooser with the privacy box ticked; the page's reply. */
    public static JSONObject loginAsGuest() {
        page("login", "{}");
        FNLoginActivity chooser = started(FNLoginActivity.class);
        ((CheckBox) chooser.findViewById(com.fensatec.libWeixin.R.id.checkBox)).setChecked(true);
        chooser.findViewById(com.fensatec.libWeixin.R.id.login_guest).performClick();
        return reply("loginCallBack");
    }

    /** Waits for the page's next reply of the given type and takes it from the list. */
    public static JSONObject reply(String type) {
        Reply[] found = new Reply[1];
        await(() -> {
            for (Reply r : replies) {
                if (r.type.equals(type)) {
                    found[0] = r;
                    return true;
                }
            }
            return false;
        }, 30000);
        replies.remove(found[0]);
        return found[0].data;
    }

    /** Runs the main looper's due tasks one by one, taking each reply the page gets. */
    public static void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!looper.isIdle()) {
            looper.runOneTask();
            takeReply();
        }
    }

    /** Lets the main looper, the clock and the network run until done holds, at most timeoutMs. */
    public static void await(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out; replies so far: " + replies);
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The intent the app sent last to another app's package, taken from the started activities. */
    public static Intent sentTo(String packageName) {
        Intent[] request = new Intent[1];
        await(() -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && packageName.equals(next.getComponent().getPackageName())) {
                    request[0] = next;
                }
            }
            return request[0] != null;
        }, 30000);
        return request[0];
    }

    /** The activity the app started last of the given class, created and resumed. */
    public static <T extends Activity> T started(Class<T> activityClass) {
        Intent[] intent = new Intent[1];
        await(() -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && activityClass.getName().equals(next.getComponent().getClassName())) {
                    intent[0] = next;
                }
            }
            return intent[0] != null;
        }, 30000);
        T activity = Robolectric.buildActivity(activityClass, intent[0]).setup().get();
        idle();
        return activity;
    }

    /**
     * The web engine's part: a view given a new page (not only a new #hash) tells its client, as
     * on a phone, that the page started and then finished loading.
     */
    public static void loadPage(WebView view) {
        String url = shadowOf(view).getLastLoadedUrl();
        WebViewClient client = shadowOf(view).getWebViewClient();
        String page = url == null ? null : url.split("#")[0];
        if (page == null || client == null || page.equals(pages.put(view, page))) {
            return;
        }
        client.onPageStarted(view, url, null);
        client.onPageFinished(view, url);
    }

    private static void takeReply() {
        if (BrowserWebViewLoader.getInstance().getH5WebView() == null) {
            return;
        }
        String url = shadowOf(BrowserWebViewLoader.getInstance().getH5WebView()).getLastLoadedUrl();
        // Each reply is a new URL string, so the same reply twice is still seen twice.
        if (url == null || url == lastUrl) {
            return;
        }
        lastUrl = url;
        int hash = url.indexOf('#');
        int split = url.indexOf('_', hash);
        if (hash < 0 || split < 0) {
            return;
        }
        try {
            String json = new String(Base64.decode(url.substring(split + 1), Base64.DEFAULT), "UTF-8");
            Reply reply = new Reply(url.substring(hash + 1, split), new JSONObject(json));
            replies.add(reply);
        } catch (Exception e) {
            throw new IllegalStateException("reply not readable: " + url, e);
        }
    }
}
