/*
 * Shows the login-method chooser and hands the chosen method to FNLoginManager. onCreate registers
 * the activity with FNLoginView, finds the buttons and lets buildLoginMethods show only the
 * methods named in the app's metadata. Each login handler first requires the privacy checkbox,
 * then calls Login with a numeric channel and the shared loginNotifier. On success that notifier
 * finishes the activity and forwards the user to FNLoginView; on failure or cancel it shows the
 * chooser again. The button views are static fields, so they hold the views of whichever instance
 * ran onCreate last.
 */
package com.fensatec.libweixinpay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fensatec.FNContext;
import com.fensatec.FNQqGroup;
import com.fensatec.FNSdk;
import com.fensatec.analysis.FNActInfo;
import com.fensatec.common.log.FNLog;
import com.fensatec.common.res.DensityUtil;
import com.fensatec.common.runtime.ScreenAdapter;
import com.fensatec.conf.GameConf;
import com.fensatec.libWeixin.R;
import com.fensatec.lifecycles.FNLifecycleBroadcast;
import com.fensatec.login.FNLoginManager;
import com.fensatec.notifier.FNLoginNotifier;
import com.fensatec.notifier.FNLoginUserinfo;
import com.fensatec.user.FNUserinfo;
import com.fensatec.util.FNUtils;
import com.fensatec.util.ToastUtil;

import java.util.Arrays;
import java.util.List;

public class FNLoginActivity extends Activity {
    private static final String TAG = FNLoginActivity.class.getSimpleName();
    @SuppressLint("StaticFieldLeak")
    private static TextView guestTv;
    private static ConstraintLayout wxBtn;
    private static ConstraintLayout qqBtn;
    private static ConstraintLayout tapBtn;
    private static ConstraintLayout telBtn;
    private static ConstraintLayout passwordBtn;

    private CheckBox checkbox;


    /**
     * Failure and cancel only re-show the chooser; their code and message are not passed on, so
     * the user can simply pick again.
     */
    private final FNLoginNotifier loginNotifier = new FNLoginNotifier() {
        @Override
        public void onSuccess(FNLoginUserinfo userinfo) {
            FNLog.d(TAG, "login success");
            // Finishes before forwarding, so the chooser is already closing when the game's
            // callback runs.
            FNLoginActivity.this.finish();
            FNLoginView.getInstance().onSuccess(userinfo);
        }

        @Override
        public void onFailed(String code, String message) {
            FNLog.d(TAG, "login onFailed");
            FNLoginActivity.this.showLoginDialog();
        }

        @Override
        public void onCancel() {
            FNLog.d(TAG, "login onCancel");
            FNLoginActivity.this.showLoginDialog();
        }

    };

    private void hideLoginDialog() {
        FNLog.d(TAG, "hideLoginDialog");
        View login_activity = FNLoginActivity.this.findViewById(R.id.fn_login_activity);
        login_activity.setVisibility(View.INVISIBLE);
    }


    /**
     * Undoes hideLoginDialog: the tel and password handlers hide the layout before starting their
     * own flow, and a failure or cancel brings it back.
     */
    private void showLoginDialog() {
        FNLog.d(TAG, "showLoginDialog");
        View login_activity = FNLoginActivity.this.findViewById(R.id.fn_login_activity);
        login_activity.setVisibility(View.VISIBLE);
    }

