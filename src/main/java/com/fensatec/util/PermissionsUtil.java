package com.fensatec.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fensatec.common.log.FNLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请: asks for the permissions not yet granted and reports the answer once.
 * The answer arrives through onRequestPermissionsResult, which the activity's result is passed to.
 */
public class PermissionsUtil {
    private static final String TAG = "PermissionsUtil";

    private static final int REQUEST_CODE = 100;

    private IPermissionsResult mPermissionsResult;

    public interface IPermissionsResult {
        /**
         * 授权通过
         */
        void passPermissions();

        /**
         * 有权限被拒绝
         */
        void forbidPermissions();
    }

    public static class SingletonHolder {
        private static final PermissionsUtil INSTANCE = new PermissionsUtil();

        private SingletonHolder() {
        }
    }

    public static PermissionsUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private PermissionsUtil() {
    }

    /**
     * Passes at once when every permission is granted; otherwise requests the missing ones. Only
     * one request may be open: one that comes while another is open is refused and the open one
     * keeps its callback.
     */
    public void checkPermissions(Activity activity, String[] permissions, IPermissionsResult permissionsResult) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            permissionsResult.passPermissions();
            return;
        }
        if (mPermissionsResult != null) {
            permissionsResult.forbidPermissions();
            return;
        }
        FNLog.d(TAG, "checkPermissions >> request:" + missing);
        mPermissionsResult = permissionsResult;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * Reports the answer to the pending request: pass when all were granted, else forbid. An
     * interrupted request comes back with empty arrays and is not granted.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || mPermissionsResult == null) {
            return;
        }
        IPermissionsResult result = mPermissionsResult;
        mPermissionsResult = null;
        if (grantResults.length == 0) {
            result.forbidPermissions();
            return;
        }
        for (int grant : grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                result.forbidPermissions();
                return;
            }
        }
        result.passPermissions();
    }
}
