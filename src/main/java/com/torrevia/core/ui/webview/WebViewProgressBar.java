/*
 * Draws a progress bar 3 pixels tall whose filled width is the given percentage of the view's
 * width. setProgress stores the value and invalidates the view so onDraw repaints at the new
 * width.
 */
package com.torrevia.core.ui.webview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.torrevia.core.R;

public class WebViewProgressBar extends View {

    /**
     * Percentage from 0 to 100; ProgressWebView clamps values to at least 5.
     */
    private int progress = 1;
    private static final int HEIGHT = 3;
    private static final int[] colors = new int[]{};
    private Paint paint;

    public WebViewProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewProgressBar(Context context) {
        super(context);
        // ProgressWebView builds the bar through this constructor, which sets up the stroke paint
        // that onDraw uses.
        paint = new Paint(Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(HEIGHT);
        paint.setAntiAlias(true);
        paint.setColor(context.getResources().getColor(R.color.highlight_text_color));
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Multiplies before dividing so integer math keeps precision: a width of 1080 at 40
        // percent gives 432.
        canvas.drawRect(0, 0, getWidth() * progress / 100, HEIGHT, paint);
    }
}
