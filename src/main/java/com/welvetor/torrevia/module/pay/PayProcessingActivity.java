/*
 * Shows the pay-result page inherited from PayOkActivity with a processing title, and reports
 * lifecycle events to the NBS performance agent before handing them to the superclass.
 */
package com.welvetor.torrevia.module.pay;

import android.os.Bundle;

import com.welvetor.torrevia.R;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class PayProcessingActivity extends PayOkActivity implements TraceFieldInterface{

    @Override
    protected void initView() {
        // super.initView runs first so that pay_result exists before its text is replaced.
        super.initView();

        pay_result.setText(R.string.pay_processing_page_title);
    }

    /**
     * Empty override, so PayOkActivity's image-loading step is skipped on this page.
     */
    @Override
    protected void initImgLoader() {
    }

    /**
     * Each lifecycle hook notifies the agent with the class name and then calls super.
     */
    @Override
    public void onPostCreate(Bundle  nbsInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(nbsInstanceState);
    }
 
    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }
    @Override
    public void onStart() {
		    NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
		} 
    @Override
    public void onStop() {
		    NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    /**nbs_trace_field*/
    public NBSTraceUnit _nbs_trace;
}
