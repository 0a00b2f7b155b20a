/*
 * Read-only holder of collection switches and report limits. Only the default constructor exists,
 * so an instance made in this code has both switches false and both limits 0.
 */
package com.renrelor.agent.android.harvest;

/**
 * What the agent collects, as its server configures it.
 */
public class AgentConfig {
    private boolean collect_webview;
    private boolean collect_ajax;
    private int report_max_webview_jsError_count;
    private int report_max_webview_resource_count;

    public boolean isCollect_webview() {
        return collect_webview;
    }

    public boolean isCollect_ajax() {
        return collect_ajax;
    }

    public int getReport_max_webview_jsError_count() {
        return report_max_webview_jsError_count;
    }

    public int getReport_max_webview_resource_count() {
        return report_max_webview_resource_count;
    }
}
