/*
 * Shows the prompt to set a gesture password and wires its single button to
 * SetGestureClickListener. The listener's onClick wraps the move to GestureEditActivity in two
 * tracing layers: NBSEventTraceEngine enter and exit calls, and an AspectJ join point handed to
 * UBCAspectJ. The join point's static description is built once in the class's static initializer
 * and reused on every click.
 */
package com.welvetor.torrevia.module.ucenter.safe.lock;

import android.os.Bundle;
import android.view.View;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.ubc.util.UBCAspectJ;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 首次进入时提示设置手势密码；“立即设置”由 SetGestureClickListener 打开设置页。
 */
public class GestureTipsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_tips);
        setTitle(getString(R.string.gesture_title_set));
        // The listener receives the activity that it calls go and finish on.
        findViewById(R.id.btn_set_gesture).setOnClickListener(new SetGestureClickListener(this));
    }

    /**
     * Click handler on the tips screen; it wraps the navigation in tracing hooks.
     */
    @NBSInstrumented
    static class SetGestureClickListener implements View.OnClickListener {
        /**
         * Filled once by initStaticParts when the class loads; the join point of every click
         * refers to it.
         */
        private static JoinPoint.StaticPart onClickStaticPart = null;
        final GestureTipsActivity activity;

        static {
            initStaticParts();
        }

        // Prepares the join point description used to trace onClick
        private static void initStaticParts() {
            Factory factory = new Factory("GestureTipsActivity.java", SetGestureClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick",
                            "com.welvetor.torrevia.module.ucenter.safe.lock.GestureTipsActivity$SetGestureClickListener", "android.view.View", "v", "",
                            "void"), 25);
        }

        SetGestureClickListener(GestureTipsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            try {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // A fresh join point for each click, with this listener as both this and target
                // and the clicked view as its argument.
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
                // The finally block makes sure the aspect callback and trace exit run even when
                // navigation throws.
                try {
                    // finish comes after go, so the tips screen leaves the back stack once the edit
                    // screen has been started.
                    this.activity.go(GestureEditActivity.class);
                    this.activity.finish();
                } finally {
                    UBCAspectJ.aspectOf().onClick(joinPoint, v);
                    NBSEventTraceEngine.onClickEventExit();
                }
            } catch (Throwable throwable) {
                // The throwable passes through unchanged, with no wrapping exception.
                throw sneakyThrow(throwable);
            }
        }

        // Rethrows any throwable without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is erased at run time, and at the call site T is inferred as
            // RuntimeException, so checked throwables pass without a throws clause.
            throw (T) thrown;
        }
    }
}
