/*
 * An EditText that draws a row of password boxes with one dot per typed character in place of the
 * text. onMeasure derives the height from the width so the boxes come out square. onSizeChanged
 * then computes box size, spacing, radii and paints, running initValue before initPaint. onDraw
 * picks the normal style (one framed strip with dividers) or the split style (separate rounded
 * boxes) from mStyle. onTextChanged records the length for the dots and passes the full text to
 * the PasswordCallback when it reaches six characters.
 */
package com.welvetor.torrevia.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.EditText;

import com.welvetor.torrevia.R;

public class PayPasswordView extends EditText {

    /**
     * Normal style: one outer frame divided into boxes by vertical lines.
     */
    public static final int STYLE_NORMAL = 0;
    /**
     * Split style: separate rounded boxes with spacing between them.
     */
    public static final int STYLE_SPLIT = 1;
    private static final int MAX_PW_AMOUNT = 6;

    /**
     * 支付密码样式，默认是普通样式
     */
    private int mStyle = STYLE_NORMAL;

    /**
     * 依赖外部回调获取到所输入的支付密码、
     */
    private PasswordCallback mCallback;

    /**
     * 密码框宽度、高度
     */
    private int width;
    private int height;

    /**
     * 密码框个数，默认为 6
     */
    private static int DEFAULT_PW_LENGTH = 6;
    /**
     * Number of boxes; onMeasure, initValue and both draw methods divide the width by it.
     */
    private int pwLength = DEFAULT_PW_LENGTH;

    /**
     * 密码边框的宽度
     */
    private float borderPaintWidth;

    /**
     * 密码框分割线的画笔
     */
    private Paint dividerPaint;

    /**
     * 每个密码框的边长
     */
    private float inputBoxSize;

    /**
     * 密码框的边框画笔
     */
    private Paint borderPaint;

    /**
     * 每个小密码框的间距
     */
    private float spacing;

    /**
     * 对应于每个小密码框内的黑点画笔
     */
    private Paint pwPaint;

    /**
     * Radius of each dot, read from resources in initValue.
     */
    private float pwRadius;

    /**
     * 输入的文本框长度
     */
    private int textLenght;

    /**
     * 圆角矩形的圆角半径
     */
    private float rx, ry;

    public interface PasswordCallback {
        void end(String password);
    }

    public PayPasswordView(Context context) {
        super(context);
    }

    public PayPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initPaint() {
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(getResources().getColor(R.color.color_dark_grey_divider_line));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderPaintWidth);

        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(getResources().getColor(R.color.color_dark_grey_divider_line));
        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setStrokeWidth(borderPaintWidth);

        pwPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pwPaint.setColor(Color.BLACK);
        pwPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Changes neither the layout nor the drawing by itself. onMeasure reads the style on every
     * pass, but box sizes are recomputed only in onSizeChanged, so set it before layout.
     */
    public void setStyle(int style) {
        mStyle = style;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;

        // initValue must come first because initPaint reads the stroke width from
        // borderPaintWidth, which initValue sets.
        initValue();
        initPaint();
    }

    private void initValue() {
        pwRadius = getResources().getDimension(R.dimen.common_size_s5);
        spacing = getResources().getDimension(R.dimen.margin_m14);
        rx = getResources().getDimension(R.dimen.common_size_s3);
        ry = rx;

        if (mStyle == STYLE_NORMAL) {
            inputBoxSize = ((float) width - borderPaintWidth) / pwLength;
            borderPaintWidth = 1f;
        } else {
            inputBoxSize = ((float) width - borderPaintWidth - (pwLength - 1) * spacing) / pwLength;
            borderPaintWidth = getResources().getDimension(R.dimen.common_height_h0_67);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so the typed text and cursor are never drawn, only boxes
        // and dots; an unknown style draws nothing at all.
        switch (mStyle) {
            case STYLE_NORMAL:
                drawNormalStyle(canvas);
                break;
            case STYLE_SPLIT:
                drawSplitStyle(canvas);
                break;
            default:
                break;
        }
    }

    private void drawNormalStyle(Canvas canvas) {
        canvas.save();
        // Draws pwLength - 1 dividers, each after shifting one box width, so six boxes get five
        // lines; save and restore keep the shifts from reaching the frame drawn below.
        for (int i = 1; i < pwLength; i++) {
            canvas.translate(inputBoxSize, 0);
            canvas.drawLine(0, 0, 0, inputBoxSize, dividerPaint);
        }
        canvas.restore();

        canvas.drawRect(new RectF(borderPaintWidth / 2, borderPaintWidth / 2, width - borderPaintWidth, inputBoxSize - borderPaintWidth), borderPaint);

        canvas.save();
        // draw password point
        float p = inputBoxSize / 2;
        // One dot per typed character, centred in its box and stepping one box width each time.
        for (int i = 0; i < textLenght; i++) {
            canvas.drawCircle(p, p, pwRadius, pwPaint);
            canvas.translate(inputBoxSize, 0);
        }

        canvas.restore();
    }

    private void drawSplitStyle(Canvas canvas) {
        // The border colour is set again on every frame before the boxes are drawn.
        borderPaint.setColor(getResources().getColor(R.color.color_dark_grey_divider_line));
        // draw rect border
        canvas.save();
        for (int i = 0; i < pwLength; i++) {
            canvas.drawRoundRect(new RectF(borderPaintWidth / 2, borderPaintWidth / 2, inputBoxSize - borderPaintWidth, inputBoxSize - borderPaintWidth), rx, ry, borderPaint);
            // Each step covers a box plus the gap, matching the width split used in onMeasure.
            canvas.translate(inputBoxSize + spacing, 0);
        }
        canvas.restore();

        canvas.save();
        // draw password point
        float p = inputBoxSize / 2;
        for (int i = 0; i < textLenght; i++) {
            canvas.drawCircle(p, p, pwRadius, pwPaint);
            canvas.translate(inputBoxSize + spacing, 0);
        }

        canvas.restore();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // invalidate only schedules a redraw, so the length assigned just after it is what onDraw
        // uses.
        invalidate();

        textLenght = text.toString().length();
        // Fires only when the length equals six, so a seventh character does not fire it again,
        // while deleting one and retyping does.
        if (textLenght == MAX_PW_AMOUNT && mCallback != null) {
            mCallback.end(text.toString());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize;
        if (mStyle == STYLE_NORMAL) {
            // A width of 600 gives a height of 100 for six boxes; heightMeasureSpec is ignored.
            heightSize = (int) Math.ceil((float) widthSize / pwLength); // height == ceil(width / pwLength)
        } else {
            // With 600 width and 12 spacing the five gaps take 60, leaving (600 - 60) / 6 = 90 as
            // the height.
            heightSize = (int) Math.ceil(((float) widthSize - (pwLength - 1) * spacing) / pwLength);
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    public void setPasswordCallback(PasswordCallback callback) {
        mCallback = callback;
    }
}
