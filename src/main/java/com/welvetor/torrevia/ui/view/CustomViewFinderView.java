/*
 * Draws the overlay for a barcode scanner view, implementing the library's view-finder interface.
 * It works out a centred square framing rectangle from the view size and screen orientation. Each
 * draw then masks everything outside the frame, draws a thin white border with coloured corner
 * brackets, puts a hint line under the frame and slides a laser bitmap down inside it. In loading
 * mode it also masks the whole view and centres a loading or error text. The frame is rebuilt by
 * onSizeChanged and setupViewFinder, and nothing is drawn until it exists. The laser animates
 * because each drawLaser call schedules the next redraw of the frame area.
 */
package com.welvetor.torrevia.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.welvetor.torrevia.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import me.dm7.barcodescanner.core.DisplayUtils;
import me.dm7.barcodescanner.core.IViewFinder;

@NBSInstrumented
public class CustomViewFinderView extends View implements IViewFinder {

    private final static String TAG = "ViewFinderView";

    /**
     * The laser redraw is requested 1 ms after each draw, so while the laser is on the frame area
     * is redrawn almost continuously.
     */
    private static final long ANIMATION_DELAY = 1L;
    /**
     * This is the floor that findDesiredDimensionInRange applies to the square's side in both
     * orientations.
     */
    private static final int MIN_FRAME_WIDTH = 240;
    private static final int MIN_FRAME_HEIGHT = 240;
    private static final int[] SCANNER_ALPHA = { 0, 64, 128, 192, 255, 192, 128, 64 };
    private static final int POINT_SIZE = 10;
    private static final float PORTRAIT_WIDTH_RATIO = 5f / 8;
    private static final float PORTRAIT_HEIGHT_RATIO = 3f / 8;
    private static final int PORTRAIT_MAX_FRAME_WIDTH = 675; // = 5/8 * 1080
    private static final int PORTRAIT_MAX_FRAME_HEIGHT = 720;
    private static final float LANDSCAPE_WIDTH_RATIO = 5f / 8;
    private static final float LANDSCAPE_HEIGHT_RATIO = 5f / 8;
    private static final int LANDSCAPE_MAX_FRAME_WIDTH = 1200; // = 5/8 * 1920
    private static final int LANDSCAPE_MAX_FRAME_HEIGHT = 675; // = 5/8 * 1080

    private final int mDefaultMaskColor;
    private final int mDefaultBorderColor;
    /**
     * Pixel sizes read from dimensions, with the fractional part truncated by the int cast.
     */
    private final int mDefaultWhiteBorderStrokeWidth;
    // 线条
    private final int mDefaultBorderLineLength;
    // 线条宽度
    private final int mDefaultBorderLineWidth;
    // 激光左右的margin值
    private final int mDefaultLaserMargin;
    // 激光的height
    private final int mDefaultLaserHeight;
    // 文字的marginTop
    private final int mTextMarginTop;
    // 激光每次移动的距离
    private final int mLaserSlideSpace = 5;
    // 激光当前的位置
    protected int mCurrentSlideTop;
    protected Paint mLaserPaint;
    protected Paint mFinderMaskPaint;
    protected Paint mBorderPaint;
    protected Paint mBorderWhitePaint;
    // 文字画笔
    protected Paint mTextPaint;
    // 线条长度
    protected int mBorderLineLength;
    private Rect mFramingRect;
    private Bitmap mLineBitmap;
    private String mText;
    private String mLoadingText;
    /**
     * The text widths are measured once so drawText can centre without measuring on every frame.
     * showErrorTips measures again when the loading text changes.
     */
    private float mTextWidth;
    private float mLoadingTextWidth;
    /**
     * Set by showLoading and cleared by restoreView. It turns on the full-view overlay and freezes
     * the laser.
     */
    private boolean showLoading;
    /**
     * Read by drawLoadint to centre the loading text vertically on the frame.
     */
    private Paint.FontMetricsInt fontMetrics;
    private int scannerAlpha;

    /**
     * Both constructors must assign every final field before calling init, because init builds the
     * paints from those values.
     */
    public CustomViewFinderView(Context context)
    {
        super(context);
        mDefaultMaskColor = getResources().getColor(R.color.viewfinder_mask);//遮罩
        mDefaultBorderColor = getResources().getColor(R.color.button_orange_normal_bg);//线
        mDefaultWhiteBorderStrokeWidth = (int) getResources().getDimension(R.dimen.common_width_w1);
        mDefaultBorderLineLength = (int) getResources().getDimension(R.dimen.common_height_h20);
        mDefaultBorderLineWidth = (int) getResources().getDimension(R.dimen.common_width_w2);
        mDefaultLaserMargin = (int) getResources().getDimension(R.dimen.margin_m10);
        mDefaultLaserHeight = (int) getResources().getDimension(R.dimen.common_height_h5);
        mTextMarginTop = (int) getResources().getDimension(R.dimen.margin_m30);
        init();
    }

