/*
 * setTimings keeps the script's array, using an empty one for null, and takes its first element as
 * the page URL, so null or empty input leaves url null. populate copies the agent config's web
 * view switch and treats a missing config as off. populate must run before isCollectEnabled is
 * read, or the flag stays false.
 */
package com.renrelor.agent.android.harvest;

import android.net.Uri;

/**
 * The navigation timings of a web view page, as the injected script reports them: the page URL
 * first, then the timing values.
 */
public class WebViewInfoData {
    private String[] timings = new String[0];
    private String url;
    private boolean collectEnabled;

    public void setTimings(String[] timings) {
        this.timings = timings == null ? new String[0] : timings;
        // For example, {"u", "120"} gives url "u"; the array still holds the URL at index 0.
        this.url = this.timings.length > 0 ? this.timings[0] : null;
    }

    public String getUrl() {
        return url;
    }

    /** Only http and https pages are collected; anything else gives null. */
    public String sanitizeUrl(String url) {
        if (url == null) {
            return null;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equals(scheme) || "https".equals(scheme) ? url : null;
    }

    public void populate() {
        collectEnabled = AgentConfigManager.getInstance().getConfig() != null
                && AgentConfigManager.getInstance().getConfig().isCollect_webview();
    }

    public boolean isCollectEnabled() {
        return collectEnabled;
    }

    public String[] getTimings() {
        return timings;
    }
}
