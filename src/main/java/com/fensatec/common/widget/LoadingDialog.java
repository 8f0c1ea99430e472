/*
 * Shows a modal spinner that rotates an image without end while visible, with an optional line of
 * text beneath it. The constructor builds the window and the animator once; show starts the
 * rotation, while dismiss and hide pause it, so the animation runs only while the dialog is on
 * screen.
 */
package com.fensatec.common.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensatec.common.R;

public class LoadingDialog extends Dialog {

    private ImageView ivLoading;
    private TextView tvLoadingText;

    private ObjectAnimator mAnim;


    public LoadingDialog(Context context) {
        super(context, R.style.ThemeDialog);
        // Touches outside do not close it; the back key is not blocked here.
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            // Transparent, so only the inflated layout shows against the screen behind it.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View v = LayoutInflater.from(context).inflate(R.layout.fn_common_dialog_loading,null);
        setContentView(v);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full screen width, height taken from the content, centred in the window.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        ivLoading = v.findViewById(R.id.iv_loading);
        tvLoadingText = v.findViewById(R.id.tv_loading_text);
        // Built once here and reused by every later show.
        mAnim = rotation(ivLoading);
    }

    public static ObjectAnimator rotation(View view) {
        // One full turn every 2000 ms at linear speed, restarting at 0 forever, so each loop joins
        // the next with no pause or easing.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        rotation.setDuration(2000);
        rotation.setRepeatMode(ValueAnimator.RESTART);
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        return rotation;
    }
    @Override
    public void dismiss() {
        if(mAnim != null){
            mAnim.pause();
        }
        super.dismiss();
    }

    @Override
    public void hide() {
        if(mAnim != null){
            mAnim.pause();
        }
        super.hide();
    }

    @Override
    public void show() {
        if(mAnim != null){
            mAnim.start();
        }
        if(tvLoadingText != null){
            // A plain show clears any message left over from an earlier show(String).
            tvLoadingText.setVisibility(View.GONE);
        }
        super.show();
    }

    public void show(String message) {
        // Must run first: show hides the text view, so setting the text before it would leave the
        // message invisible.
        show();
        if(tvLoadingText != null){
            tvLoadingText.setVisibility(View.VISIBLE);
            tvLoadingText.setText(message);
        }
    }
}
