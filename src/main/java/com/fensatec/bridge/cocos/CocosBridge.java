/*
 * Singleton bridge between the Cocos script layer and Java. The constructor registers a JsbBridge
 * callback that posts each incoming script message to the handler from getUiThreadHandler, which
 * then calls handlerReceiveJsNotify. That method restores the game layout for init and login
 * messages and then defers to BaseBridge. Outgoing messages are posted the same way before
 * JsbBridge.sendToScript runs. The callback is registered only when getInstance first creates the
 * instance, so it must be called before script messages are expected.
 */
package com.fensatec.bridge.cocos;

import android.app.Activity;

import com.cocos.lib.JsbBridge;
import com.fensatec.FNContext;
import com.fensatec.bridge.BaseBridge;
import com.fensatec.common.log.FNLog;

public class CocosBridge extends BaseBridge {

    /**
     * Lazily created by getInstance. Creating it is also the only place the script callback gets
     * registered.
     */
    private static CocosBridge instance;

    private CocosBridge() {
        TAG = "CocosBridge";
        JsbBridge.setCallback(new JsbBridge.ICallback() {
            @Override
            public void onScript(final String notifyType, final String message) {
                FNLog.d(TAG, "onScript >> notifyType:" + notifyType + " message:" + message);
                // Processing is moved onto the handler's thread rather than run inside the
                // callback, and the incoming order is kept.
                FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        handlerReceiveJsNotify(notifyType, message);
                    }
                });
            }
        });
    }

    public static CocosBridge getInstance() {
        // The first call builds the instance and registers the callback; later calls return the
        // same object without registering again.
        if (instance == null) {
            instance = new CocosBridge();
        }
        return instance;
    }

    @Override
    public void handlerReceiveJsNotify(String notifyType, String message) {
        Activity activity = FNContext.getInstance().getGameActivity();
        // 在 js 初始化或登录时，恢复显示游戏画面，避免闪屏隐藏了游戏画面
        switch (notifyType) {
            case "init":
            case "login":
                // Only activities that implement ILayoutVisibility, such as FNCocosActivity,
                // restore their layout here; any other activity skips straight to the base
                // handling.
                if (activity instanceof ILayoutVisibility) {
                    ((ILayoutVisibility) activity).setLayoutVisibility(true);
                    FNLog.i(TAG, "handlerReceiveJsNotify notifyType: " + notifyType + " 恢复显示");
                }
                break;
        }
        // Every notify type, including init and login, still reaches the base handler.
        super.handlerReceiveJsNotify(notifyType, message);
    }

    @Override
    public void sendNotifyToJavaScript(final String notifyType, final String message) {
        FNLog.d(TAG, "sendNotifyToJavaScript >> notifyType: " + notifyType + " message:" + message);
        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                JsbBridge.sendToScript(notifyType, message);
            }
        });
    }

}
