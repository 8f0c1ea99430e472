/*
 * Static entry points that log each request and forward it, mostly to FNLifecycleBroadcast. The
 * page name and every params map are only logged; none is passed on.
 */
package com.fensatec.platform;

import com.fensatec.FNContext;
import com.fensatec.common.log.FNLog;
import com.fensatec.lifecycles.FNLifecycleBroadcast;
import com.fensatec.util.FNUtils;

import java.util.Map;

/**
 * 平台管理: the platform module's floating window (浮动球) and its page, reached through the
 * plugins' floating-window calls.
 */
public class PlatformManager {
    private static final String TAG = PlatformManager.class.getSimpleName();

    /**
     * The item of the floating window that opens its own page.
     */
    private static final int WINDOW_PAGE_ITEM = 0;

    public static void showPlatform() {
        FNLog.d(TAG, "showPlatform >>");
        // 1 here and 0 in hidePlatform are the only values this class passes to
        // onFoldFloatsRoundView.
        FNLifecycleBroadcast.getInstance().onFoldFloatsRoundView(1);
    }

    public static void hidePlatform() {
        FNLog.d(TAG, "hidePlatform >>");
        FNLifecycleBroadcast.getInstance().onFoldFloatsRoundView(0);
    }

    public static void openPage(String page, Map<String, String> params) {
        FNLog.d(TAG, "openPage >> page:" + page + " params:" + params);
        // page is not used for routing, so every call opens the same window item.
        FNLifecycleBroadcast.getInstance().onFloatsRoundViewItemClick(WINDOW_PAGE_ITEM);
    }

    public static void openLink(String link, Map<String, String> params) {
        FNLog.d(TAG, "openLink >> link:" + link + " params:" + params);
        // Uses whatever game activity FNContext holds at the moment of the call.
        FNUtils.jumpBrowser(FNContext.getInstance().getGameActivity(), link);
    }

    public static void reportEvent(String eventId, Map<String, String> params) {
        FNLog.d(TAG, "reportEvent >> eventId:" + eventId + " params:" + params);
        // Only the event id is forwarded; params stays in the log line.
        FNLifecycleBroadcast.getInstance().onReportAdjustEvent(eventId);
    }
}
