/*
 * Holds the layout, clicked view and join point in that order, matching the array built in
 * onClick, and passes them to onClickAroundBody when run.
 */
package com.welvetor.torrevia.ui.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class IndicateTabLayoutClickClosure extends AroundClosure {
    public IndicateTabLayoutClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        IndicateTabLayout.onClickAroundBody((IndicateTabLayout) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
