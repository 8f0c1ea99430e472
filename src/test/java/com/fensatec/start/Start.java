package com.fensatec.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import com.fensatec.AppTestBase;
import com.fensatec.QQApp;
import com.fensatec.WeChatApp;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import gameserver.GameServer;

/**
 * The start: runs the app under Robolectric as a user does and plays the parts of the hosts.
 * Input lines (from the file named as the first argument, else standard input):
 * {@code <command> {json}} the page's script sends a command; {@code tap <view id name, else its
 * text or content description>}; {@code type <view id name> <text>}; {@code code <view id name>}
 * types the code the server sent by SMS; {@code back}; {@code positive} / {@code negative} press a
 * dialog's button; {@code wechat auth <code>} / {@code wechat pay <errCode>} the WeChat app's
 * answer (a pay only unpaid: -1 or -2); {@code qq auth <openid>} / {@code qq cancel} the QQ app's
 * answer to a login; {@code result ok [<uri>]} / {@code result canceled}
 * answers the screen outside the app that was started for a result; {@code link <url>} the web
 * page on screen follows a link; {@code open <uri>} the phone delivers a link to the app;
 * {@code wait <ms>} lets the clock run. It prints each reply the page receives, each toast, each
 * screen that opens or closes, each intent sent outside the app, a web page's scripts and the
 * process's end. With --cocos first, the Cocos shell runs instead and the game script's part is
 * played the same way.
 */
public class Start extends AppTestBase {
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private final List<Intent> startIntents = new ArrayList<>();
    private Activity game;
    private Dialog lastDialog;
    private Intent weChatRequest;
    private Intent resultRequest;
    private Activity resultAsker;
    private int toasts;
    private String lastScript;
    private boolean gameClosed;
    private boolean ended;

