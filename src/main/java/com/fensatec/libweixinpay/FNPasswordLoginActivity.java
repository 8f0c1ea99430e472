/*
 * Shows a name-and-password screen that switches between login and register modes and submits the
 * form as a login mission. onCreate gives each clickable view a PasswordLoginClickListener whose
 * index picks one of the static bridge methods, and those call the private handlers here.
 * changeMode keeps mMode, the title and the two view groups in step, and onConfirmClicked reads
 * mMode to decide whether the request is a registration. A successful result closes the screen and
 * calls FNPasswordLogin.getInstance().OnLoginSuccess(). Cancel or back closes it and calls
 * OnCancel().
 */
package com.fensatec.libweixinpay;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.fensatec.common.log.FNLog;
import com.fensatec.common.runtime.ScreenAdapter;
import com.fensatec.libWeixin.R;
import com.fensatec.missions.FNLoginHandler;
import com.fensatec.missions.FNMissions;
import com.fensatec.util.ToastUtil;

import java.util.HashMap;
import java.util.regex.Pattern;

public class FNPasswordLoginActivity extends Activity {
    private static final String TAG = FNPasswordLoginActivity.class.getSimpleName();

    /**
     * Values stored in mMode. mMode starts at LoginMode, so switching to login before any switch
     * to register is ignored by changeMode.
     */
    private static final int LoginMode = 0;
    private static final int RegisterMode = 1;
    private TextView mLoginName;
    private TextView mLoginPwd;
    private TextView mTitle;
    private Group mLoginGroup;
    private Group mRegisterGroup;
    private int mMode = LoginMode;
    /**
     * Both patterns anchor the whole input and allow only ASCII letters, digits and underscore.
     * For example, "ab_1" passes the name check at 4 characters, "abc" fails it, and the
     * 7-character "abcdefg" fails the password check.
     */
    private Pattern mNamePattern = Pattern.compile("^[a-zA-Z0-9_]{4,20}$");
    private Pattern mPwdPattern = Pattern.compile("^[a-zA-Z0-9_]{8,20}$");

    /**
     * Static bridges used by PasswordLoginClickListener. Indexes 0 and 1 reach the register
     * switch, 2 and 3 the login switch, 4 confirm, and any other index cancel.
     */
    public static void onRegisterTextClicked(FNPasswordLoginActivity activity, View view) {
        activity.switchToRegisterMode(view);
    }

    public static void onRegisterGoClicked(FNPasswordLoginActivity activity, View view) {
        activity.switchToRegisterMode(view);
    }

    public static void onLoginTextClicked(FNPasswordLoginActivity activity, View view) {
        activity.switchToLoginMode(view);
    }

    public static void onLoginGoClicked(FNPasswordLoginActivity activity, View view) {
        activity.switchToLoginMode(view);
    }

    public static void handleConfirmClick(FNPasswordLoginActivity activity, View view) {
        activity.onConfirmClicked(view);
    }

    public static void handleCancelClick(FNPasswordLoginActivity activity, View view) {
        activity.onCancelClicked(view);
    }

