package com.fensatec.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.fensatec.AppTestBase;
import com.fensatec.FNSdk;
import com.fensatec.callback.PermissionCheckCallBack;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** J31: onPermission asks for a missing permission and hands the user's answer to the callback. */
public class PermissionTest extends AppTestBase {
    private final List<String> answers = new ArrayList<>();

    private final PermissionCheckCallBack callBack = new PermissionCheckCallBack() {
        @Override
        public void onAgreePermission() {
            answers.add("agree");
        }

        @Override
        public void onPassPermission() {
            answers.add("pass");
        }
    };

    @Test
    public void answerOfTheRequestReachesTheCallback() {
        launch();
        String[] permissions = {Manifest.permission.RECORD_AUDIO};

        FNSdk.onPermission(permissions, callBack);
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        assertNotNull(request);
        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals("[agree]", answers.toString());

        FNSdk.onPermission(permissions, callBack);
        request = shadowOf(launcher).getLastRequestedPermission();
        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals("[agree, pass]", answers.toString());
    }
}
