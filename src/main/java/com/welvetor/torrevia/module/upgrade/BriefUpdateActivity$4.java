/*
 * Click listener with the same navigation as the other button on this screen. It starts
 * MainTabActivity through go, finishes the current activity and slides in from the right. Each
 * click is wrapped in a JoinPoint made from ajc$tjp_0, and both UBCAspectJ and the trace engine
 * are notified after the click.
 */
package com.welvetor.torrevia.module.upgrade;

import android.view.View;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.MainTabActivity;
import com.welvetor.ubc.util.UBCAspectJ;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class BriefUpdateActivity$4 implements View.OnClickListener {
	private static JoinPoint.StaticPart ajc$tjp_0 = null;
	final BriefUpdateActivity this$0;

	static {
		// Runs once at class load so that ajc$tjp_0 is ready before the first click creates a
		// JoinPoint from it.
		ajc$preClinit();
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("BriefUpdateActivity.java",
				BriefUpdateActivity$4.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory
				.makeMethodSig("1", "onClick",
						"com.welvetor.torrevia.module.upgrade.BriefUpdateActivity$4",
						"android.view.View", "v", "", "void"), 144);
	}

	BriefUpdateActivity$4(BriefUpdateActivity activity) {
		super();
		this$0 = activity;
	}

	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
		try {
			this.this$0.go(MainTabActivity.class);
			this.this$0.finish();
			// The transition must directly follow finish, or the default exit animation plays
			// instead of the slide.
			this.this$0.overridePendingTransition(R.anim.in_from_right,
					R.anim.out_from_left);
		} finally {
			// The finally block reports the click to UBCAspectJ and closes the trace even when go
			// or finish throws.
			UBCAspectJ.aspectOf().onClick(joinPoint, v);
			NBSEventTraceEngine.onClickEventExit();
		}
	}
}
