/*
 * set records the error code and description and stamps the current clock time, so calling it
 * again replaces all three. DataHarvester keeps only the latest instance added.
 */
package com.renrelor.agent.android.harvest;

/**
 * A load error of a web view page.
 */
public class WebViewErrorData {
    private int errorCode;
    private String description;
    private long time;

    public void set(int errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
        this.time = System.currentTimeMillis();
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDescription() {
        return description;
    }
}
