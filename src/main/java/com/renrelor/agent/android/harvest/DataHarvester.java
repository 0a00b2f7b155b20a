/*
 * Static synchronized methods collect the latest info, basic info, error and resource data of the
 * current page, with each add replacing the previous value, plus a growing list of JS errors.
 * Constructing an instance snapshots all of it under the same class lock, so later adds or a clear
 * leave that instance unchanged. HarvestDispatcher.dispatch queues the instance and then calls
 * clear, so each harvest holds only what was collected since the one before. The session id is set
 * separately, after construction.
 */
package com.renrelor.agent.android.harvest;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the web view data of the current page; an instance is one harvest of it, tagged with
 * its session, which takes over what was collected so far.
 */
public class DataHarvester {
    private static WebViewInfoData infoData;
    private static WebViewBasicInfo basicInfo;
    private static WebViewErrorData errorData;
    private static WebViewResourceData resourceData;
    private static final List<JsErrorData> jsErrors = new ArrayList<JsErrorData>();

    private String sessionId;
    private final WebViewInfoData harvestedInfo;
    private final WebViewBasicInfo harvestedBasicInfo;
    private final WebViewErrorData harvestedError;
    private final WebViewResourceData harvestedResources;
    private final List<JsErrorData> harvestedJsErrors;

    public DataHarvester() {
        // DataHarvester.class is the same lock the static synchronized methods hold, so the
        // snapshot never sees a half-finished add or clear.
        synchronized (DataHarvester.class) {
            harvestedInfo = infoData;
            harvestedBasicInfo = basicInfo;
            harvestedError = errorData;
            harvestedResources = resourceData;
            // The JS error list is copied because clear empties the shared one; the other values
            // are references, so changes made to those objects after harvesting still show.
            harvestedJsErrors = new ArrayList<JsErrorData>(jsErrors);
        }
    }

    public static synchronized void add(WebViewInfoData data) {
        infoData = data;
    }

    public static synchronized void add(WebViewBasicInfo data) {
        basicInfo = data;
    }

    public static synchronized void add(WebViewErrorData data) {
        errorData = data;
    }

    public static synchronized void add(WebViewResourceData data) {
        resourceData = data;
    }

    public static synchronized void addJsError(JsErrorData data) {
        jsErrors.add(data);
    }

    public static synchronized int getJsErrorCount() {
        return jsErrors.size();
    }

    public static synchronized WebViewInfoData getInfoData() {
        return infoData;
    }

    public static synchronized WebViewBasicInfo getBasicInfo() {
        return basicInfo;
    }

    public static synchronized WebViewErrorData getErrorData() {
        return errorData;
    }

    public static synchronized WebViewResourceData getResourceData() {
        return resourceData;
    }

    /** Clears what was collected, once a harvest has been handed on. */
    public static synchronized void clear() {
        infoData = null;
        basicInfo = null;
        errorData = null;
        resourceData = null;
        jsErrors.clear();
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public WebViewInfoData getHarvestedInfo() {
        return harvestedInfo;
    }

    public List<JsErrorData> getHarvestedJsErrors() {
        return harvestedJsErrors;
    }
}
