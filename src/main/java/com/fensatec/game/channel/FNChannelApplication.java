package com.fensatec.game.channel;

import android.app.Application;

/**
 * Base of FNApplication: the Application a channel's build starts from. It adds nothing of its
 * own; FNApplication runs the SDK's start-up.
 */
public class FNChannelApplication extends Application {
}
