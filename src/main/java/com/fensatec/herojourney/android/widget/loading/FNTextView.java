/*
 * A TextView that draws outlined text. Each onDraw paints the text twice: first as a stroke in the
 * outline colour, then filled in the text colour on top. The constructors fix a 14dp bold face and
 * a 2dp stroke, overriding any XML size or typeface.
 */
package com.fensatec.herojourney.android.widget.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class FNTextView extends TextView {

    /**
     * The fill colour is reapplied on every draw, so an outside setTextColor call is overwritten
     * at the next onDraw.
     */
    private int textColor = Color.parseColor("#f2f2f2");
    private int outlineColor = Color.parseColor("#111111");

    public int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5F);
    }

    public FNTextView(Context context) {
        this(context, null);
    }

    public FNTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public FNTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        setTypeface(Typeface.DEFAULT_BOLD);
        // The stroke width stays on the paint for both passes but only shows in the STROKE pass.
        setOutlineStrokeWidth(dp2px(context, 2F));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Stroke comes first so the fill covers the inner half of the outline; the reverse order
        // would draw the outline over the glyphs.
        setTextColor(outlineColor);
        getPaint().setStyle(Paint.Style.STROKE);
        super.onDraw(canvas);

        setTextColor(textColor);
        getPaint().setStyle(Paint.Style.FILL);
        super.onDraw(canvas);
    }

    /**
     * 设置字体轮廓笔画的宽度
     */
    private void setOutlineStrokeWidth(float width) {
        getPaint().setStrokeWidth(width);
    }

    @Override
    public void setTextColor(int color) {
        // Only delegates; onDraw calls it twice per frame.
        super.setTextColor(color);
    }

    /**
     * 设置轮廓颜色
     */
    public void setOutlineColor(int color) {
        outlineColor = color;
        // Requests a redraw so the new outline colour appears.
        invalidate();
    }

    public void setOutlineWidth(float width) {
        setOutlineStrokeWidth(width);
        // Requests a redraw so the new stroke width appears.
        invalidate();
    }
}
