/*
 * Immutable record of one HTTP transaction. The constructor takes every value, and the timestamp
 * is stamped separately from the clock.
 */
package com.renrelor.agent.android.api.common;

/**
 * One HTTP transaction as the agent records it.
 */
public class TransactionData {
    private final long timestamp;
    private final String url;
    private final String httpMethod;
    private final String carrier;
    /**
     * time is a float duration whose unit is set by the caller.
     */
    private final float time;
    private final int statusCode;
    private final int errorCode;
    private final long bytesReceived;
    private final long bytesSent;
    private final String appData;
    private final String wanType;

    public TransactionData(String url, String httpMethod, String carrier, float time, int statusCode,
            int errorCode, long bytesReceived, long bytesSent, String appData, String wanType) {
        // The clock is read at construction, so a record built after the response marks when it
        // was recorded, not when the request started.
        this.timestamp = System.currentTimeMillis();
        this.url = url;
        this.httpMethod = httpMethod;
        this.carrier = carrier;
        this.time = time;
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.bytesReceived = bytesReceived;
        this.bytesSent = bytesSent;
        this.appData = appData;
        this.wanType = wanType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUrl() {
        return url;
    }

    public String getHttpMethod() {
        return httpMethod;
    }

    public float getTime() {
        return time;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public long getBytesReceived() {
        return bytesReceived;
    }

    public long getBytesSent() {
        return bytesSent;
    }

    public String getAppData() {
        return appData;
    }
}
