/*
 * Click listener that leaves the current screen for MainTabActivity. It opens the main tab screen
 * through the activity's go helper, finishes the current activity and plays the in_from_right /
 * out_from_left slide. The click body runs inside a JoinPoint built from the static part
 * ajc$tjp_0, which UBCAspectJ receives once the body is done.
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
class BriefUpdateActivity$3 implements View.OnClickListener {
	private static JoinPoint.StaticPart ajc$tjp_0 = null;
	final BriefUpdateActivity this$0;
	static {
		// ajc$preClinit runs while the class initialises, so ajc$tjp_0 is set before any onClick
		// builds a join point from it.
		ajc$preClinit();
	}
	private static void ajc$preClinit() {
		Factory factory = new Factory("BriefUpdateActivity.java",
				BriefUpdateActivity$3.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory
				.makeMethodSig("1", "onClick",
						"com.welvetor.torrevia.module.upgrade.BriefUpdateActivity$3",
						"android.view.View", "v", "", "void"), 130);
	}

	BriefUpdateActivity$3(BriefUpdateActivity activity) {
		super();
		this$0 = activity;
	}

	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
		try {
			this.this$0.go(MainTabActivity.class);
			this.this$0.finish();
			// Called right after finish so that the slide animation applies to this activity's
			// exit.
			this.this$0.overridePendingTransition(R.anim.in_from_right,
					R.anim.out_from_left);
		} finally {
			// Because this is in the finally block, the UBC click report and the trace exit run
			// even if navigation throws.
			UBCAspectJ.aspectOf().onClick(joinPoint, v);
			NBSEventTraceEngine.onClickEventExit();
		}
	}
}
