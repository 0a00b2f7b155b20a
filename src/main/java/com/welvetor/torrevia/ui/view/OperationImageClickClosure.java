/*
 * An AspectJ around-closure for an image click: run passes the listener, view and join point in
 * its state to OperationImageClickListener.dispatchIconClick and always returns null.
 */
package com.welvetor.torrevia.ui.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OperationImageClickClosure extends AroundClosure {
    /**
     * args becomes the closure's state, and run reads entries 0 to 2 of it.
     */
    public OperationImageClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The args parameter is ignored. The state holds listener, view and join point in the
        // order onClick put them.
        OperationImageClickListener.dispatchIconClick((OperationImageClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
