/*
 * Reads a DRM-provided device unique id and turns it into a prefixed hash. getDeviceId opens a
 * MediaDrm session for a fixed scheme UUID, Base64-encodes its "deviceUniqueId" property and
 * releases the session. getDrmId hashes that string with Encryption.encodeMD5 and adds a "drm-"
 * prefix.
 */
package com.fensatec.util.device_id.drm;

import android.media.MediaDrm;
import android.text.TextUtils;
import android.util.Base64;

import com.fensatec.common.log.FNLog;
import com.fensatec.common.algorithm.Encryption;

import java.util.UUID;

public class DrmDeviceId {
        private static final String TAG = DrmDeviceId.class.getSimpleName();

        /**
         * Returns "" when building the session or reading the property throws, because the
         * exception is only logged.
         */
        public static String getDeviceId() {
            String deviceId = "";
            UUID WIDEVINE_UUID = new UUID(-0x121074568629b532L, -0x5c37d8232ae2de13L);
            MediaDrm wvDrm = null;
            try {
                wvDrm = new MediaDrm(WIDEVINE_UUID);
                byte[] wvId = wvDrm.getPropertyByteArray("deviceUniqueId");
                // Base64.DEFAULT adds line breaks, including a trailing newline, which is why the
                // result is trimmed before it is returned.
                deviceId = Base64.encodeToString(wvId, Base64.DEFAULT);
                FNLog.d(TAG, deviceId);
            } catch (Exception e) {
                FNLog.e(TAG, e.getMessage());
            }
            // The DRM session is released whether or not the id was read.
            if (wvDrm != null) {
                wvDrm.release();
            }
            return deviceId.trim();
        }

        public static String getDrmId(){
            String deviceId = getDeviceId();
            // An empty id from a failed read yields "" rather than a hash of the empty string.
            if (TextUtils.isEmpty(deviceId)){
                return "";
            }else {
                return "drm-"+ Encryption.encodeMD5(deviceId);
            }
        }
}
