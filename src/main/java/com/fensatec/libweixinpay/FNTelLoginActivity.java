/*
 * Runs phone login in two steps: request a verification code for a number, then submit the code as
 * login mission 4. Both buttons disable themselves while a request is in flight and are enabled
 * again on failure. After a code is sent, a countdown starts on the get-code view, and finish
 * cancels the shared static timer. A successful login closes the screen, stores the phone number
 * under "loginTel" and reports success through FNTelLogin. The back icon cancels, while the system
 * back key is ignored.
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
import com.fensatec.util.ToastUtil;
import com.fensatec.util.device_id.TelUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FNTelLoginActivity extends Activity {
    private static final String TAG = FNTelLoginActivity.class.getSimpleName();

    /**
     * Static, so it outlives a single screen instance. finish cancels whichever timer was started
     * last.
     */
    private static CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        FNLog.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        ScreenAdapter.setFullScreen(this);
        setContentView(R.layout.fn_tel_login);

        EditText telEditTxt = this.findViewById(R.id.fn_login_tel_phone);
        EditText codeEditTxt = this.findViewById(R.id.fn_login_tel_verification_code);
        ImageView backImg = this.findViewById(R.id.fn_login_tel_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FNLog.d(TAG, "back clicked");
                finish();
                FNTelLogin.getInstance().onCancel();
            }
        });

        TextView getCodeTxt = this.findViewById(R.id.fn_login_tel_get_code_txt);
        getCodeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FNLog.d(TAG, "get code clicked");

                String telNumber = telEditTxt.getText().toString();
                // An invalid number stops here with a toast, and the view stays clickable.
                boolean isTel = TelUtil.isTel(telNumber);
                if (!isTel) {
                    ToastUtil.toast(FNTelLoginActivity.this.getString(R.string.fn_tel_invalid));
                    return;
                }
                JSONObject object = new JSONObject();
                try {
                    object.put("tel", telNumber);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Blocks repeat requests until the result handler either starts the countdown or
                // makes the view clickable again.
                getCodeTxt.setClickable(false);
                FNLoginHandler loginHandler = new FNLoginHandler() {
                    @Override
                    public void onLoginResult(int ret, String msg) {
                        // Posted to the UI thread because the handler touches views and starts the
                        // timer.
                        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (ret == 0) {
                                    // Arguments are the view, 60000 ms in total, 1000 ms steps and
                                    // the label "获取验证码". This path does not make the view
                                    // clickable again here.
                                    countDownTimer = new CountDownTimerUtil(getCodeTxt, 60000L, 1000L, "获取验证码");
                                    countDownTimer.start();
                                    codeEditTxt.requestFocus();
                                } else {
                                    ToastUtil.toast("验证码发送失败");
                                    getCodeTxt.setClickable(true);
                                    FNLog.d(TAG, "set getCodeBtn true");
                                }

                            }
                        });

                    }
                };
                FNMissions.getVerifyCodeMission(object, loginHandler);
            }
        });

        TextView loginBtn = this.findViewById(R.id.tel_login_txt);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FNLog.d(TAG, "tel login clicked");
                // An empty code is ignored silently, while a code shorter than 6 characters gets a
                // toast.
                if (TextUtils.isEmpty(codeEditTxt.getText().toString())) {
                    return;
                }
                if (codeEditTxt.getText().toString().length() < 6) {
                    ToastUtil.toast(FNTelLoginActivity.this.getString(R.string.fn_code_invalid));
                    return;
                }
                // Blocks repeated submits. Only the failure path makes the button clickable again.
                loginBtn.setClickable(false);
                FNLoginHandler loginHandler = new FNLoginHandler() {
                    @Override
                    public void onLoginResult(int ret, String msg) {
                        FNLog.d(TAG, "TelLoginMission result," + ":" + ret + ",msg:" + msg);
                        if (ret != 0) {
                            ToastUtil.toast(FNTelLoginActivity.this.getString(R.string.fn_login_failed));
                            // Restoring the button is run on the UI thread, as the get-code
                            // handler also does for its views.
                            FNTelLoginActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loginBtn.setClickable(true);
                                }
                            });
                            return;
                        } else {
                            FNTelLoginActivity.this.finish();
                            // Saves the number under the key FNTelLogin's auto login reads, taken
                            // from the text box when the result arrives.
                            SharedPreUtil.putString(FNContext.getInstance().getApplicationContext(), "loginTel",
                                    telEditTxt.getText().toString());
                        }
                        // Reached only on success, because the failure branch returns above.
                        FNTelLogin.getInstance().onSuccess(null);
                    }
                };
                HashMap<String, String> params = new HashMap<>();
                params.put("code", codeEditTxt.getText().toString());
                // Only the code is sent in this mission's parameters.
                FNMissions.addLoginMission(4, params, loginHandler);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Leaves the screen open. It can be left only by the back icon or a successful login.
        FNLog.d(TAG, "onBackPressed");

        // 不要退出该Activity
    }

    @Override
    public void finish() {
        // Stops the countdown so it does not keep ticking after the screen closes.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.finish();
        overridePendingTransition(0, 0);
    }
}
