package com.fensatec.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fensatec.AppTestBase;
import com.fensatec.WeChatApp;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: runs the app under Robolectric as a user does and plays the parts of the hosts.
 * Input lines (from the file named as the first argument, else standard input):
 * {@code <command> {json}} the page's script sends a command; {@code tap <view id name>};
 * {@code type <view id name> <text>}; {@code back}; {@code positive} / {@code negative} press a
 * dialog's button; {@code wechat auth <code>} / {@code wechat pay <errCode>} the WeChat app's
 * answer; {@code wait <ms>} lets the clock run. It prints each reply the page receives, each
 * screen that opens and each intent sent outside the app. With --cocos first, the Cocos shell
 * runs instead and the game script's part is played the same way.
 */
public class Start extends AppTestBase {
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private final List<Intent> startIntents = new ArrayList<>();
    private Activity game;
    private Dialog lastDialog;
    private Intent weChatRequest;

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
        game = launchGame();
        screens.add(null);
        startIntents.add(null);
        System.out.println("screen: " + game.getClass().getSimpleName());
        settle(500);
        String line;
        while ((line = reader.readLine()) != null) {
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

    private void step(String line) {
        String[] words = line.split("\\s+", 3);
        switch (words[0]) {
            case "tap":
                view(words[1]).performClick();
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
            return System.currentTimeMillis() > end;
        }, ms + 5000);
    }

    private void follow() {
        while (!replies.isEmpty()) {
            Reply reply = replies.remove(0);
            System.out.println("reply: " + reply.type + " " + reply.data);
        }
        Intent intent;
        String app = RuntimeEnvironment.getApplication().getPackageName();
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app)) {
                if (intent.getComponent() != null && intent.getComponent().getPackageName().equals("com.tencent.mm")) {
                    weChatRequest = intent;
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

    private View view(String idName) {
        int id = top().getResources().getIdentifier(idName, "id", top().getPackageName());
        View view = lastDialog != null && lastDialog.isShowing() ? lastDialog.findViewById(id) : null;
        return view != null ? view : top().findViewById(id);
    }
}
