/*
 * Drives a verification-code button's countdown. The constructor puts the TextView into its
 * counting state (16sp, not clickable, "60s"), onTick rewrites the label with the whole seconds
 * left, and onFinish restores 13sp, the finish text and clickability. The caller must still call
 * start().
 */
package com.fensatec.libweixinpay;

import android.os.CountDownTimer;
import android.util.TypedValue;
import android.widget.TextView;

import com.fensatec.common.log.FNLog;

public class CountDownTimerUtil extends CountDownTimer {
    private static final String TAG = CountDownTimerUtil.class.getSimpleName();
    private final TextView mTextView;
    private final String mFinishTips;

    /**
     * @param textView           该参数是发送验证码的view,这里是button
     * @param millisInFuture    总的时间  60*1000  总共60秒
     * @param countDownInterval 1 second
     * @param finishTips      倒计时完成后按钮显示
     */
    public CountDownTimerUtil(TextView textView, long millisInFuture, long countDownInterval, String finishTips) {
        super(millisInFuture, countDownInterval);
        FNLog.d(TAG, "new :" + millisInFuture + "," + countDownInterval);
        mTextView = textView;
        mFinishTips = finishTips;
        // The text is 16sp while counting and 13sp after finishing.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Not clickable while counting, so repeated taps can't request another code; onFinish
        // turns it back on.
        mTextView.setClickable(false);
        mTextView.setText("60s"); //设置倒计时时间
    }

    @Override
    public void onFinish() {
        FNLog.d(TAG, "onFinish ");
        if (mTextView == null) {
            return;
        }
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTextView.setText(mFinishTips);
        mTextView.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,998 ms left shows "59s".
        String second = millisUntilFinished / 1000 + "s";
        FNLog.d(TAG, "onTick :" + millisUntilFinished + " second:" + second);
        mTextView.setText(second);
    }
}
