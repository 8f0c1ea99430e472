/*
 * Gets advertising-related ids (oaid, vaid, aaid) through MdidSdkHelper and caches them both in
 * static fields and in SharedPreUtil storage under the keys "oaid", "vaid" and "aaid". A caller
 * builds the helper with an AppIdsUpdater and calls getDeviceIds. If an oaid is already cached,
 * the callback fires at once; otherwise the SDK is started with this object as its listener, and
 * onSupport later stores the ids, registers the oaid with FNDeviceIdCache and fires the callback.
 * The static getters read memory first and fall back to stored values, so they work without an
 * instance.
 */
package com.fensatec.util.device_id.oaid;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.fensatec.FNContext;
import com.fensatec.common.data.SharedPreUtil;
import com.fensatec.util.FNUtils;
import com.fensatec.util.device_id.FNDeviceIdCache;
import com.fensatec.util.device_id.FNDeviceIdManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class OaidV2Helper implements IIdentifierListener {
    public static final String TAG = "OaidV2Helper";
    public static final int HELPER_VERSION_CODE = 20220815;
    /**
     * Asset name of the certificate, made from the package name plus ".cert.pem", in the form
     * loadPemFromAssetFile reads.
     */
    public static final String ASSET_FILE_NAME_CERT = FNUtils.getPackageName()+".cert.pem";
    /**
     * Process-wide caches shared by every instance and by the static getters; "" means not yet
     * known.
     */
    private static String oaid = "";
    private static String vaid = "";
    private static String aaid = "";

    /**
     * Taken once, when the class is initialized, from FNContext's application context.
     */
    public static Context context = FNContext.getInstance().getApplicationContext();
    private boolean isCertInit = false;
    /**
     * Passed to MdidSdkHelper.InitSdk as its logging flag.
     */
    public boolean isSDKLogOn = true;

    /**
     * All three getters follow one pattern: return the in-memory value if set, else load the
     * stored value under the matching key and keep it in memory when it is not "".
     */
    public static String getAaid() {
        if (aaid != "") {
            return aaid;
        }
        String storedAaid = SharedPreUtil.getString(FNContext.getInstance().getApplicationContext(), "aaid", "");
        if (storedAaid != "") {
            aaid = storedAaid;
        }
        return aaid;
    }

    public static String getOaid() {
        if (oaid != "") {
            return oaid;
        }
        String storedOaid = SharedPreUtil.getString(FNContext.getInstance().getApplicationContext(), "oaid", "");
        if (storedOaid != "") {
            oaid = storedOaid;
        }
        return oaid;
    }

    public static String getVaid() {
        if (vaid != "") {
            return vaid;
        }
        String storedVaid = SharedPreUtil.getString(FNContext.getInstance().getApplicationContext(), "vaid", "");
        if (storedVaid != "") {
            vaid = storedVaid;
        }
        return vaid;
    }

    private final AppIdsUpdater appIdsUpdater;

    public OaidV2Helper(AppIdsUpdater callback) {
        this.appIdsUpdater = callback;
    }

    // Reports the cached oaid to the callback, else asks the device's id service (answer in onSupport)
    public void getDeviceIds(Context cxt) {
        // Refreshing the static field first means a value saved by an earlier run is reused
        // without asking the SDK again.
        oaid = getOaid();
        if (!TextUtils.isEmpty(oaid)) {
            Log.d(TAG, "使用缓存 oaid:" + oaid);
            appIdsUpdater.onIdsValid();
        } else {
            // The returned code is only logged; the ids, if any, arrive through onSupport.
            int code = MdidSdkHelper.InitSdk(cxt, isSDKLogOn, this);
            Log.d(TAG, "InitSdk code:" + code);
        }
    }

    /**
     * Keeps the ids the service supplies (memory, storage and the device-id cache), then reports to
     * the callback whether or not the device supports them.
     */
    @Override
    public void onSupport(IdSupplier supplier) {
        // With a null or unsupported supplier, nothing is stored and previously cached values stay
        // as they were.
        if (supplier != null && supplier.isSupported()) {
            oaid = supplier.getOAID();
            vaid = supplier.getVAID();
            aaid = supplier.getAAID();
            SharedPreUtil.putString(FNContext.getInstance().getApplicationContext(), "oaid", oaid);
            SharedPreUtil.putString(FNContext.getInstance().getApplicationContext(), "vaid", vaid);
            SharedPreUtil.putString(FNContext.getInstance().getApplicationContext(), "aaid", aaid);
            // Only the oaid is registered with the shared device-id cache; vaid and aaid stay in
            // this helper.
            FNDeviceIdCache.getInstance().addDeviceId(FNDeviceIdManager.OAID, oaid);
        }
        appIdsUpdater.onIdsValid();
    }

    /**
     * Reads the asset as text line by line and ends each line with '\n', so a file without a final
     * newline gains one. Returns "" if the asset can't be opened or read.
     */
    public static String loadPemFromAssetFile(Context context, String assetName) {
        try {
            InputStream is = context.getAssets().open(assetName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder builder = new StringBuilder();
            String line = "";
            while ((line = reader.readLine()) != null) {
                builder.append(line);
                builder.append('\n');
            }
            return builder.toString();
        } catch (IOException e) {
            Log.e(TAG, "loadPemFromAssetFile failed");
            return "";
        }
    }

    /**
     * Carries no values, so implementers read the ids through the static getters once it fires.
     */
    public interface AppIdsUpdater {
        public abstract void onIdsValid();
    }
}