    public CustomViewFinderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        Resources resources = getResources();

        mDefaultMaskColor = resources.getColor(R.color.viewfinder_mask);
        mDefaultBorderColor = resources.getColor(R.color.button_orange_normal_bg);
        mDefaultWhiteBorderStrokeWidth = (int) resources.getDimension(R.dimen.common_width_w1);

        // 线条
        mDefaultBorderLineLength = (int) getResources().getDimension(R.dimen.common_height_h20);
        // 线条宽度
        mDefaultBorderLineWidth = (int) getResources().getDimension(R.dimen.common_width_w2);
        // 激光左右的margin值
        mDefaultLaserMargin = (int) getResources().getDimension(R.dimen.margin_m10);
        // 激光的height
        mDefaultLaserHeight = (int) getResources().getDimension(R.dimen.common_height_h5);
        // 文字的marginTop
        mTextMarginTop = (int) getResources().getDimension(R.dimen.margin_m30);

        init();
    }

    /**
     * 初始化 ViewFinderView
     */
    private void init() {
        mLaserPaint = new Paint();
        mLaserPaint.setAntiAlias(true);

        // 遮罩
        mFinderMaskPaint = new Paint();
        mFinderMaskPaint.setColor(mDefaultMaskColor);

        // 边框颜色
        mBorderPaint = new Paint();
        mBorderPaint.setColor(mDefaultBorderColor);

        // 白色边框
        mBorderWhitePaint = new Paint();
        mBorderWhitePaint.setColor(Color.WHITE);

        // 文字颜色
        mTextPaint = new Paint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(getResources().getDimension(R.dimen.text_font_size_f13_5));

        mText = getResources().getString(R.string.scanner_pay_tips);
        mLoadingText = getResources().getString(R.string.scanner_pay_loading_tips);
        // The text size is set first so the measured widths match what drawText renders.
        mTextWidth = mTextPaint.measureText(mText);
        mLoadingTextWidth = mTextPaint.measureText(mLoadingText);
        fontMetrics = mTextPaint.getFontMetricsInt();

        // Desde una imagen local
        mLineBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.scanner_line);

        mBorderLineLength = mDefaultBorderLineLength;
    }

    /**
     * 设置扫描的激光线颜色
     * 
     * @param laserColor color
     */
    public void setLaserColor(int laserColor) {
        mLaserPaint.setColor(laserColor);
    }

    /**
     * 设置遮罩的颜色
     * 
     * @param maskColor maskColor
     */
    public void setMaskColor(int maskColor) {
        mFinderMaskPaint.setColor(maskColor);
    }

    /**
     * 设置边框线条颜色
     * 
     * @param borderColor color
     */
    public void setBorderColor(int borderColor) {
        mBorderPaint.setColor(borderColor);

    }

    /**
     * 设置边框线条的宽度
     * 
     * @param width width
     */
    public void setBorderStrokeWidth(int width) {
        mBorderPaint.setStrokeWidth(width);
    }

    /**
     * 设置边框线条的长度
     * 
     * @param length length
     */
    public void setBorderLineLength(int length) {
        mBorderLineLength = length;
    }

    /**
     * The scanner view library asks these of every view finder. This one keeps its own look, so it
     * takes only what changes its drawing: the laser on or off, the border alpha and rounded
     * corners. The offset and the square frame need nothing here, the frame is always square.
     */
    private boolean mLaserEnabled = true;

    @Override
    public void setLaserEnabled(boolean isLaserEnabled) {
        // Redraws so the change shows. When disabled, drawLaser returns before scheduling the next
        // redraw, which also stops the animation loop.
        mLaserEnabled = isLaserEnabled;
        invalidate();
    }

    @Override
    public void setBorderCornerRounded(boolean isBorderCornersRounded) {
        mBorderPaint.setStrokeJoin(isBorderCornersRounded ? Paint.Join.ROUND : Paint.Join.BEVEL);
    }

    @Override
    public void setBorderAlpha(float alpha) {
        // Maps 0..1 to 0..255 with truncation, so 0.5 gives 127.
        mBorderPaint.setAlpha((int) (255 * alpha));
    }

    @Override
    public void setBorderCornerRadius(int borderCornersRadius) {
        mBorderPaint.setPathEffect(new android.graphics.CornerPathEffect(borderCornersRadius));
    }

    @Override
    public void setViewFinderOffset(int offset) {
    }

    @Override
    public void setSquareViewFinder(boolean isSquareViewFinder) {
    }

    @Override
    public void setupViewFinder() {
        // Rebuilds the frame for the current size and redraws.
        updateFramingRect();
        invalidate();
    }

    @Override
    public Rect getFramingRect() {
        return mFramingRect;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Until the first size change or setupViewFinder, there is no frame and nothing is drawn.
        if (getFramingRect() == null) {
            return;
        }

        // The order matters: the loading overlay is drawn last so it covers the mask, border, text
        // and laser.
        drawViewFinderMask(canvas);
        drawViewFinderBorder(canvas);
        drawText(canvas);
        drawLaser(canvas);
        if(showLoading) {
            drawLoadint(canvas);
        }
    }

    public void showLoading()
    {
        // Only sets the flag and does not invalidate, so it shows on the next draw.
        showLoading = true;
    }

    public void showErrorTips(String errorMsg){
        // Changes the text the loading overlay shows but does not turn the overlay on.
        mLoadingText = errorMsg;
        mLoadingTextWidth = mTextPaint.measureText(mLoadingText);
    }

    public void restoreView(){
        showLoading = false;
    }

    private void drawLoadint(Canvas canvas)
    {
        Rect frame = getFramingRect();
        // Centres the glyph box on the frame, where fontMetrics.top is negative and bottom
        // positive. For a frame from 400 to 1075 with top -40 and bottom 10, the baseline is (1475
        // + 30) / 2 = 752, which puts the text centre at 737.
        int baseline = (frame.bottom + frame.top - fontMetrics.bottom - fontMetrics.top) / 2;
        // Drawn over the earlier mask, so outside the frame the mask colour is layered twice and
        // the inside of the frame gets it once.
        canvas.drawRect(0, 0, canvas.getWidth(),canvas.getHeight(), mFinderMaskPaint);

        canvas.drawText(mLoadingText, (canvas.getWidth() - mLoadingTextWidth) / 2f, baseline, mTextPaint);

    }

    private void drawText(Canvas canvas)
    {
        Rect frame = getFramingRect();
        // Centred horizontally, with the baseline mTextMarginTop below the frame bottom.
        canvas.drawText(mText, (canvas.getWidth() - mTextWidth) / 2f, frame.bottom + mTextMarginTop, mTextPaint);
    }

    public void drawViewFinderMask(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        Rect framingRect = getFramingRect();

        // A full-width band above the frame, left and right strips at the frame's height, and a
        // full-width band below. The frame interior stays clear and the rectangles do not overlap.
        canvas.drawRect(0, 0, width, framingRect.top, mFinderMaskPaint);
        canvas.drawRect(0, framingRect.top, framingRect.left, framingRect.bottom, mFinderMaskPaint);
        canvas.drawRect(framingRect.right, framingRect.top, width, framingRect.bottom, mFinderMaskPaint);
        canvas.drawRect(0, framingRect.bottom, width, height, mFinderMaskPaint);
    }

    public void drawViewFinderBorder(Canvas canvas) {
        // The white border is four strips of mDefaultWhiteBorderStrokeWidth inside the frame
        // edges. Each corner bracket is then an L made of one vertical and one horizontal
        // rectangle, mDefaultBorderLineLength long and mDefaultBorderLineWidth thick, drawn after
        // the strips so it lies on top.
        Rect frame = getFramingRect();

        //白边框
        //左
        canvas.drawRect(frame.left, frame.top, frame.left + mDefaultWhiteBorderStrokeWidth, frame.bottom, mBorderWhitePaint);

        //上
        canvas.drawRect(frame.left, frame.top, frame.right, frame.top + mDefaultWhiteBorderStrokeWidth, mBorderWhitePaint);

        //右
        canvas.drawRect(frame.right - mDefaultWhiteBorderStrokeWidth, frame.top, frame.right, frame.bottom, mBorderWhitePaint);

        //下
        canvas.drawRect(frame.left, frame.bottom - mDefaultWhiteBorderStrokeWidth, frame.right, frame.bottom, mBorderWhitePaint);

        //线条
        //左上
        canvas.drawRect(frame.left, frame.top, frame.left + mDefaultBorderLineWidth, frame.top + mDefaultBorderLineLength, mBorderPaint);
        canvas.drawRect(frame.left, frame.top, frame.left + mDefaultBorderLineLength, frame.top + mDefaultBorderLineWidth, mBorderPaint);

        //左下
        canvas.drawRect(frame.left, frame.bottom - mDefaultBorderLineWidth, frame.left + mDefaultBorderLineLength, frame.bottom, mBorderPaint);
        canvas.drawRect(frame.left, frame.bottom - mDefaultBorderLineLength, frame.left + mDefaultBorderLineWidth, frame.bottom, mBorderPaint);

        //右上
        canvas.drawRect(frame.right - mDefaultBorderLineLength, frame.top, frame.right, frame.top + mDefaultBorderLineWidth, mBorderPaint);
        canvas.drawRect(frame.right - mDefaultBorderLineWidth, frame.top, frame.right, frame.top + mDefaultBorderLineLength, mBorderPaint);

        //右下
        canvas.drawRect(frame.right - mDefaultBorderLineWidth, frame.bottom - mDefaultBorderLineLength, frame.right, frame.bottom, mBorderPaint);
        canvas.drawRect(frame.right - mDefaultBorderLineLength, frame.bottom - mDefaultBorderLineWidth, frame.right, frame.bottom, mBorderPaint);
    }

    public void drawLaser(Canvas canvas) {
        Rect frame = getFramingRect();
        // Returning here skips postInvalidateDelayed, so the repeated redraws stop while the laser
        // is off.
        if (!mLaserEnabled) {
            return;
        }
        // 扫描动画
        if (!showLoading) {
            // While loading, the laser stays where it is but is still drawn and the redraws go on.
            mCurrentSlideTop += mLaserSlideSpace;
        }

        // The laser wraps to the top once its top edge passes 5 px above the frame bottom. In a
        // 400..1075 frame it steps 405, 410 and so on up to 1070, and then 1075 resets it to 400.
        if (mCurrentSlideTop > frame.bottom - mLaserSlideSpace) {
            mCurrentSlideTop = frame.top;
        }
        // The laser is inset by mDefaultLaserMargin on both sides, and the whole bitmap is scaled
        // into this rectangle.
        Rect rect = new Rect(frame.left + mDefaultLaserMargin, mCurrentSlideTop, frame.right - mDefaultLaserMargin, mCurrentSlideTop
                + mDefaultLaserHeight);
        canvas.drawBitmap(mLineBitmap, null, rect, mLaserPaint);

        // Only the frame area is invalidated, which is enough for the laser to move.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // By the time this runs, getWidth and getHeight already return the new size.
        updateFramingRect();
    }

    public synchronized void updateFramingRect() {
        Point viewResolution = new Point(getWidth(), getHeight());
        // 扫描框为正方形，宽高取同一个值
        int size;
        // Both branches use the same 5/8 width ratio with their own cap, and landscape is also
        // limited by 5/8 of the height. A 1080-wide portrait view gives 675, a 720-wide view gives
        // 450, a 320-wide view gives 200, which is raised to 240, and a 1920 by 1080 landscape view
        // gives 675.
        int orientation = DisplayUtils.getScreenOrientation(getContext());
        // Every orientation other than portrait, undefined included, takes the landscape branch.
        if (orientation != Configuration.ORIENTATION_PORTRAIT) {
            size = Math.min(findDesiredDimensionInRange(LANDSCAPE_WIDTH_RATIO, viewResolution.x, MIN_FRAME_WIDTH, LANDSCAPE_MAX_FRAME_WIDTH),
                    findDesiredDimensionInRange(LANDSCAPE_HEIGHT_RATIO, viewResolution.y, MIN_FRAME_HEIGHT, LANDSCAPE_MAX_FRAME_HEIGHT));
        } else {
            size = findDesiredDimensionInRange(LANDSCAPE_WIDTH_RATIO, viewResolution.x, MIN_FRAME_WIDTH, PORTRAIT_MAX_FRAME_WIDTH);
        }

        // Centres the square, with integer division leaving any odd pixel on the right or bottom.
        // A 1080 by 1920 portrait view with size 675 gets left 202 and top 622.
        int leftOffset = (viewResolution.x - size) / 2;
        int topOffset = (viewResolution.y - size) / 2;

        mFramingRect = new Rect(leftOffset, topOffset, leftOffset + size, topOffset + size);
        // The laser restarts at the top of the new frame.
        mCurrentSlideTop = mFramingRect.top;
    }

    /**
     * Scales the resolution by the ratio, truncates the result and clamps it into [hardMin,
     * hardMax].
     */
    private static int findDesiredDimensionInRange(float ratio, int resolution, int hardMin, int hardMax) {
        int dim = (int) (ratio * resolution);
        if (dim < hardMin) {
            return hardMin;
        }
        if (dim > hardMax) {
            return hardMax;
        }
        return dim;
    }
}
