/*
 * Handles taps on an operation image through the UBC aspect, as the close button does. When the
 * closure runs dispatchIconClick, a view with a tag dismisses the dialog at once. It then posts an
 * OperationImageDispatchTask on that view, delayed by the config_iconAnimTime integer in
 * milliseconds, which opens the tag's URL after the close animation has had time to play.
 */
package com.welvetor.torrevia.ui.view;

import android.view.View;

import com.welvetor.torrevia.R;
import com.welvetor.ubc.util.UBCAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class OperationImageClickListener implements View.OnClickListener {
    final OperationDialogFragment fragment;
    /**
     * Set once by the static block and reused for every click's join point.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    
    private static void initJoinPoints() {
        Factory factory = new Factory("OperationDialogFragment.java", OperationImageClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.welvetor.torrevia.ui.view.OperationDialogFragment$3", "android.view.View", "view", "", "void"), 169);
    }

    OperationImageClickListener(OperationDialogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The tag is cast to String because initViews stores the image URL there, and views without a
     * tag are ignored.
     */
    static final void dispatchIconClick(OperationImageClickListener listener, View view, JoinPoint joinPoint) {
        if (view.getTag() != null) {
            String tag = (String) view.getTag();
            listener.fragment.dismissAllowingStateLoss();
            view.postDelayed(new OperationImageDispatchTask(listener, tag), listener.fragment.getResources().getInteger(R.integer.config_iconAnimTime));
        }
    }

    static {
        initJoinPoints();
    }

    // Routes the click through the UBC tracking aspect, which then runs dispatchIconClick.
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            UBCAspectJ aspect = UBCAspectJ.aspectOf();
            Object[] args = new Object[]{this, view, joinPoint};
            aspect.aroundOnClick(new OperationImageClickClosure(args).linkClosureAndJoinPoint(69648), view);
        } catch (Throwable throwable) {
            throw sneakyRethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
        throw (T) t;
    }
}
