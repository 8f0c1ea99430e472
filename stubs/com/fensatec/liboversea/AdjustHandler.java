/*
 * Stand-in for the attribution SDK (Adjust): a moment after start it supplies the device's
 * attribution id, stored under "adjustId" where the SDK reads it, and fires the waiting adjust id
 * notifier. Events are only logged.
 */
package com.fensatec.liboversea;

import android.content.Context;
import android.text.TextUtils;

import com.fensatec.FNContext;
import com.fensatec.common.constants.SPConstants;
import com.fensatec.common.data.SharedPreUtil;
import com.fensatec.common.log.FNLog;
import com.fensatec.notifier.FNAdjustIDNotifier;
import com.fensatec.notifier.FNNotifierMgr;
import com.fensatec.protocol.IFNAdjust;

import java.util.UUID;

public class AdjustHandler implements IFNAdjust {
    private static final String TAG = "AdjustHandler";

    /** Time the attribution answer takes. */
    static final long ATTRIBUTION_DELAY_MS = 1000;

    public AdjustHandler(final Context context) {
        FNContext.getInstance().getUiThreadHandler().postDelayed(() -> {
            String adid = SharedPreUtil.getString(context, SPConstants.ADJUST_ID, "");
            if (TextUtils.isEmpty(adid)) {
                adid = UUID.randomUUID().toString().replace("-", "");
                SharedPreUtil.putString(context, SPConstants.ADJUST_ID, adid);
            }
            FNLog.d(TAG, "adid:" + adid);
            FNAdjustIDNotifier notifier = FNNotifierMgr.getAdjustIDNotifier();
            if (notifier != null) {
                notifier.onResult(adid);
            }
        }, ATTRIBUTION_DELAY_MS);
    }

    @Override
    public void onEvent(String eventToken) {
        FNLog.d(TAG, "onEvent >> eventToken:" + eventToken);
    }
}
