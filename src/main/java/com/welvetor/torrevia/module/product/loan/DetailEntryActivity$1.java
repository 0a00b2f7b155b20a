/*
 * Click listener for a DetailEntryActivity that copies the clicked view's plain tag into its
 * track_event_tag slot. The static initializer builds one AspectJ static join point when the class
 * loads. Each click pairs that join point with this listener and the view, then hands it to the
 * UBC aspect. The NBS trace engine opens and closes an event around the work, and both exit hooks
 * sit in the finally block, so they still run if the tag copy throws.
 */
package com.welvetor.torrevia.module.product.loan;

import android.view.View;

import com.welvetor.torrevia.R;
import com.welvetor.ubc.util.UBCAspectJ;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class DetailEntryActivity$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final DetailEntryActivity activity;

    DetailEntryActivity$1(DetailEntryActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view,this);
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        try {
            // The tag is copied only when it is non-null, so an untagged view keeps whatever
            // track_event_tag value it already had.
            if(view.getTag() != null) {
                view.setTag(R.id.track_event_tag, view.getTag());
            }
        } finally {
            UBCAspectJ.aspectOf().onClick(joinPoint, view);
            NBSEventTraceEngine.onClickEventExit();
        }

    }

    private static void initJoinPoint() {
        Factory factory = new Factory("DetailEntryActivity.java", DetailEntryActivity$1.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.welvetor.torrevia.module.product.loan.DetailEntryActivity$1", "android.view.View", "v", "", "void"), 35);
    }

    static {
        // This must run before any onClick, because makeJP reads clickJoinPoint; the static block
        // sets it when the class loads.
        initJoinPoint();
    }
}
