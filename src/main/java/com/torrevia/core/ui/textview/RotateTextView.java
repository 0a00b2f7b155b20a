/*
 * Rotates the canvas only around TextView's own drawing; the view's measured size and layout stay
 * as they are.
 */
package com.torrevia.core.ui.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A corner tag: the text is drawn turned by 45 degrees about the view's centre.
 */
public class RotateTextView extends TextView {
    private static final float DEGREES = 45;

    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore keep the rotation to this draw. The background is drawn before onDraw
        // and is not rotated.
        canvas.save();
        canvas.rotate(DEGREES, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
