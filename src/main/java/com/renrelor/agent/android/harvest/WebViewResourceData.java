/*
 * Accumulates resource rows in insertion order, skipping null rows, and hands out the live list.
 * collect only stamps the current time and gathers nothing itself.
 */
package com.renrelor.agent.android.harvest;

import java.util.ArrayList;
import java.util.List;

/**
 * The resources a web view page loaded, one row of values each.
 */
public class WebViewResourceData {
    private final List<String[]> resources = new ArrayList<String[]>();
    private long collectTime;

    public void addResource(String[] resource) {
        if (resource != null) {
            resources.add(resource);
        }
    }

    public void collect() {
        collectTime = System.currentTimeMillis();
    }

    public List<String[]> getResources() {
        return resources;
    }
}