    public static void main(String[] args) {
        boolean cocos = args.length > 0 && args[0].equals("--cocos");
        if (args.length > (cocos ? 1 : 0)) {
            System.setProperty("start.input", args[cocos ? 1 : 0]);
        }
        Result result = JUnitCore.runClasses(cocos ? StartCocos.class : Start.class);
        result.getFailures().forEach(f -> System.out.println("failed: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Starts the game's activity as the home screen does. */
    protected Activity launchGame() {
        return launch();
    }

    /** The game's script sends a command. */
    protected void send(String type, String json) {
        page(type, json);
    }

    @Test
    public void run() throws Exception {
        String input = System.getProperty("start.input");
        BufferedReader reader = new BufferedReader(input == null || input.equals("-")
                ? new InputStreamReader(System.in) : new FileReader(input));
        WeChatApp.install();
        QQApp.install();
        // Every phone has a browser for http and https links.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        web.addDataScheme("http");
        web.addDataScheme("https");
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);
        game = launchGame();
        screens.add(null);
        startIntents.add(null);
        System.out.println("screen: " + game.getClass().getSimpleName());
        settle(500);
        String line;
        while (!ended && (line = reader.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            step(line);
            settle(1500);
        }
        System.out.flush();
    }

    private void step(String line) throws Exception {
        String[] words = line.split("\\s+", 3);
        switch (words[0]) {
            case "tap":
                view(line.substring(4).trim()).performClick();
                return;
            case "code":
                String tel = null;
                for (GameServer.Request request : server.requests()) {
                    tel = request.path.equals("/box/app/vcode") ? request.get("tel") : tel;
                }
                ((TextView) view(words[1])).setText(server.sentCode(tel));
                return;
            case "qq":
                // The QQ app answers the SDK's screen that started it for a result.
                QQApp.answer(resultAsker, resultRequest, words[1].equals("auth") ? words[2] : null);
                return;
            case "result":
                shadowOf(resultAsker).receiveResult(resultRequest, words[1].equals("ok") ? Activity.RESULT_OK
                        : Activity.RESULT_CANCELED, words.length > 2 ? new Intent().setData(Uri.parse(words[2])) : null);
                return;
            case "link":
                // As the web engine does: the page's client may take the link, else the view loads it.
                WebView view = webView();
                if (!shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, words[1])) {
                    view.loadUrl(words[1]);
                }
                return;
            case "open":
                Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(words[1])).addCategory(Intent.CATEGORY_BROWSABLE);
                ResolveInfo app = game.getPackageManager().resolveActivity(link, 0);
                if (app == null || !app.activityInfo.name.equals(game.getClass().getName())) {
                    System.out.println("no activity of the game takes " + words[1]);
                    return;
                }
                // The game's activity is single-task: the link comes to it as a new intent.
                InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(game, link.setComponent(
                        new ComponentName(game, game.getClass())));
                return;
            case "back":
                top().onBackPressed();
                return;
            case "positive":
            case "negative":
                ((AlertDialog) lastDialog).getButton(words[0].equals("positive")
                        ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
                return;
            case "wait":
                settle(Long.parseLong(words[1]));
                return;
            case "wechat":
                if (words[1].equals("auth")) {
                    WeChatApp.answerAuth(weChatRequest, words.length > 2 ? words[2] : null);
                } else if (Integer.parseInt(words[2]) == BaseResp.ErrCode.ERR_OK) {
                    System.out.println("the WeChat app answers a pay only unpaid: -1 (failure) or -2 (cancel)");
                } else {
                    WeChatApp.answerPay(weChatRequest, Integer.parseInt(words[2]));
                }
                return;
            default:
                if (words[0].equals("type") && words.length == 3 && !words[1].startsWith("{")) {
                    ((TextView) view(words[1])).setText(words[2]);
                    return;
                }
                String[] command = line.split("\\s+", 2);
                send(command[0], command.length > 1 ? command[1] : "{}");
        }
    }

    /** Lets the app, the server and the clock run, opening what the app starts. */
    private void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        await(() -> {
            follow();
            return ended || System.currentTimeMillis() > end;
        }, ms + 5000);
    }

    private void follow() {
        while (!replies.isEmpty()) {
            Reply reply = replies.remove(0);
            System.out.println("reply: " + reply.type + " " + reply.data);
        }
        for (; toasts < ShadowToast.shownToastCount(); toasts++) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        WebView web = webView();
        if (web != null) {
            loadPage(web);
        }
        if (top() != game && web != null && shadowOf(web).getLastEvaluatedJavascript() != null
                && !shadowOf(web).getLastEvaluatedJavascript().equals(lastScript)) {
            lastScript = shadowOf(web).getLastEvaluatedJavascript();
            System.out.println("script: " + lastScript);
        }
        if (!gameClosed && game.isFinishing()) {
            gameClosed = true;
            System.out.println("closed: " + game.getClass().getSimpleName());
        }
        Intent intent;
        if (ShadowProcess.wasKilled(Process.myPid())) {
            // The phone ends the process here; what it left to start runs in a new one.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            System.out.println("process ended" + (intent == null ? "" : ", leaving to start: " + intent.toUri(0)));
            ended = true;
            return;
        }
        String app = RuntimeEnvironment.getApplication().getPackageName();
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
            if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app)) {
                if (intent.getComponent() != null && intent.getComponent().getPackageName().equals("com.tencent.mm")) {
                    weChatRequest = intent;
                }
                if (started != null && started.requestCode >= 0) {
                    resultRequest = intent;
                    resultAsker = top();
                }
                System.out.println("intent out: " + intent.toUri(0));
                continue;
            }
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                screens.add(Robolectric.buildActivity(cls, intent).setup());
                startIntents.add(intent);
                System.out.println("screen: " + cls.getSimpleName());
            } catch (ClassNotFoundException e) {
                System.out.println("intent out: " + intent.toUri(0));
            }
        }
        for (int i = screens.size() - 1; i > 0; i--) {
            Activity activity = screens.get(i).get();
            if (activity.isFinishing()) {
                screens.remove(i).pause().stop().destroy();
                Intent started = startIntents.remove(i);
                shadowOf(i == 1 ? game : screens.get(i - 1).get())
                        .receiveResult(started, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                System.out.println("closed: " + activity.getClass().getSimpleName());
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            lastDialog = dialog;
            System.out.println("dialog: " + dialog.getClass().getSimpleName());
        }
    }

    private Activity top() {
        return screens.size() > 1 ? screens.get(screens.size() - 1).get() : game;
    }

    /** The view of that id name, else the one showing that text or content description; a dialog's first. */
    private View view(String name) {
        int id = top().getResources().getIdentifier(name, "id", top().getPackageName());
        Predicate<View> match = v -> id != 0 ? v.getId() == id : name.equals(String.valueOf(v.getContentDescription()))
                || v instanceof TextView && name.contentEquals(((TextView) v).getText());
        View view = lastDialog != null && lastDialog.isShowing() ? find(lastDialog.getWindow().getDecorView(), match) : null;
        return view != null ? view : find(top().getWindow().getDecorView(), match);
    }

    /** The web view of the screen on top, if it shows one. */
    private WebView webView() {
        return (WebView) find(top().getWindow().getDecorView(), v -> v instanceof WebView);
    }

    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
