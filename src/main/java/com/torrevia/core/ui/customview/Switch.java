/*
 * Paints a CompoundButton as a track filling the padded area with a round thumb, taking
 * isChecked() as its only state. Click handling, toggling and listener calls come from
 * CompoundButton; setChecked is overridden only to redraw, so the picture always follows the
 * state.
 */
package com.torrevia.core.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CompoundButton;

/**
 * An on/off switch drawn as a rounded track with a round thumb: the thumb sits right and the track
 * is coloured while checked. A tap toggles it and tells the OnCheckedChangeListener.
 */
public class Switch extends CompoundButton {
    private static final int COLOR_ON = 0xFF4CD964;
    private static final int COLOR_OFF = 0xFFE5E5E5;
    private static final int COLOR_THUMB = 0xFFFFFFFF;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrack = new RectF();

    public Switch(Context context) {
        this(context, null);
    }

    public Switch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Switch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Clickable so CompoundButton's click handling toggles the state; the default button and
        // background drawables are cleared because onDraw paints everything.
        setClickable(true);
        setFocusable(true);
        setButtonDrawable(null);
        setBackgroundDrawable(null);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 51 by 31 dp plus padding, but resolveSize lets an exact or smaller size from
        // the parent win.
        int width = resolveSize(dp(51) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(dp(31) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // Half the inner height, so the track ends are semicircles, e.g. 31 dp tall gives a 15.5
        // dp radius.
        float radius = (bottom - top) / 2;
        mTrack.set(left, top, right, bottom);
        mPaint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(mTrack, radius, radius, mPaint);
        float inset = dp(2);
        // The thumb is 2 dp smaller than the end radius, leaving a ring of track colour round it,
        // e.g. 13.5 dp on a 31 dp track.
        float thumbRadius = radius - inset;
        // The thumb centre sits on the centre of the right or left rounded end.
        float cx = isChecked() ? right - radius : left + radius;
        mPaint.setColor(COLOR_THUMB);
        canvas.drawCircle(cx, top + radius, thumbRadius, mPaint);
    }

    @Override
    public void setChecked(boolean checked) {
        // onDraw reads isChecked() each time, so invalidating is all a state change needs.
        super.setChecked(checked);
        invalidate();
    }
}
