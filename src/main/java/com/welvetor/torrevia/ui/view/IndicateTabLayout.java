/*
 * Builds a tab strip inside a FrameLayout from a horizontal LinearLayout of equal-weight
 * TextViews, one per title, with a thin ImageView underline laid over it at the bottom. Call
 * setDefaultPosition, if used, before addTitle, because addTitle reads the default position when
 * it colours the titles and places the underline. A click on a title passes through the tracking
 * aspect into onClickAroundBody and then switchTab. switchTab animates the underline to the new
 * slot, stores the new position and notifies the listener. Title colours change only when the
 * animation ends.
 */
package com.welvetor.torrevia.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.ubc.util.UBCAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * @Description 带选中状态的TAB
 */
public class IndicateTabLayout extends FrameLayout implements View.OnClickListener{

    /**
     * Built once in the static block and reused to make the join point for every onClick.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    private ImageView mLine;
    /**
     * Pixel width of one tab slot, set in initIndicate as the screen width divided by the title
     * count.
     */
    private int mtitleViewWidth;
    private String[] mTitles;
    private Animator mAnimator;
    /**
     * Index of the highlighted tab; it is the initial selection before addTitle and the current
     * selection after it.
     */
    private int defaultPosition;
    /**
     * Offset that centres the underline in a slot, so the underline's x for tab i is lineStartX +
     * i * mtitleViewWidth.
     */
    private float lineStartX = 0;
    private LinearLayout mTitleLayout;
    private OnTabChangeListener mOnTabChangeListener;

    static {
        // Runs at class load, so clickJoinPoint exists before any click can happen.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("IndicateTabLayout.java", IndicateTabLayout.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.welvetor.torrevia.ui.view.IndicateTabLayout", "android.view.View", "v", "", "void"), 158);
    }

    public IndicateTabLayout(Context context) {
        super(context, null);
        initTitleLayout();
    }

    public IndicateTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initTitleLayout();
    }

    public IndicateTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTitleLayout();
    }

    /**
     * An empty array makes initIndicate divide by zero, which throws ArithmeticException.
     */
    public void addTitle(String... titles) {
        mTitles = titles;
        initTitleView();
        initIndicate();
    }

    private void initTitleLayout() {
        mTitleLayout = new LinearLayout(getContext());
        mTitleLayout.setOrientation(LinearLayout.HORIZONTAL);
        mTitleLayout.setBackgroundResource(R.drawable.detail_type_selector);
        addView(mTitleLayout);
    }

    private void initTitleView() {
        for (int i = 0; i < mTitles.length; i++) {
            // A width of 0 with weight 1 splits the strip evenly among the titles.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            TextView title = new TextView(getContext());
            title.setText(mTitles[i]);
            if(i == defaultPosition){
                title.setTextColor(getResources().getColor(R.color.highlight_text_color));
            }else{
                title.setTextColor(getResources().getColor(R.color.label_light_light));
            }
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dialog_btn_textsize));
            title.setGravity(Gravity.CENTER);
            // onClickAroundBody reads this Integer tag to learn which tab was clicked.
            title.setTag(i);
            title.setOnClickListener(this);
            mTitleLayout.addView(title, layoutParams);
        }
    }

    private void switchTab(int position){
        // A click on the already selected tab starts no animation and does not call the listener.
        if(position == defaultPosition){
            return;
        }
        // Example: with a 1080 px screen and 3 titles, the slot is 360, the line is 240 and
        // lineStartX is 60, so tab 2 targets x = 60 + 720 = 780.
        transAni(lineStartX + mtitleViewWidth * position, position);
        // The position and listener update at once, while the title colours change only after the
        // 400 ms animation ends.
        defaultPosition = position;
        if(mOnTabChangeListener != null){
            mOnTabChangeListener.onChange(position);
        }
    }

    /**
     * The value only shapes the view if set before addTitle; later calls change the stored index
     * without moving the underline or recolouring titles.
     */
    public void setDefaultPosition(int position){
        this.defaultPosition = position;
    }

    public void setOnTabChangeListener(OnTabChangeListener tabChangeListener){
        this.mOnTabChangeListener = tabChangeListener;
    }

    private void initIndicate(){
        mLine = new ImageView(getContext());
        mLine.setBackgroundResource(R.drawable.line);
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        float screenWidth = dm.widthPixels;
        // The screen width is used, not this view's width, so the underline lines up with the
        // titles only when the strip spans the full screen; integer division drops the remainder.
        mtitleViewWidth = (int)screenWidth / mTitles.length;
        int lineWidth = mtitleViewWidth * 2 / 3;
        // 2 dp converted to pixels for the underline's thickness.
        int lineHeight = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        LayoutParams layoutParam = new FrameLayout.LayoutParams(lineWidth, lineHeight);
        layoutParam.gravity = Gravity.BOTTOM;
        lineStartX = (mtitleViewWidth - lineWidth)/2.0f;
        // Places the underline on the default tab at once, without animation.
        mLine.setX(lineStartX + defaultPosition * mtitleViewWidth);
        this.addView(mLine, layoutParam);
    }

    private void transAni(final float startX, final int position){
        // Posting runs the animation on the UI thread's queue, after any layout work already
        // queued.
        mLine.post(new Runnable() {
            @Override
            public void run() {
                // Cancelling the running animator also fires its end listener, which recolours the
                // titles for the old target before the new animation later recolours them for the
                // new one.
                if(mAnimator != null && mAnimator.isRunning()){
                    mAnimator.cancel();
                }
                // Animates the "x" property from the line's current x to startX, so a cancelled
                // run continues from wherever the line stopped.
                mAnimator = ObjectAnimator.ofFloat(mLine, "x", startX);
                mAnimator.setDuration(400);
                mAnimator.setInterpolator(new LinearInterpolator());
                mAnimator.start();
                mAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Highlights only the title at position and resets all others to the light
                        // colour.
                        for (int i = 0; i < mTitleLayout.getChildCount(); i++) {
                            if(mTitleLayout.getChildAt(i) != null){
                                TextView tv = (TextView) mTitleLayout.getChildAt(i);
                                if(position == i){
                                    tv.setTextColor(getResources().getColor(R.color.highlight_text_color));
                                }else{
                                    tv.setTextColor(getResources().getColor(R.color.label_light_light));
                                }
                            }
                        }
                        super.onAnimationEnd(animation);
                    }
                });
            }
        });
    }

    /**
     * Ignores clicks on views that are not TextViews or have no Integer tag.
     */
    static final void onClickAroundBody(IndicateTabLayout layout, View v, JoinPoint joinPoint) {
        if(v instanceof TextView){
            Object object = v.getTag();
            if(object != null && object instanceof Integer){
                layout.switchTab((Integer) object);
            }
        }
    }

    // Routes the click through the UBC tracking aspect, which then runs onClickAroundBody.
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            UBCAspectJ aspect = UBCAspectJ.aspectOf();
            Object[] args = new Object[]{this, v, joinPoint};
            aspect.aroundOnClick(new IndicateTabLayoutClickClosure(args).linkClosureAndJoinPoint(69648), v);
        } catch (Throwable throwable) {
            throw sneakyRethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
        // The cast is unchecked, so the original throwable, checked or not, leaves onClick
        // unchanged.
        throw (T) t;
    }

    public interface OnTabChangeListener{

        void onChange(int position);

    }

}
