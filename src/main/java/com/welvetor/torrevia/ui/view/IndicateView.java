/*
 * Draws a row of evenly spaced tab labels with a filled bar under the selected one, and turns a
 * tap into a tab choice. onSizeChanged splits the width into equal cells and places the labels and
 * the bar, and onDraw paints the bar and then the labels. A tap either drives an attached
 * ViewPager, whose scroll callbacks then slide the bar, or, when this view's pager listener is not
 * found, animates the bar itself and reports the index. The touch, pager and animation paths share
 * mCurrentIndex, mCurrentIndicatePoint and mRectIndicate. Cell positions are rebuilt only on a
 * size change.
 */
package com.welvetor.torrevia.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.welvetor.torrevia.R;

import java.lang.reflect.Field;
import java.util.List;

public class IndicateView extends View {

    // 默认Tab文字游标颜色
    private static final String DEFAULT_INDICATE_COLOR = "#ff6600";
    // 默认Tab文字普通状态字体颜色
    private static final String DEFALUT_INDICATE_TEXT_NORMAL_COLOR = "#999999";
    // 默认Tab文字选中状态字体颜色
    private static final String DEFAULT_INDICATE_TEXT_SELECTED_COLOR = "#ff6600";

    // 默认游标宽度
    private static final int DEFAULT_INDICATE_WIDTH = 28;
    // 默认游标高度
    private static final int DEFAULT_INDICATE_HEIGHT = 2;
    // 默认游标在当前Tab位置所处的Index
    private static final int DEFAULT_INDICATE_INDEX = 0;
    // 默认字体高度
    private static final int DEFAULT_INDICATE_TEXT_SIZE = 15;
    // 动画时长
    private static final long DEFAULT_INDICATE_ANI_DURATION = 300;
    // 默认的游标距底部距离
    private static final int DEFAULT_PADDING_BOTTOM = 12;
    private static final int DEFAULT_PADDING_TOP = 4;

    // 游标被选中的位置
    private int mCurrentIndex = DEFAULT_INDICATE_INDEX;
    // 动画时长
    private long mAniDuration = DEFAULT_INDICATE_ANI_DURATION;
    /**
     * Bar rectangle in view pixels, recomputed by refreshIndicatePos from mCurrentIndicatePoint
     * and read by drawIndicate.
     */
    private RectF mRectIndicate = new RectF();
    // 游标当前x坐标
    private Point mCurrentIndicatePoint = new Point();
    // 游标目标x坐标
    private Point mTargetIndicatePoint = new Point();
    // 字体画笔
    private Paint mPaintText;
    // 游标画笔
    private Paint mPaintIndicate;
    // tab文字数据
    private String[] mTextArray;
    // 文字位置
    private Point[] mTextPosition;
    // 每个Tab判定区域坐标原点（Text居中）
    private Point[] mTextAreaPosition;
    // 字体颜色
    private int mIndicateColor;
    /**
     * Color of unselected labels; the selected label color is set equal to the bar color both in
     * the constructor and in updateTextColor.
     */
    private int mTextNormalColor;
    private int mTextSelectedColor;
    // 字体大小
    private float mTextSize;
    // 字体的上下偏移
    private float mTextCenterYOffset;
    // 游标高度
    private int mIndicateHeight;
    // 游标宽度
    private int mIndicateWidth;
    /**
     * Width of one tab cell: the view width divided by the label count, in whole pixels. For
     * example, 1081 px over 3 labels gives 360 px cells and leaves 1 px unused at the right.
     */
    private int mTextWidth;
    // 宽度
    private int mWidth;
    // 高度
    private int mHeight;
    // viewpager滑动监听
    private OnPageChangeListener mOnPageChangeListener;
    /**
     * Pager set by setViewPager; taps are sent to it only while its listener list still holds
     * mOnPageChangeListener.
     */
    private ViewPager mViewPager;
    /**
     * Receives index changes from standalone taps, from setDefaultIndex and from pager page
     * selection.
     */
    private OnIndicateChangeListener mOnIndicateChangeListener;
    /**
     * True draws the bar with 20 px corner radii; false draws square corners.
     */
    private boolean hasRound;
    /**
     * Gap in pixels between the bar's bottom edge and the bottom of the view.
     */
    private int mPaddingBottom;

