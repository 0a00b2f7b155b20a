/*
 * Mutable record set in one populate call with the page's user agent, network type, URL, timings
 * and usage figures; only the URL and use time have getters. DataHarvester.add keeps the latest
 * instance by reference.
 */
package com.renrelor.agent.android.harvest;

/**
 * Basic facts of one web view page load.
 */
public class WebViewBasicInfo {
    private String userAgent;
    private String networkType;
    private String url;
    private long useTime;
    private long agentStartTime;
    private int usage;
    private long browserStartTime;

    public void populate(String userAgent, String networkType, String url, long useTime,
            long agentStartTime, int usage, long browserStartTime) {
        this.userAgent = userAgent;
        this.networkType = networkType;
        this.url = url;
        this.useTime = useTime;
        this.agentStartTime = agentStartTime;
        this.usage = usage;
        this.browserStartTime = browserStartTime;
    }

    public String getUrl() {
        return url;
    }

    public long getUseTime() {
        return useTime;
    }
}
