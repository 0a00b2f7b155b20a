/*
 * Refresh header that shows frame-by-frame images in a single ImageView. While the user pulls,
 * onMoving picks a frame of the pull animation by drag percent. On release, onStateChanged swaps
 * in the refreshing animation and loops it. onFinish stops that animation and shows the end
 * animation. initView, called from the constructor, loads all three drawables once.
 */
package com.torrevia.core.ui.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torrevia.core.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class JYBStyleRefreshHeader extends LinearLayout implements RefreshHeader {
    ImageView mImageViewRefresh;
    /**
     * The pull animation is never played; onMoving shows its frames one at a time.
     */
    AnimationDrawable mPullAnimationList;
    AnimationDrawable mPullRefreshingAnimationList;
    AnimationDrawable mPullEndAnimationList;

    public JYBStyleRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }


    @Override
    public void setPrimaryColors(int... primaryColors) {
    }

    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // This runs only below a full pull, so the frame index stays under frameCount; 20 frames
        // at percent 0.5 show frame 10. At 1 and beyond, the last frame shown stays.
        if (percent < 1) {
            int frameCount = mPullAnimationList.getNumberOfFrames();
            mImageViewRefresh.setImageDrawable(mPullAnimationList.getFrame((int) (percent * frameCount)));
        }
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {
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
        // Stops the looping refresh animation before swapping in the end animation. The returned
        // 500 is the time in ms handed back to the refresh layout for finishing.
        mPullRefreshingAnimationList.stop();
        mImageViewRefresh.setImageDrawable(mPullEndAnimationList);
        return 500;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            case RefreshReleased:
                //重新启动刷新动画
                mImageViewRefresh.setImageDrawable(mPullRefreshingAnimationList);
                mPullRefreshingAnimationList.start();
                // With one-shot off, the refreshing frames repeat until onFinish stops them.
                mPullRefreshingAnimationList.setOneShot(false);
                break;
            default:
                break;
        }
    }

    /**
     * Inflates the layout into this view and loads the three animations from resources. The casts
     * require each drawable resource to be an animation list.
     */
    private void initView(Context context) {
        //获取LayoutInflater对象
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //解析布局文件
        View view = mInflater.inflate(R.layout.loading_refresh, this);
        //获取ImageView对象
        mImageViewRefresh = (ImageView) view.findViewById(R.id.iv_refresh_header);
        //获取动画资源
        mPullAnimationList = (AnimationDrawable) context.getResources().getDrawable(R.drawable.anim_orange_pull);
        mPullRefreshingAnimationList = (AnimationDrawable) context.getResources().getDrawable(R.drawable.anim_orange_pull_refreshing);
        mPullEndAnimationList = (AnimationDrawable) context.getResources().getDrawable(R.drawable.anim_orange_pull_end);
        //设置图片背景
        mImageViewRefresh.setImageDrawable(mPullAnimationList);
    }
}
