/*
 * Stand-in for the ad network's reward video: a preload is ready one moment later, a show plays
 * the whole video at once. It answers through the SDK's ad notifier (FNNotifierMgr) as the
 * network's callbacks would: loaded, then play start, reward, play end and close.
 */
package com.fensatec.liboversea;

import android.os.Handler;

import com.fensatec.BaseAnalysisProvider;
import com.fensatec.FNAdStatus;
import com.fensatec.FNContext;
import com.fensatec.common.log.FNLog;
import com.fensatec.notifier.FNNotifierMgr;
import com.fensatec.notifier.FnAdNoifier;

public class AdProvider extends BaseAnalysisProvider {
    private static final String TAG = "AdProvider";

    /** Reward of one watched video. */
    static final double REWARD_AMOUNT = 1;
    static final String REWARD_CURRENCY = "coin";

    private boolean loaded;

    public AdProvider(FNContext fnCtx) {
        super(fnCtx);
    }

    @Override
    public boolean isReadyAd() {
        return loaded;
    }

    @Override
    public void onPreLoadRewardVideo() {
        load();
    }

    @Override
    public void onLoadAd() {
        load();
    }

    @Override
    public void onShowAd() {
        show();
    }

    @Override
    public void onShowAd(FNAdStatus status, String placement) {
        show();
    }

    private void load() {
        FNLog.d(TAG, "load >>");
        fnCtx.getUiThreadHandler().post(() -> {
            loaded = true;
            FnAdNoifier notifier = FNNotifierMgr.getAdNoti();
            if (notifier != null) {
                notifier.onLoaded();
            }
        });
    }

    private void show() {
        FNLog.d(TAG, "show >> loaded:" + loaded);
        Handler handler = fnCtx.getUiThreadHandler();
        handler.post(() -> {
            FnAdNoifier notifier = FNNotifierMgr.getAdNoti();
            if (notifier == null) {
                return;
            }
            if (!loaded) {
                notifier.onPlayFailed();
                return;
            }
            loaded = false;
            notifier.onPlayStart();
            notifier.onReward(REWARD_AMOUNT, REWARD_CURRENCY);
            notifier.onPlayEnd();
            notifier.onAdClosed(true);
        });
    }
}
