/*
 * Draws a horizontal ruler of fen amounts and turns sideways drags into value changes. mValue
 * holds the amount as a float so a drag can move it by parts of a step; onDraw turns it into a
 * step offset from mMinValue and places ticks around the fixed centre marker. snap rounds to a
 * whole step for the listener and at the end of a drag. mDragging links the touch handling to
 * setCurrentValue so outside values cannot fight the finger, and format gives the yuan text used
 * both for labels and for the listener.
 */
package com.torrevia.core.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

/**
 * A ruler for picking an amount, in fen: one tick per step, a longer tick with the amount in yuan
 * every ten steps, and a marker in the middle on the current value. Dragging it moves the value by
 * whole steps, not under the least value, and tells the listener the new amount in yuan. Values set
 * by the code are not told back.
 */
public class ScaleView extends View {
    public interface OnValueChangeListener {
        void onValueChange(String newValue);
    }

    private static final int LONG_TICK_EVERY = 10;
    private static final int DEFAULT_STEP = 100;

    private final Paint mTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels between two neighbouring ticks; dragging one spacing moves the value by one step.
     */
    private final float mSpacing;

    private int mMinValue;
    private int mStepValue = DEFAULT_STEP;
    /**
     * Current amount in fen; a float so partial steps from successive move events add up.
     */
    private float mValue;
    private float mLastX;
    private boolean mDragging;
    private OnValueChangeListener mListener;

    public ScaleView(Context context) {
        this(context, null);
    }

    public ScaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSpacing = dp(10);
        mTickPaint.setColor(0xFFCCCCCC);
        mTickPaint.setStrokeWidth(dp(1));
        mMarkPaint.setColor(0xFFFF6600);
        mMarkPaint.setStrokeWidth(dp(2));
        mTextPaint.setColor(0xFF999999);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    public void setDefaultValue(int value) {
        setCurrentValue(value);
    }

    public void setStepValue(int stepValue) {
        // Zero or a negative step falls back to DEFAULT_STEP, which keeps the divisions in onDraw
        // and snap away from zero.
        mStepValue = stepValue > 0 ? stepValue : DEFAULT_STEP;
        invalidate();
    }

    public void setMinValue(int minValue) {
        // Negative minimums become 0; the current value is lifted to the new minimum but is not
        // snapped to a step.
        mMinValue = Math.max(0, minValue);
        if (mValue < mMinValue) {
            mValue = mMinValue;
        }
        invalidate();
    }

    /** Ignored during a drag, when the listener's own answer comes back here. */
    public void setCurrentValue(int value) {
        if (mDragging) {
            return;
        }
        // Clamped to the minimum but not snapped, so a value between steps sits between ticks
        // until a drag ends.
        mValue = Math.max(mMinValue, value);
        invalidate();
    }

    public int getCurrentValue() {
        return Math.round(mValue);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) dp(300), widthMeasureSpec);
        int height = resolveSize((int) dp(60), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getWidth() / 2f;
        float bottom = getHeight();
        float shortTick = dp(10);
        float longTick = dp(20);
        // Steps from the minimum to the value, e.g. min 0, step 100, value 250 gives 2.5, so tick
        // 2 sits half a spacing left of the marker.
        float offset = (mValue - mMinValue) / mStepValue;
        // Only ticks within half the width on each side are drawn, e.g. centre 150 px, spacing 10
        // px and offset 2.5 give first 0 (clamped from -13) and last 18.
        int first = (int) Math.max(0, Math.floor(offset - center / mSpacing));
        int last = (int) Math.ceil(offset + center / mSpacing);
        for (int i = first; i <= last; i++) {
            float x = center + (i - offset) * mSpacing;
            // Every LONG_TICK_EVERY-th index, counted after adding the minimum's step index
            // mMinValue / mStepValue, is long and labelled; with min 0 and step 100 the labels
            // read 0, 10, 20 yuan.
            boolean isLong = (mMinValue / mStepValue + i) % LONG_TICK_EVERY == 0;
            canvas.drawLine(x, 0, x, isLong ? longTick : shortTick, mTickPaint);
            if (isLong) {
                canvas.drawText(format(mMinValue + i * mStepValue), x, longTick + dp(14), mTextPaint);
            }
        }
        canvas.drawLine(center, 0, center, bottom - dp(4), mMarkPaint);
    }

    private static String format(float fen) {
        // Rounds to whole fen first; whole yuan print without decimals, e.g. 1200 gives 12 and
        // 12345 gives 123.45.
        long rounded = Math.round(fen);
        if (rounded % 100 == 0) {
            return String.valueOf(rounded / 100);
        }
        return String.format(Locale.US, "%.2f", rounded / 100f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mDragging = true;
                // Keeps the parent from taking the gesture while the ruler is dragged; released
                // again on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mLastX;
                mLastX = event.getX();
                // Moving the finger right lowers the value: dx of -15 px at 10 px spacing and step
                // 100 adds 150 fen, and starting from 0 the listener hears the snapped 200.
                mValue = Math.max(mMinValue, mValue - dx / mSpacing * mStepValue);
                notifyValue(snap(mValue));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The drag ends on a whole step so a tick rests under the marker, and that value
                // is reported once more.
                mValue = snap(mValue);
                mDragging = false;
                notifyValue(mValue);
                invalidate();
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The nearest whole step at or above the least value. */
    private float snap(float value) {
        // Math.round rounds halves up, so 1.5 steps becomes 2; a negative step count is clamped to
        // 0.
        float steps = Math.round((value - mMinValue) / mStepValue);
        return mMinValue + Math.max(0, steps) * mStepValue;
    }

    private void notifyValue(float value) {
        if (mListener != null) {
            mListener.onValueChange(format(value));
        }
    }
}
