/*
 * Gives a button a press effect by shrinking it to 80% while a finger is down and restoring full
 * size when the touch ends or is cancelled.
 */
package com.fensatec.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

@SuppressLint("AppCompatCustomView")
public class ZoomButton extends Button {

    public ZoomButton(Context context) {
        super(context);
    }

    public ZoomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Cancel also restores the size; otherwise a press taken over by a parent would leave the
        // button shrunk.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setScaleX(0.8f);
                setScaleY(0.8f);
                break;
            case MotionEvent.ACTION_UP:
                setScaleX(1f);
                setScaleY(1f);
                break;
            case MotionEvent.ACTION_CANCEL:
                setScaleX(1f);
                setScaleY(1f);
                break;
        }
        // Scaling changes only the look; the event still goes to Button, so clicks and pressed
        // states work as before.
        return super.onTouchEvent(event);
    }
}
