/*
 * Drives FNSdk.onPermission on the launched activity and plays Android's part by answering the
 * last permission request through the activity-result path. Each callback appends the caller plus
 * agree or pass to one list, so a single string comparison checks which callbacks fired, in what
 * order and how often. Three rounds share that list: denied, interrupted and granted.
 */
package com.fensatec.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.fensatec.AppTestBase;
import com.fensatec.FNSdk;
import com.fensatec.callback.PermissionCheckCallBack;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * J31: onPermission asks for a missing permission and hands the system's answer to the callback,
 * once to each caller; an interrupted request (empty arrays) is not granted.
 */
public class PermissionTest extends AppTestBase {
    /**
     * Kept across rounds, so each assertion checks the whole history so far.
     */
    private final List<String> answers = new ArrayList<>();

    private PermissionCheckCallBack callBack(String caller) {
        return new PermissionCheckCallBack() {
            @Override
            public void onAgreePermission() {
                answers.add(caller + " agree");
            }

            @Override
            public void onPassPermission() {
                answers.add(caller + " pass");
            }
        };
    }

    /** The system's answer to the open request, as Android delivers it; null data when interrupted. */
    private void answer(int... grants) {
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        // No grants stands for an interrupted request: null data and RESULT_CANCELED. Otherwise
        // the data carries the requested names and grant codes in the extras Android fills.
        Intent data = grants.length == 0 ? null : new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", grants);
        // The "@android:requestPermissions:" prefix routes the result to the activity's permission
        // result handling, as the framework does.
        shadowOf(launcher).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode,
                data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        idle();
    }

    @Test
    public void eachCallerHearsOneAnswer() {
        launch();
        String[] camera = {Manifest.permission.CAMERA};

        FNSdk.onPermission(camera, callBack("A"));
        FNSdk.onPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, callBack("B"));
        idle();
        answer(PackageManager.PERMISSION_DENIED);
        // Two requests are open, and the answer goes to the last one (B's location). One denial
        // still gives each caller one agree, with B's first.
        assertEquals("[B agree, A agree]", answers.toString());

        FNSdk.onPermission(camera, callBack("A"));
        // An interrupted request reads as agree, not pass.
        answer();
        assertEquals("[B agree, A agree, A agree]", answers.toString());

        FNSdk.onPermission(camera, callBack("A"));
        // Camera is granted in the shadow application as well as in the answer; with both, A hears
        // pass.
        shadowOf(launcher.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        answer(PackageManager.PERMISSION_GRANTED);
        assertEquals("[B agree, A agree, A agree, A pass]", answers.toString());
    }
}
