/*
 * Activity opened by a push click that gives BaseOpenClickActivity the launching intent's data URI
 * as its extra data, and reports its lifecycle steps to NBS tracing.
 */
package com.welvetor.torrevia.push.huawei;

import android.net.Uri;
import android.os.Bundle;

import com.welvetor.torrevia.push.BaseOpenClickActivity;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class HwOpenClickActivity extends BaseOpenClickActivity  implements
        TraceFieldInterface {

    /**
     * Returns null when the intent has no data URI, otherwise the full URI string.
     */
    @Override
    public String getExtraData() {
        Uri uri = getIntent().getData();

        return uri == null ? null : uri.toString();
    }

    /**
     * Each lifecycle override reports to tracing first, then calls the superclass.
     */
    public void onPostCreate(Bundle paramBundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(paramBundle);
    }

    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * Public trace unit field tied to TraceFieldInterface; nothing in this class sets it.
     */
    public NBSTraceUnit _nbs_trace;
}
