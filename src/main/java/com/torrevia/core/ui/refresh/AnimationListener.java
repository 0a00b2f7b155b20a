/*
 * Callback that AnimationTextView calls once its typed text is complete.
 */
package com.torrevia.core.ui.refresh;

/**
 *  AnimationTextView 动画结束回调的接口
 */
public interface  AnimationListener {

    void onAnimationEnd(AnimationTextView animationTextView);
}
