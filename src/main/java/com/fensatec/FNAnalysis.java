/*
 * Collects analysis providers, added directly or built from registered factories, and fans game
 * events out to them. Most event methods log, then call the same method on every provider, and
 * some also queue a report through FNMissions. It also times app loading by comparing
 * gameLaunchTime, set elsewhere, with the moment onLoadingComplete runs. The result is then sent
 * with login and register reports.
 */
package com.fensatec;

import com.fensatec.common.log.FNLog;
import com.fensatec.missions.FNDataMissions;
import com.fensatec.missions.FNMissions;
import com.fensatec.util.FNUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class FNAnalysis {
    private static final String TAG = FNAnalysis.class.getSimpleName();

    Set<IAnalysisProviderFactory> analysisProviderFactories;
    protected List<IAnalysisProvider> providers;
    public long gameLaunchTime = 0;
    public long gameStartTime = 0;
    public long appLoadDuration = 0;
    public long lastResumeTime = 0;
    public long lastPauseTime = 0;

    public FNAnalysis() {
        this.providers = new ArrayList<>();
        // A set, so adding an equal factory twice keeps only one.
        analysisProviderFactories = new HashSet<>();
    }

    public void addAnalysisFactory(IAnalysisProviderFactory factory) {
        this.analysisProviderFactories.add(factory);
    }

    public void addAnalysisProvider(IAnalysisProvider provider) {
        // Duplicate providers are kept out of the list, but addPlugin still runs on every call.
        if (!this.providers.contains(provider))
            this.providers.add(provider);

        FNContext.getInstance().addPlugin(provider);
    }

    /**
     * Each call asks every factory for a new provider, so calling this twice can add a second
     * instance unless its equals matches the first. Null results are skipped.
     */
    public void addProviderFromFactory() {
        for (IAnalysisProviderFactory factory : analysisProviderFactories) {
            IAnalysisProvider analysisProvider = factory.create(FNContext.getInstance());
            if (analysisProvider != null) {
                this.addAnalysisProvider(analysisProvider);
            }
        }
    }

    /**
     * Walks providers in insertion order; an exception from one handler stops the rest.
     */
    public void forEachProviders(IProviderHandler handler) {
        for (int i = 0; i < this.providers.size(); ++i) {
            IAnalysisProvider analysisProvider = this.providers.get(i);
            handler.handleProvider(analysisProvider);
        }
    }

    public void onADVideoButtonShow(String adType) {
        FNLog.d(TAG, "onADVideoButtonShow >>");
        forEachProviders(provider -> provider.onADVideoButtonShow(adType));
        // Only the button-show event also queues a mission; play start and play complete go to the
        // providers alone.
        FNMissions.addAdVideoButtonShowReportMission(adType);
    }

    public void onADVideoPlayComplete(String adId, String adType) {
        FNLog.d(TAG, "onADVideoPlayComplete >>");
        forEachProviders(new ProviderHandler(adId, adType, 0));
    }

    public void onADVideoPlayStart(String adId, String adType) {
        FNLog.d(TAG, "onADVideoPlayStart >>");
        forEachProviders(new ProviderHandler(adId, adType, 1));
    }

    public void onLoadingComplete() {
        FNLog.d(TAG, "onLoadingComplete");
        long now = new Date().getTime();
        // Records the duration only if the launch time was set and less than 60 s have passed.
        // Launch at 1,000 ms and now at 9,500 ms gives 8,500 ms. After 70 s the previous value
        // stays, which is 0 by default.
        if (gameLaunchTime != 0 && (now - gameLaunchTime) < 60 * 1000) {
            appLoadDuration = now - gameLaunchTime;
            FNLog.d(TAG, "game loading duration: " + appLoadDuration + "ms");
        }
    }

    public void onPlayerLevelUp() {
        FNLog.d(TAG, "onPlayerLevelUp >>");
        // Level-up is not forwarded to providers; it is only queued as a report.
        FNMissions.addPlayerLevelReportMission();
    }

    public void onPlayerLogin() {
        FNLog.d(TAG, "onPlayerLogin >>");
        // Reports whatever appLoadDuration holds, which is 0 if onLoadingComplete never recorded a
        // value.
        FNMissions.addAppLoadTimeReportMission(appLoadDuration);
        if (FNUtils.IsOverseas()) {
            FNDataMissions.addOpenIdReportMission();
        }
        FNMissions.addPlayerUIDReportMission();
    }

    public void onPlayerLogout() {
        FNLog.d(TAG, "onPlayerLogout >>");
    }

    public void onPlayerRegister() {
        FNLog.d(TAG, "onPlayerRegister >>");
        FNMissions.addAppLoadTimeReportMission(appLoadDuration);
    }

    public void reportActivityBehavior(JSONObject json) {
        FNMissions.reportActivityBehavior(json, "/stats/report/game_activity", null);
    }

    public void reportGoodsBehavior(JSONObject json) {
        try {
            // Adds event_type to the caller's own object. Goods and growth reports share one
            // endpoint and differ only by this field.
            json.put("event_type", "goods");
            FNMissions.reportActivityBehavior(json, "/stats/report/goods_flow", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportGrowthBehavior(JSONObject json) {
        try {
            json.put("event_type", "growth");
            FNMissions.reportActivityBehavior(json, "/stats/report/goods_flow", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Bodies of ProviderHandler: code 0 delivers play complete, any other code play start.
     */
    public static void sendPlayComplete(String adId, String adType, IAnalysisProvider provider) {
        provider.onADVideoPlayComplete(adId, adType);
    }

    public static void sendPlayStart(String adId, String adType, IAnalysisProvider provider) {
        provider.onADVideoPlayStart(adId, adType);
    }

    public interface IProviderHandler {
        void handleProvider(IAnalysisProvider provider);
    }

    public interface IAnalysisProviderFactory {
        IAnalysisProvider create(FNContext fnCtx);
    }
}
