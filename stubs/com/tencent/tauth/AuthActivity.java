// Stand-in for the QQ SDK's own screen in the app (declared in its manifest): it starts the QQ
// app's login for a result and hands the answer to Tencent's waiting login.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AuthActivity extends Activity {
    static final String KEY_REQUEST = "key_request";
    private static final int REQUEST_LOGIN = 11101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(getIntent().getParcelableExtra(KEY_REQUEST), REQUEST_LOGIN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN) {
            Tencent.answer(resultCode, data);
            finish();
        }
    }
}
