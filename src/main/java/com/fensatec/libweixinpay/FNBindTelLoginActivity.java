/*
 * Binds a phone number to the current account in two steps. OnGetCodeBtnClick checks the number
 * and requests a code; on success it remembers the number in codeTel and starts a 60-second
 * countdown on the get-code button. OnBindBtnClick then submits the six-digit code, reports the
 * result to FNTelLogin and closes, whatever the outcome. The static countDownTimer is shared by
 * every instance of the activity, and finish cancels it. The back key is ignored, so the screen
 * closes only through the back button or a bind result.
 */
package com.fensatec.libweixinpay;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensatec.FNContext;
import com.fensatec.common.data.SharedPreUtil;
import com.fensatec.common.log.FNLog;
import com.fensatec.common.runtime.ScreenAdapter;
import com.fensatec.libWeixin.R;
import com.fensatec.missions.FNLoginHandler;
import com.fensatec.missions.FNMissions;
import com.fensatec.user.FNUserinfo;
import com.fensatec.util.ToastUtil;
import com.fensatec.util.device_id.TelUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FNBindTelLoginActivity extends Activity {

    private static final String TAG = FNBindTelLoginActivity.class.getSimpleName();
    private EditText telInput;
    private ImageView bindBtn;
    private TextView getCodeBtn;
    private EditText codeInput;
    /**
     * The number the last code was sent to; the bind verifies that number, so it is the one saved.
     */
    private String codeTel;

    /**
     * Static, so a countdown started by one instance outlives it unless finish cancels it.
     */
    private static CountDownTimer countDownTimer;

    public void OnBackBtnClick(View v) {
        FNLog.d(TAG, "back clicked");
        finish();
    }

    public void OnBindBtnClick(View v) {
        FNLog.d(TAG, "tel login clicked");
        // An empty code is ignored silently; any length other than six shows a toast.
        if (TextUtils.isEmpty(this.codeInput.getText().toString())) {
            return;
        }
        if (this.codeInput.getText().toString().length() != 6) {
            ToastUtil.toast("验证码不正确");
            return;
        }
        // Disabled so a second tap can't send a second bind; it is never re-enabled because the
        // result handler always finishes the activity.
        this.bindBtn.setClickable(false);

        HashMap<String, String> extra = new HashMap<>();
        extra.put("code", this.codeInput.getText().toString());
        // Only the code goes in the extras; bind type 4 is the same value onTelLogin in
        // FNLoginActivity passes to Login.
        FNMissions.addBindMission(4, extra, new FNLoginHandler() {
            @Override
            public void onLoginResult(int ret, String msg) {
                if (ret == 0) {
                    //保存登陆的手机号
                    SharedPreUtil.putString(FNBindTelLoginActivity.this, "loginTel", codeTel);
                    FNUserinfo.getInstance().IsBindTel = true;
                    ToastUtil.toast("成功绑定手机号");
                    FNTelLogin.getInstance().onSuccess(null);
                } else {
                    FNTelLogin.getInstance().onFailed(String.valueOf(ret), msg);
                }
                FNBindTelLoginActivity.this.finish();
            }
        });
    }

    public void OnGetCodeBtnClick(View v) {
        FNLog.d(TAG, "get code clicked");
        String tel = this.telInput.getText().toString();
        if (!TelUtil.isTel(tel)) {
            ToastUtil.toast("手机号格式不正确");
            return;
        }
        JSONObject extObj = new JSONObject();
        try {
            extObj.put("tel", tel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Disabled until the request returns; on success the countdown keeps it off for 60
        // seconds, and on failure it is turned back on at once.
        this.getCodeBtn.setClickable(false);
        FNMissions.getVerifyCodeMission(extObj, new FNLoginHandler() {
            @Override
            public void onLoginResult(final int ret, String message) {
                // Posts to the UI-thread handler so the view changes below run on the main thread,
                // whichever thread delivers the result.
                FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (ret == 0) {
                            codeTel = tel;
                            //设置获取验证码按钮为不可点击状态并开始倒计时
                            countDownTimer = new CountDownTimerUtil(getCodeBtn, 60000, 1000, "获取验证码");
                            countDownTimer.start();
                            codeInput.requestFocus();
                        } else {
                            ToastUtil.toast("验证码发送失败");
                            getCodeBtn.setClickable(true);
                            FNLog.d(TAG, "set getCodeBtn true");
                        }
                    }
                });
            }
        });
    }

    @Override
    public void finish() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.finish();
        // Called after super.finish to drop the closing animation.
        overridePendingTransition(0, 0);
    }

    /**
     * Doesn't call super, so the system back key doesn't close the screen.
     */
    @Override
    public void onBackPressed() {
        FNLog.d(TAG, "onBackPressed");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        FNLog.d(TAG, "onCreate");

        super.onCreate(savedInstanceState);
        ScreenAdapter.setFullScreen(this);
        this.setContentView(R.layout.fn_bind_tel_login);
        this.telInput = this.findViewById(R.id.fn_bind_tel_phone);
        this.bindBtn = this.findViewById(R.id.fn_bind_tel_submit);
        this.getCodeBtn = this.findViewById(R.id.fn_bind_tel_get_code_txt);
        this.codeInput = this.findViewById(R.id.fn_bind_tel_verification_code);
    }
}