    /**
     * 模式修改
     */
    private void changeMode(int mode) {
        FNLog.d(TAG, "changeMode:" + mode);
        if (mode == mMode) {
            FNLog.d(TAG, "changeMode:mode is same");
            return;
        }
        mMode = mode;
        boolean showLogin = mMode == LoginMode;
        mTitle.setText(showLogin ? R.string.fn_user_pwd_login : R.string.fn_user_pwd_reg);
        // In login mode the login group is hidden and the register group shown. Register mode is
        // the reverse.
        mLoginGroup.setVisibility(showLogin ? View.GONE : View.VISIBLE);
        mRegisterGroup.setVisibility(showLogin ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenAdapter.setFullScreen(this);
        setContentView(R.layout.fn_password_login);
        FNLog.d(TAG, "onCreate");

        mTitle = findViewById(R.id.usrpwdTitle);
        // 登陆状态下的组
        mLoginGroup = findViewById(R.id.usrPwdLoginTxtGroup);
        // 注册状态下的组
        mRegisterGroup = findViewById(R.id.usrPwdRegTxtGroup);

        // 注册
        TextView mRegisterTxt = findViewById(R.id.usrPwdRegTxt);
        TextView mReg = findViewById(R.id.usrPwdRegGo);
        // The index passed here selects the handler in PasswordLoginClickListener, so these
        // numbers must stay in step with its switch.
        mRegisterTxt.setOnClickListener(new PasswordLoginClickListener(this, 0));
        mReg.setOnClickListener(new PasswordLoginClickListener(this, 1));

        // 登陆返回
        TextView mLoginTxt = findViewById(R.id.usrPwdLoginTxt);
        TextView mLoginGo = findViewById(R.id.usrPwdLoginGo);
        mLoginTxt.setOnClickListener(new PasswordLoginClickListener(this, 2));
        mLoginGo.setOnClickListener(new PasswordLoginClickListener(this, 3));

        // 登陆名和密码
        mLoginName = findViewById(R.id.usrpwdNameInput);
        mLoginPwd = findViewById(R.id.usrpwdPsdInput);

        // 下一步
        TextView loginBtn = findViewById(R.id.usrpwdConfirmBtn);
        loginBtn.setOnClickListener(new PasswordLoginClickListener(this, 4));

        ImageView backBtn = findViewById(R.id.usrpwdBack);
        // Index 5 has no case in the listener's switch, so it falls through to the cancel handler.
        backBtn.setOnClickListener(new PasswordLoginClickListener(this, 5));
    }

    private void onCancelClicked(View v) {
        FNLog.d(TAG, "onCancelClicked");
        // The screen is told to finish before FNPasswordLogin is notified of the cancel.
        finish();
        FNPasswordLogin.getInstance().OnCancel();
    }

    private void onConfirmClicked(View v) {
        FNLog.d(TAG, "onConfirmClicked");
        if (!verify()) {
            FNLog.d(TAG, "onConfirmClicked: verify failed");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The password goes under the key "code" and the name under "userid". Login mode sends no
        // "isReg" key at all.
        params.put("code", mLoginPwd.getText().toString());
        params.put("userid", mLoginName.getText().toString());
        if (mMode == RegisterMode) {
            // 1表示注册
            params.put("isReg", "1");
        }
        // Mission type 11 serves both login and registration. A ret of 0 means success, and any
        // other value means failure with msg as the reason.
        FNMissions.addLoginMission(11, params, new FNLoginHandler() {
            @Override
            public void onLoginResult(int ret, String msg) {
                FNLog.d(TAG, "onLoginResult: " + "ret=" + ret + ", msg=" + msg);
                if (ret != 0) {
                    onLoginFailed(ret, msg);
                } else {
                    onLoginSuccess();
                }
            }

            private void onLoginSuccess() {
                FNLog.d(TAG, "onLoginSuccess");
                finish();
                FNPasswordLogin.getInstance().OnLoginSuccess();
            }

            private void onLoginFailed(int errCode, String errMsg) {
                // Shows the returned message and leaves the screen open, so the user can edit the
                // input and retry.
                ToastUtil.toast(errMsg, Gravity.CENTER);
            }
        });
    }

    /**
     * 昵称: 4-20字符，由字母、数字、下划线组成
     * 密码: 8-20字符，由字母、数字、下划线组成
     */
    private boolean verify() {
        String name = mLoginName.getText().toString();
        String password = mLoginPwd.getText().toString();
        // The name is checked before the password, so at most one toast appears per attempt.
        if (!verifyName(name)) {
            FNLog.d(TAG, "verifyInput: name is invalid");
            ToastUtil.toast(getString(R.string.fn_passwordlogin_name_invalid), Gravity.CENTER);
            return false;
        }
        if (!verifyPassword(password)) {
            FNLog.d(TAG, "verifyInput: pwd is invalid");
            ToastUtil.toast(getString(R.string.fn_passwordlogin_password_invalid), Gravity.CENTER);
            return false;
        }
        return true;
    }

    private boolean verifyName(String name) {
        return mNamePattern.matcher(name).matches();
    }

    private boolean verifyPassword(String password) {
        return mPwdPattern.matcher(password).matches();
    }

    @Override
    public void onBackPressed() {
        FNLog.d(TAG, "onBackPressed");
        // Back acts like the cancel button. onCancelClicked never reads the null view.
        onCancelClicked(null);
    }

    private void switchToLoginMode(View v) {
        changeMode(LoginMode);
    }

    private void switchToRegisterMode(View v) {
        changeMode(RegisterMode);
    }

}
