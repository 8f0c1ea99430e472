/*
 * Stand-in for Firebase Analytics: events are only logged.
 */
package com.fensatec.liboversea;

import com.fensatec.common.log.FNLog;
import com.fensatec.protocol.IFNFirebase;

public class FirebaseHandler implements IFNFirebase {

    @Override
    public void onEvent(String eventName) {
        FNLog.d("FirebaseHandler", "onEvent >> eventName:" + eventName);
    }
}
