/*
 * Draws a filled rounded rectangle, inset from the view's edges by a shadow radius and shifted by
 * an offset, on top of a background drawable chosen by name. If both gradient colours are set, the
 * fill is a linear gradient. Gradient endpoints arrive as ReadableMap x and y fractions, sizes
 * arrive in dp and are stored in pixels, and every value is read only in onDraw.
 */
package com.welvetor.torrevia.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.react.bridge.ReadableMap;
import com.torrevia.core.utils.MobileUtil;

public class GradientShadowView extends View {

    private float mShadowRadius; //阴影半径
    private float mCornerRadius; //圆角半径
    private float mDx, mDy; //阴影水平偏移量,阴影竖直偏移量

    private float mStartX, mStartY, mEndX, mEndY;
    private int mGradientStartColor;
    private int mGradientEndColor;


    public GradientShadowView(Context context) {
        this(context, null);
    }


    public GradientShadowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientShadowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置渐变的起始点：左下角
     *
     * @param gradientStartPoint
     */
    public void setStart(ReadableMap gradientStartPoint) {
        // x and y are fractions of the drawn rectangle's width and height, which onDraw uses to
        // place the gradient's start edges.
        mStartX = (float) gradientStartPoint.getDouble("x");
        mStartY = (float) gradientStartPoint.getDouble("y");
    }

    /**
     * 设置渐变的终点：右上角
     *
     * @param gradientEndPoint
     */
    public void setEnd(ReadableMap gradientEndPoint) {
        mEndX = (float) gradientEndPoint.getDouble("x");
        mEndY = (float) gradientEndPoint.getDouble("y");
    }

    /**
     * 设置阴影样式
     *
     * @param shadowType
     */
    public void setShadowType(String shadowType) {
        int shadowId = 0;
        try {
            // Looks up a drawable named shadow_ plus the given type in the app's own package;
            // getIdentifier returns 0 when none exists, and the background is then left as it was.
            shadowId = getResources().getIdentifier(getContext().getPackageName() + ":drawable/"
                    + "shadow_" + shadowType, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (shadowId > 0) {
            setBackgroundResource(shadowId);
        }
    }

    /**
     * 设置阴影半径
     *
     * @param shadowRadius dp
     */
    public void setShadowRadius(float shadowRadius) {
        // Stored in pixels; onDraw insets the rectangle by this amount on all four sides.
        this.mShadowRadius = MobileUtil.dpToPx(getContext(), shadowRadius);
    }

    /**
     * 设置圆角半径
     *
     * @param cornerRadius dp
     */
    public void setCornerRadius(float cornerRadius) {
        this.mCornerRadius = MobileUtil.dpToPx(getContext(), cornerRadius);
    }

    /**
     * 设置阴影X轴偏移值
     *
     * @param dx
     */
    public void setDx(float dx) {
        mDx = MobileUtil.dpToPx(getContext(), dx);
    }

    /**
     * 设置阴影Y轴偏移值
     *
     * @param dy
     */
    public void setDy(float dy) {
        mDy = MobileUtil.dpToPx(getContext(), dy);
    }

    /**
     * 设置渐变起始色
     *
     * @param gradientStartColor
     */
    public void setGradientStartColor(int gradientStartColor) {
        mGradientStartColor = gradientStartColor;
    }
    /**
     * 设置渐变终点色
     *
     * @param gradientEndColor
     */
    public void setGradientEndColor(int gradientEndColor) {
        mGradientEndColor = gradientEndColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 画圆角矩形
        RectF rF = new RectF(mShadowRadius, mShadowRadius
                , getWidth() - mShadowRadius, getHeight() - mShadowRadius);
        // dx shifts the rectangle right and dy shifts it up; the left and bottom edges then each
        // grow by 1.5px.
        rF.left = rF.left + mDx;
        rF.right = rF.right + mDx;
        rF.top = rF.top - mDy;
        rF.bottom = rF.bottom - mDy;
        rF.left -= 1.5;
        rF.bottom += 1.5;
        Paint mPaint = new Paint();
        //设置抗锯齿
        mPaint.setAntiAlias(true);
        //设置填充样式
        mPaint.setStyle(Paint.Style.FILL);
        // A colour of 0 counts as unset, so a fully transparent black endpoint turns the gradient
        // off and the default Paint colour is used.
        if (mGradientStartColor != 0 && mGradientEndColor != 0) {
            //设置渐变色
            RectF gradientRectF = new RectF();
            // The gradient box is the rectangle trimmed by the start and end fractions; with width
            // 100, start x 0.1 and end x 0.9 it spans left+10 to right-10, and the gradient runs
            // from its bottom-left corner to its top-right corner.
            gradientRectF.left = rF.left + rF.width() * mStartX;
            gradientRectF.top = rF.top + rF.height() * mStartY;
            gradientRectF.right = rF.right - rF.width() * (1 - mEndX);
            gradientRectF.bottom = rF.bottom - rF.height() * (1 - mEndY);
            mPaint.setShader(new LinearGradient(gradientRectF.left, gradientRectF.bottom, gradientRectF.right, gradientRectF.top
                    , mGradientStartColor, mGradientEndColor, Shader.TileMode.CLAMP));
        }
        canvas.drawRoundRect(rF, mCornerRadius, mCornerRadius, mPaint);
    }
}
