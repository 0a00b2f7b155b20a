/*
 * Handles clicks on the dialog's close button. Each click is turned into a join point and handed
 * to the UBC aspect together with an OperationCloseClickClosure. When the closure runs, it calls
 * dismissDialog, which dismisses the fragment through dismissAllowingStateLoss, so the fragment's
 * dismiss callback fires as well.
 */
package com.welvetor.torrevia.ui.view;

import android.view.View;

import com.welvetor.ubc.util.UBCAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class OperationCloseClickListener implements View.OnClickListener {
    final OperationDialogFragment fragment;
    /**
     * Set once by the static block and reused to build the join point for every click.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    
    private static void initJoinPoints() {
        Factory factory = new Factory("OperationDialogFragment.java", OperationCloseClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.welvetor.torrevia.ui.view.OperationDialogFragment$1", "android.view.View", "view", "", "void"), 101);
    }

    OperationCloseClickListener(OperationDialogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Reached only through the closure, and the view and join point are not used.
     * dismissAllowingStateLoss lets the dismissal go through even after the activity has saved its
     * state.
     */
    static final void dismissDialog(OperationCloseClickListener listener, View view, JoinPoint joinPoint) {
        listener.fragment.dismissAllowingStateLoss();
    }

    static {
        initJoinPoints();
    }

    // Routes the click through the UBC tracking aspect, which then runs dismissDialog.
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            UBCAspectJ aspect = UBCAspectJ.aspectOf();
            Object[] args = new Object[]{this, view, joinPoint};
            aspect.aroundOnClick(new OperationCloseClickClosure(args).linkClosureAndJoinPoint(69648), view);
        } catch (Throwable throwable) {
            throw sneakyRethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
        throw (T) t;
    }
}
