/*
 * Mutable record, filled in one populate call, with the page URL, position, time, type, message
 * and stack of a script error. DataHarvester.addJsError stores it by reference, so changes after
 * adding still reach a later harvest.
 */
package com.renrelor.agent.android.harvest;

/**
 * A JavaScript error of a web view page.
 */
public class JsErrorData {
    private String url;
    private int lineNumber;
    private int colNumber;
    private long errorTime;
    private String errorType;
    private String errorMsg;
    private String errorStack;

    public void populate(String url, int lineNumber, int colNumber, long errorTime, String errorType,
            String errorMsg, String errorStack) {
        this.url = url;
        this.lineNumber = lineNumber;
        this.colNumber = colNumber;
        this.errorTime = errorTime;
        this.errorType = errorType;
        this.errorMsg = errorMsg;
        this.errorStack = errorStack;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
