/*
 * Logs an update check and passes it to onVersionCheckUpdate on the FNLifecycleBroadcast
 * singleton.
 */
package com.fensatec;

import com.fensatec.common.log.FNLog;
import com.fensatec.lifecycles.FNLifecycleBroadcast;

public class FNAppUpdate {
    public static void checkUpdate() {
        FNLog.d("FNAppUpdate >> checkUpdate");

        FNLifecycleBroadcast.getInstance().onVersionCheckUpdate();
    }
}
