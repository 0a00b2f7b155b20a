/*
 * Draws a loading spinner made of a grey ring, an orange quarter-arc that travels around it, and
 * an image in the centre. A repeating animator feeds progress from 0 to 1, and each update stores
 * the value and requests a redraw. draw turns progress into the arc's start angle.
 */
package com.torrevia.core.ui.loading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.animation.LinearInterpolator;

import com.torrevia.core.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

@NBSInstrumented
public class BallClipRotateIndicator extends Indicator {
    private int strokeColor=Color.rgb(0x99,0x99,0x99);
    private int arcColor=Color.rgb(0xff,0x6e,0x34);
    private Bitmap alphaMask;
    private float progress;
    public  BallClipRotateIndicator(Context context){
        alphaMask= NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(),R.drawable.loading);
        // extractAlpha keeps only the image's alpha channel, so in draw the image is painted in
        // the paint's current colour rather than its own colours.
        alphaMask=alphaMask.extractAlpha();
    }
    @Override
    public void draw(Canvas canvas, Paint paint) {
        float radius=getWidth()/3;
        float strokeWidth=radius/2;
        float circleX=getWidth()/2;
        float circleY=getHeight()/2;
        //填充图形
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.TRANSPARENT);
        canvas.drawCircle(circleX,circleY,radius,paint);

        canvas.save();
        //绘制圆环
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setColor(strokeColor);
        canvas.drawCircle(circleX,circleY,radius,paint);
        paint.setColor(arcColor);
        canvas.translate(circleX,circleY);
        // Sizes come from the width; for a 90 px square view, radius is 30 and strokeWidth is 15.
        // After translating to the centre, this rectangle is inset by strokeWidth from the view
        // edges, so it spans -30 to 30 and matches the ring's radius.
        RectF rectF = new RectF(-circleX+strokeWidth, -circleY+strokeWidth, circleX +  0-strokeWidth, circleY +  0-strokeWidth);
        // A progress of 0.25 gives a start angle of 90, so the 90-degree arc covers 90 to 180.
        float startAngle=360*(progress);
        canvas.drawArc(rectF, startAngle, 90, false, paint);

        //绘制中心图片
        mPaint.setColor(strokeColor);
        RectF arcRectF = new RectF(-circleX+2*strokeWidth, -circleY+2*strokeWidth, circleX +  0-2*strokeWidth, circleY +  0-2*strokeWidth);
        // The image rectangle is inset by twice strokeWidth, which is -15 to 15 in the example,
        // and paint still holds arcColor here.
        canvas.drawBitmap(alphaMask,null,arcRectF,paint);
    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(1500);
        valueAnimator.setInterpolator(new LinearInterpolator());
        // This gives one full turn every 1500 ms at constant speed, and a repeat count of -1
        // repeats it without end.
        valueAnimator.setRepeatCount(-1);
        addUpdateListener(valueAnimator, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        animators.add(valueAnimator);
        return animators;
    }
}
