/*
 * Refresh header whose background strip widens as the user pulls and then types out an income
 * text. setIncomeTxt stores the text and measures its width with the 13 dp paint. onMoving sets
 * the strip width from that measurement and the pull percent. On first passing a full pull, it
 * hands the text to AnimationTextView. onFinish clears the text after the 800 ms it returns and
 * re-arms the typing for the next pull.
 */
package com.torrevia.core.ui.refresh;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torrevia.core.R;
import com.torrevia.core.utils.LogUtils;
import com.torrevia.core.utils.ViewUtil;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class JybIncomeRefreshHeader extends LinearLayout implements RefreshHeader {
    private final String TAG = getClass().getSimpleName();
    AnimationTextView mTvIncome;
    LinearLayout mLlContent;
    ImageView icon;
    /**
     * Measured width of incomeTxt in pixels, or zero when there is no text.
     */
    private float width = 0;
    private int initWidth = ViewUtil.dip2px(getContext(), 60);
    private String incomeTxt = "";
    Paint paint = new Paint();
    /**
     * Guards the typing so it starts once per pull; onFinish resets it.
     */
    boolean isAnimation = false;


    public JybIncomeRefreshHeader(Context context) {
        super(context);
        View view=  LayoutInflater.from(context).inflate(R.layout.refresh_income_header,this);
        mTvIncome=view.findViewById(R.id.tv_income);
        mLlContent=view.findViewById(R.id.bg_content);
        icon=view.findViewById(R.id.icon);
        paint.setTextSize(ViewUtil.dip2px(context,13));
        // incomeTxt is still empty at this point, so width stays 0 until setIncomeTxt is called.
        if(!TextUtils.isEmpty(incomeTxt)){
            width = paint.measureText(incomeTxt);
        }
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    /**
     * Call this before a pull so the strip can widen; empty or null text resets the extra width to
     * 0.
     */
    public void setIncomeTxt(String income) {
        this.incomeTxt = income;
        if(!TextUtils.isEmpty(income)){
            width = paint.measureText(incomeTxt);
        }else{
            width = 0;
        }
    }

    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
        LogUtils.dTag(TAG, "onInitialized");

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        float clampedPercent = percent > 1 ? 1.0f : percent;
        ViewGroup.LayoutParams layoutParams = mLlContent.getLayoutParams();
        // The width grows from initWidth by the text width times the clamped percent. With a 180
        // px base and 120 px of text, 0.5 gives 240, and anything past 1 stays at 300.
        int pWidth=(int)(initWidth+width*clampedPercent);
        layoutParams.width = pWidth;
        mLlContent.setLayoutParams(layoutParams);
        // Only a pull strictly above 1 starts typing, so an exactly full pull does not.
        if(percent>1&&!isAnimation){
            isAnimation = true ;
            if(mTvIncome!=null){
                if(!TextUtils.isEmpty(incomeTxt)){
                    mTvIncome.setText("");
                    mTvIncome.animateText(incomeTxt);
                }
            }
        }
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {
        LogUtils.dTag(TAG, "onReleased");
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {
        LogUtils.dTag(TAG, "onStartAnimator");
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        LogUtils.dTag(TAG, "onFinish");
        if(mTvIncome!=null){
            // The text is cleared after 800 ms, matching the 800 returned as the finish duration.
            mTvIncome.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTvIncome.setText("");
                }
            },800);
        }
        isAnimation = false;
        return 800;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

}
