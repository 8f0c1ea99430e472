package com.alibaba.fastjson.parser.deserializer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Receiver helper outlined from WeixinApi (API 33 and above).
 */
public final class b_2 {

    private b_2() {
    }

    /**
     * Registers a receiver for broadcasts sent by another app; API 33 wants the exported flag
     * stated.
     */
    public static Intent p(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        return context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }
}
