/*
 * Stand-in for the Cocos engine's com.cocos.lib.JsbBridge (the engine is not served): the message
 * channel between native code and the game script. Without a script engine, whoever plays the
 * script (the start or a test) sends through callByScript and hears through onNative.
 */
package com.cocos.lib;

public class JsbBridge {

    public interface ICallback {
        void onScript(String arg0, String arg1);
    }

    private static ICallback callback;

    /**
     * The script's side of the channel (native.bridge.onNative in the engine).
     */
    public static ICallback onNative;

    public static void setCallback(ICallback cb) {
        callback = cb;
    }

    /**
     * What the engine calls when the script sends a message to native code.
     */
    public static void callByScript(String arg0, String arg1) {
        if (callback != null) {
            callback.onScript(arg0, arg1);
        }
    }

    public static void sendToScript(String arg0, String arg1) {
        if (onNative != null) {
            onNative.onScript(arg0, arg1);
        }
    }
}
