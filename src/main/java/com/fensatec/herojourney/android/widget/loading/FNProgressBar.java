/*
 * A ProgressBar whose measured size is forced to 60% of the real screen width and 24dp of height,
 * whatever the parent offers; setProgress and onDraw only delegate to ProgressBar.
 */
package com.fensatec.herojourney.android.widget.loading;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ProgressBar;

@SuppressLint("NewApi")
public class FNProgressBar extends ProgressBar {

    /**
     * Real metrics include areas under the system bars; the cast requires the context to be an
     * Activity.
     */
    public static int getScreenWidth(Context context)
    {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm.widthPixels;
    }

    public int dp2px(Context context, float dpValue)
    {
        // The density factor converts dp to px.
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, for example 24dp at density 3.0 gives (int)(72 + 0.5) = 72 px.
        return (int)(dpValue * scale + 0.5F);
    }

    public FNProgressBar(Context context)
    {
        // Both shorter constructors chain to the three-argument one, which defaults defStyleAttr
        // to 0.
        this(context, null);
    }

    public FNProgressBar(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public FNProgressBar(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec,
                                       int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super.onMeasure runs first and its result is then replaced. For example, a screen 1080
        // px wide at density 3.0 gives 648 × 72 px.
        int height = dp2px(getContext(), 24F);
        // 设置控件的宽度为屏幕的0.6，高度为24dp
        setMeasuredDimension((int) (getScreenWidth(getContext()) * 0.6), height);
    }

    @Override
    public synchronized void setProgress(int progress)
    {
        super.setProgress(progress);
    }

    @Override
    public synchronized void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }
}