    /**
     * Callback that receives the newly selected tab index.
     */
    public interface OnIndicateChangeListener {
        void onChange(int index);
    }

    public IndicateView(Context context) {
        this(context, null);
    }

    public IndicateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Styled attributes are read by index: 0 bar color, 1 normal text color, 2 bar width, 3 bar
     * height, 4 rounded flag, 5 bottom padding. The dp defaults are converted with dip2px.
     */
    public IndicateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //内部获取自定义属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicateView, defStyleAttr,
                0);
        //游标颜色
        mIndicateColor = a.getColor(0, Color.parseColor
                (DEFAULT_INDICATE_COLOR));
        //普通状态下字体颜色
        mTextNormalColor = a.getColor(1, Color.parseColor
                (DEFALUT_INDICATE_TEXT_NORMAL_COLOR));
        //选择状态下字体颜色
        mTextSelectedColor = mIndicateColor;
        //游标高度
        mIndicateHeight = a.getDimensionPixelSize(3, dip2px
                (DEFAULT_INDICATE_HEIGHT));
        //游标宽度
        mIndicateWidth = a.getDimensionPixelSize(2, dip2px
                (DEFAULT_INDICATE_WIDTH));

        hasRound = a.getBoolean(4, true);
        mPaddingBottom = a.getDimensionPixelSize(5, dip2px
                (DEFAULT_PADDING_BOTTOM));

        // Recycled only after every attribute has been read, and before init, which does not use
        // it.
        a.recycle();

        init();
    }

    private void init() {
        // The text size is always the 15 dp default in pixels; no attribute sets it.
        mTextSize = dip2px(DEFAULT_INDICATE_TEXT_SIZE);

        mPaintIndicate = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintIndicate.setColor(mIndicateColor);
        mPaintIndicate.setStyle(Paint.Style.FILL);

        mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintText.setTextAlign(Paint.Align.CENTER);
        mPaintText.setTextSize(mTextSize);
        mPaintText.setColor(mTextNormalColor);
        // Computed from this paint at this text size and reused for every label.
        mTextCenterYOffset = getTextCenterYOffset(mPaintText.getFontMetrics());

        // Three placeholder labels give the view cells before real data is set.
        setTextArray("Tab", "Tab", "Tab");

        // Clickable, so the view gets the whole touch sequence and onTouchEvent sees ACTION_UP.
        setClickable(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cell layout depends on the new width and height, so labels and bar are placed again on
        // every size change.
        mWidth = w;
        mHeight = h;
        initTextPoint();
        // The bar jumps without animation to the cell of mCurrentIndex; this is where an index set
        // by setDefaultIndex first moves the bar.
        initIndicatePos(mCurrentIndex);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bar is painted first so labels draw over it where they overlap.
        drawIndicate(canvas);
        drawText(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release is handled, so the tab under the lift point is chosen even if the press
        // began in another cell.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int index = getIndexForPosition(event.getX(), event.getY());
            // -1 (outside every cell) and a tap on the tab that is already selected are ignored.
            if (index >= 0 && mCurrentIndex != index) {
                // On the pager path the index, the bar and the listener are updated by the pager
                // callbacks, not here.
                if (checkViewPagerOnPageChangeListener(mViewPager)) {
                    mViewPager.setCurrentItem(index, true);
                } else {//IndicateView单独使用
                    setIndex(index);
                    if (mOnIndicateChangeListener != null) {
                        mOnIndicateChangeListener.onChange(index);
                    }
                }
            }
        }

        // For a clickable view the superclass consumes the event.
        return super.onTouchEvent(event);
    }

    /**
     * 设置Tab数据
     */
    public void setTextArray(String... textArray) {
        // Only stores the labels. Positions for a new count are built on the next onSizeChanged.
        mTextArray = textArray;
    }

    /**
     * 设置默认位置
     */
    public void setDefaultIndex(int index) {
        // Does not move the bar or redraw; the bar reaches this index on the next onSizeChanged.
        mCurrentIndex = index;
        if (mOnIndicateChangeListener != null) {
            mOnIndicateChangeListener.onChange(index);
        }
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Each call adds a new listener object; mOnPageChangeListener keeps only the newest, which
        // is the one the tap check looks for.
        if (this.mViewPager != null) {
            mOnPageChangeListener = new OnPageChangeListener();
            this.mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        }

    }

    public void setOnIndicateChangeListener(OnIndicateChangeListener onIndicateChangeListener) {
        mOnIndicateChangeListener = onIndicateChangeListener;
    }

    public void setIndex(int index) {
        // index must be a valid cell and cells must already exist, because it indexes
        // mTextAreaPosition, which is built in onSizeChanged.
        mCurrentIndex = index;
        // The target refers to the cell's own Point; the animation reads only its x.
        mTargetIndicatePoint = mTextAreaPosition[index];

        //滑动游标
        startAni();

    }

    /**
     * indicatorColor colors the bar and the selected label, and textColor colors the others.
     * drawText sets the paint color on each draw, so invalidate is enough.
     */
    public void updateTextColor(int indicatorColor, int textColor) {
        mIndicateColor = indicatorColor;
        mPaintIndicate.setColor(mIndicateColor);
        mTextSelectedColor = indicatorColor;
        mTextNormalColor = textColor;
        invalidate();
    }

    /**
     * 画游标
     */
    private void drawIndicate(Canvas canvas) {
        if (hasRound) {
            canvas.drawRoundRect(mRectIndicate, 20f, 20f, mPaintIndicate);
        } else {
            canvas.drawRoundRect(mRectIndicate, 0f, 0f, mPaintIndicate);
        }

    }

    /**
     * 画字体
     */
    private void drawText(Canvas canvas) {
        for (int i = 0; i < mTextArray.length; i++) {
            // The highlighted label follows mCurrentIndex, which the pager sets on page selection
            // and not while the bar is still sliding.
            if (i == mCurrentIndex) {
                mPaintText.setColor(mTextSelectedColor);
            } else {
                mPaintText.setColor(mTextNormalColor);
            }
            // x is the cell centre because the paint is centre-aligned; y adds mTextCenterYOffset
            // to the cell's vertical midpoint.
            canvas.drawText(mTextArray[i], mTextPosition[i].x, mTextPosition[i].y +
                    mTextCenterYOffset, mPaintText);
        }
    }

    /**
     * 初始化字体坐标
     */
    private void initTextPoint() {
        mTextPosition = new Point[mTextArray.length];
        mTextAreaPosition = new Point[mTextArray.length];
        mTextWidth = mWidth / mTextArray.length;
        for (int i = 0; i < mTextArray.length; i++) {
            Point pos = new Point();
            // Cell centre: with 360 px cells, label 2 sits at 360*2+180 = 900.
            pos.x = mTextWidth * i + (mTextWidth / 2);
            // Vertical midpoint of the height above the bar's thickness, the same for every label.
            pos.y = (getHeight() - mIndicateHeight) / 2;

            mTextPosition[i] = pos;

            Point pointTextArea = new Point();
            // Left edge of the cell. y stays 0, and the bar uses only x.
            pointTextArea.x = mTextWidth * i;
            mTextAreaPosition[i] = pointTextArea;
        }
    }

    /**
     * 初始化游标位置
     */
    private void initIndicatePos(int position) {
        // Skipped when there are no labels; otherwise position must be a valid cell index.
        if (mTextArray != null && mTextArray.length > 0) {
            Point textAreaPos = mTextAreaPosition[position];
            mCurrentIndicatePoint.x = textAreaPos.x;
            mCurrentIndicatePoint.y = textAreaPos.y;
            refreshIndicatePos();
        }

    }

    /**
     * 刷新游标位置
     */
    private void refreshIndicatePos() {
        // Centres the bar in its cell: with 360 px cells and an 84 px bar, left is the cell x plus
        // 138.
        mRectIndicate.left = mCurrentIndicatePoint.x + (mTextWidth - mIndicateWidth) / 2;
        // Anchored to the bottom, mPaddingBottom above the bottom edge and mIndicateHeight thick.
        mRectIndicate.top = mHeight - mIndicateHeight - mPaddingBottom;
        mRectIndicate.right = mRectIndicate.left + mIndicateWidth;
        mRectIndicate.bottom = mHeight - mPaddingBottom;
        invalidate();

    }

    private float getTextCenterYOffset(Paint.FontMetrics fontMetrics) {
        if (fontMetrics == null) return 0;
        // Font top is negative and bottom positive, and half their absolute sum moves the baseline
        // so the text centres on y. For example, top -20 and bottom 5 give 7.5.
        return (Math.abs(fontMetrics.top + fontMetrics.bottom)) / 2;
    }

    private int getIndexForPosition(float x, float y) {
        // Cells span the full height, so in practice x decides. Returns the first cell that
        // contains the point, or -1 when the point is past the last cell or outside the view.
        for (int i = 0; i < mTextArray.length; i++) {
            RectF rectF = new RectF();
            rectF.left = mTextWidth * i;
            rectF.top = 0;
            rectF.right = rectF.left + mTextWidth;
            rectF.bottom = rectF.top + mHeight;
            if (rectF.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 游标滑动动画
     */
    private void startAni() {
        // Each frame moves the bar's x by the fraction value of the distance that remains from its
        // current x, so the bar lands on the target x when value reaches 1.
        ValueAnimator va = ValueAnimator.ofFloat(0.0f, 1.0f);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float value = (float) animator.getAnimatedValue();
                mCurrentIndicatePoint.x = (int) (mCurrentIndicatePoint.x + (mTargetIndicatePoint.x
                        - mCurrentIndicatePoint.x) * value);
                refreshIndicatePos();
            }
        });
        va.setDuration(mAniDuration);
        va.setInterpolator(new LinearInterpolator());
        va.start();
    }

    //移动游标
    private void scrollIndicate(int position, float positionOffset) {
        // The bar follows the pager: the left edge of the page's cell plus the scrolled fraction
        // of one cell. Position 1 at offset 0.5 with 360 px cells gives 540.
        float d1 = mTextWidth * positionOffset;
        float d2 = position * mTextWidth;
        mCurrentIndicatePoint.x = (int) (d2 + d1);
        refreshIndicatePos();
    }

    /**
     * Sends pager scroll to the bar and page selection to mCurrentIndex and the change listener;
     * scroll state changes are ignored.
     */
    class OnPageChangeListener implements ViewPager.OnPageChangeListener {
        private OnPageChangeListener() {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            scrollIndicate(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            // The label color switches here, once a page is selected, apart from the bar's
            // continuous motion.
            mCurrentIndex = position;
            if (mOnIndicateChangeListener != null) {
                mOnIndicateChangeListener.onChange(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Reads ViewPager's private mOnPageChangeListeners field by reflection and checks whether it
     * contains this view's listener. A null pager, a missing field or any exception gives false,
     * and taps then fall back to standalone mode.
     */
    private boolean checkViewPagerOnPageChangeListener(ViewPager viewPager) {
        if (viewPager == null) {
            return false;
        }
        try {
            Field listener = ViewPager.class.getDeclaredField("mOnPageChangeListeners");
            if (listener == null) return false;
            listener.setAccessible(true);
            Object value = listener.get(viewPager);
            return value != null && value instanceof List && ((List) value).contains
                    (mOnPageChangeListener);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Converts dp to px with the display density, rounded to the nearest pixel: 28 dp at density 3
     * gives 84.5, truncated to 84.
     */
    public int dip2px(float dipValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