    public void buildLoginMethods() {
        String methodsStr = FNUtils.getApplicationMetaData("FN_SUB_CHANNEL_LOGIN_METHOD");
        // The sub-channel list wins only when both it and the sub-package id are set; otherwise
        // FN_LOGIN_METHOD is read, and with neither, "WX|TEL|GUEST" is used.
        if (TextUtils.isEmpty(methodsStr) || TextUtils.isEmpty(FNContext.getChannelSubPackageId())) {
            methodsStr = FNUtils.getApplicationMetaData("FN_LOGIN_METHOD");
        }
        if (TextUtils.isEmpty(methodsStr)) {
            methodsStr = "WX|TEL|GUEST";
        }
        FNLog.d(TAG, "methodsStr:" + methodsStr);

        // The separator is a regex, hence the escaped pipe. Tokens must match exactly and in upper
        // case: "WX|GUEST" shows wechat and guest and hides QQ, TAP, TEL and PASSWORD, while "wx"
        // or " TEL" matches nothing.
        String[] methods = TextUtils.split(methodsStr, "\\|"); //WX|TEL
        FNLog.d(TAG, TextUtils.join(",", methods));
        List<String> asList = Arrays.asList(methods);
        wxBtn.setVisibility(asList.contains("WX") ? View.VISIBLE : View.GONE);
        qqBtn.setVisibility(asList.contains("QQ") ? View.VISIBLE : View.GONE);
        tapBtn.setVisibility(asList.contains("TAP") ? View.VISIBLE : View.GONE);
        telBtn.setVisibility(asList.contains("TEL") ? View.VISIBLE : View.GONE);
        passwordBtn.setVisibility(asList.contains("PASSWORD") ? View.VISIBLE : View.GONE);
        if (asList.contains("GUEST")) {
            View fn_login_bg = this.findViewById(R.id.fn_login_bg);
            ViewGroup.LayoutParams layoutParams = fn_login_bg.getLayoutParams();
            // The guest link needs extra room, so the background grows by 20dp; this adds to the
            // current height on each call, and onCreate calls it once.
            layoutParams.height += DensityUtil.dp2px(this, 20);
            fn_login_bg.setLayoutParams(layoutParams);
            guestTv.setVisibility(View.VISIBLE);
        } else {
            guestTv.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        FNLog.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        ScreenAdapter.setFullScreen(this);
        FNSdk.reportActivityBehavior(new FNActInfo("100", "login", "show_login", FNUserinfo.getInstance().IsNewDevice ? "1" : "0"));
        this.setContentView(R.layout.fn_login);
        // Lets FNLoginView.HideView close this chooser from outside.
        FNLoginView.getInstance().mActivity = this;
        wxBtn = findViewById(R.id.wechat);
        qqBtn = findViewById(R.id.qq);
        tapBtn = findViewById(R.id.tap);
        telBtn = findViewById(R.id.tel);
        passwordBtn = findViewById(R.id.password);
        guestTv = findViewById(R.id.login_guest);
        this.checkbox = findViewById(R.id.checkBox);
        ImageView fnAddGroup = findViewById(R.id.fn_add_group);
        // Must run after the static button fields are assigned above, or its setVisibility calls
        // would reach unset views.
        this.buildLoginMethods();
        fnAddGroup.setVisibility(TextUtils.isEmpty(GameConf.qqGroupUrl) ? View.INVISIBLE : View.VISIBLE);
        // The checkbox starts from FNContext.isCheckPrivacy; taps change only the checkbox, not
        // that flag.
        checkbox.setChecked(FNContext.isCheckPrivacy);

        TextView fn_login_tv_version = this.findViewById(R.id.fn_login_tv_version);
        fn_login_tv_version.setText(FNUtils.getVersionInfo());
    }

    @Override
    public void onTopResumedActivityChanged(boolean isTopResumed) {
        super.onTopResumedActivityChanged(isTopResumed);
        FNLifecycleBroadcast.getInstance().onTopResumedActivityChanged(isTopResumed, false);
    }

    /**
     * Empty, so the back key can't dismiss the chooser without a login choice.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Returns true when the box is ticked or wasn't found; otherwise it shows the privacy toast
     * and returns false, and the caller stops.
     */
    private boolean checkPrivacy() {
        if (checkbox != null && !checkbox.isChecked()) {
            ToastUtil.toast(getString(R.string.fn_privacy_msg));
            return false;
        }
        return true;
    }

    public void onGuestLogin(View v) {
        FNLog.d(TAG, "guest login clicked");
        if (!checkPrivacy()) {
            return;
        }
        FNLoginManager.getInstance().Login(1, this.loginNotifier);
    }

    public void onWxLogin(View v) {
        FNLog.d(TAG, "wx login clicked");
        if (!checkPrivacy()) {
            return;
        }
        FNLoginManager.getInstance().Login(2, this.loginNotifier);
    }

    public void onQqLogin(View v) {
        FNLog.d(TAG, "qq login clicked");
        if (!checkPrivacy()) {
            return;
        }
        FNLoginManager.getInstance().Login(3, this.loginNotifier);
    }

    public void onTapLogin(View v) {
        FNLog.d(TAG, "taptap login clicked");
        if (!checkPrivacy()) {
            return;
        }
        FNLoginManager.getInstance().Login(16, this.loginNotifier);
    }

    public void onTelLogin(View v) {
        FNLog.d(TAG, "tel login clicked");
        if (!checkPrivacy()) {
            return;
        }
        // Hidden rather than finished: the chooser stays underneath, and loginNotifier shows it
        // again if this login fails or is cancelled.
        this.hideLoginDialog();
        FNLoginManager.getInstance().Login(4, this.loginNotifier);
    }

    public void onPasswordLogin(View v) {
        FNLog.d(TAG, "onPasswordLogin");
        if (!checkPrivacy()) {
            return;
        }
        this.hideLoginDialog();
        // Channel 11 is the one FNPasswordLogin.Init registers itself under.
        FNLoginManager.getInstance().Login(11, this.loginNotifier);
    }

    @Override
    public void finish() {
        FNLog.d(TAG, "finish");
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Called by FNLoginView.HideView to close the chooser.
     */
    public void hide() {
        FNLog.d(TAG, "hide");
        this.finish();
    }

    public void onPrivacyClick(View view) {
        FNLog.d(TAG, "onPrivacyClick");
        FNLoginView.openPrivacyUrl(FNUtils.getApplicationMetaData("FN_PRIVACY_URL"));
    }

    /**
     * Toggles the box by hand, so a view other than the checkbox can change it.
     */
    public void onPrivacyChecked(View view) {
        checkbox.setChecked(!checkbox.isChecked());
    }

    public void onJoinQQGroup(View view) {
        FNQqGroup.joinQqGroup();
    }
}
