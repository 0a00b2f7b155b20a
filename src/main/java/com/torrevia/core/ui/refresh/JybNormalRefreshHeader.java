/*
 * Refresh header with a clover icon and a loading label inside a strip that widens as the user
 * pulls. onMoving steps through the clover frames by pull percent and grows the strip toward the
 * label's measured width. On first passing a full pull, it types the label, shows the last frame
 * and spins the icon. onFinish shows a success or failure label, stops the spin and re-arms the
 * trigger for the next pull. It then clears the label shortly after. onStateChanged also sets the
 * success label on reaching the finish state.
 */
package com.torrevia.core.ui.refresh;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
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

public class JybNormalRefreshHeader extends LinearLayout implements RefreshHeader {
    private final String TAG = getClass().getSimpleName();
    AnimationTextView mTvLab;
    ImageView icon;
    LinearLayout mLlContent;
    /**
     * Label typed while refreshing; its measured width sets how far the strip widens.
     */
    private String labTxt = "加载中...";
    boolean isAnimation = false;
    private float width = 0;
    private int initWidth = ViewUtil.dip2px(getContext(), 60);
    Paint paint = new Paint();
    AnimationDrawable animationDrawable;
    Animation rotateFast;
    public JybNormalRefreshHeader(Context context) {
        super(context);
        animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.anim_clover_refresh);
        View view=  LayoutInflater.from(context).inflate(R.layout.refresh_normal_header, this);
        mTvLab=view.findViewById(R.id.tv_income);
        mLlContent=view.findViewById(R.id.bg_content);
        icon=view.findViewById(R.id.icon);
        paint.setTextSize(ViewUtil.dip2px(context,13));
        //添加文本后，增加了个间隔
        if(!TextUtils.isEmpty(labTxt)){
            width = paint.measureText(labTxt)+ViewUtil.dip2px(getContext(),3);
        }
        initAnimation(context);
    }

    private void initAnimation(Context context){
        // Rotation used while refreshing; the linear interpolator keeps its speed constant.
        rotateFast = AnimationUtils.loadAnimation(context, R.anim.anim_rotate_clover);

        LinearInterpolator linearInterpolator = new LinearInterpolator();
        rotateFast.setInterpolator(linearInterpolator);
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
        int fNum = animationDrawable.getNumberOfFrames();
        // Frames change only between 10% and 100% pull; with 10 frames, 0.45 shows frame 4, and
        // the index stays under the frame count.
        if(percent<1&&percent>0.1){
            int currNum = (int) (fNum*percent);
            icon.setImageDrawable(animationDrawable.getFrame(currNum));
        }
        float clampedPercent = percent > 1 ? 1.0f : percent;
        ViewGroup.LayoutParams layoutParams = mLlContent.getLayoutParams();
        // Example: a 180 px base and a 130 px label width give 245 at half pull, and at most 310.
        int pWidth=(int)(initWidth+width*clampedPercent);
        layoutParams.width = pWidth;
        mLlContent.setLayoutParams(layoutParams);
        if(percent>1&&!isAnimation){
            isAnimation = true;
            if(mTvLab!=null){
                if(!TextUtils.isEmpty(labTxt)){
                    mTvLab.setText("");
                    mTvLab.animateText(labTxt);
                }
            }
            if(rotateFast != null ){
                // Shows the last clover frame and then spins it with the loaded rotation.
                icon.setImageDrawable(animationDrawable.getFrame(fNum-1));
                icon.setAnimation(rotateFast);
                icon.startAnimation(rotateFast);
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
        // Reset first so the next pull past full starts the typing and spin again.
        isAnimation=false;
        if(success){
            mTvLab.setText("加载成功");
        }else{
            mTvLab.setText("加载失败");
        }
        // clearAnimation stops the spin. The label is then cleared after 750 ms, before the 800 ms
        // finish duration returned below runs out.
        icon.clearAnimation();
        icon.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mTvLab!=null){
                    mTvLab.setText("");
                }
            }
        },750);
        return 800;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Acts only once the rotation has begun, so before the first full pull nothing is
        // restarted.
        if (rotateFast!=null && icon!=null && rotateFast.hasStarted()) {
            icon.clearAnimation();
            icon.startAnimation(rotateFast);
        }
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (oldState != newState) {
            // Shows the success label on every change into RefreshFinish, whatever result onFinish
            // received.
            if (newState == RefreshState.RefreshFinish) {
                mTvLab.setText("加载成功");
            }
        }
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

}
