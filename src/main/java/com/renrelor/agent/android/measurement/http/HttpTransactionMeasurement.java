/*
 * Value object for one HTTP transaction. Its URL, method, status code, start time, total time,
 * byte counts and app data are fixed at construction; the error code is the only value that can
 * change later. Only some fields have getters.
 */
package com.renrelor.agent.android.measurement.http;

/**
 * The measurement of one HTTP transaction that the agent hands to its harvest.
 */
public class HttpTransactionMeasurement {
    private final String url;
    private final String httpMethod;
    private final int statusCode;
    /**
     * The only non-final field, so an error code can be set after the measurement is built; the
     * TracingCall classes pass 0.
     */
    private int errorCode;
    private final long startTime;
    /**
     * In seconds as the TracingCall classes pass it, e.g. 1.25 for 1250 ms, while startTime is
     * their millisecond clock reading.
     */
    private final double totalTime;
    private final long bytesSent;
    private final long bytesReceived;
    private final String appData;

    public HttpTransactionMeasurement(String url, String httpMethod, int statusCode, int errorCode,
            long startTime, double totalTime, long bytesSent, long bytesReceived, String appData) {
        this.url = url;
        this.httpMethod = httpMethod;
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.startTime = startTime;
        this.totalTime = totalTime;
        this.bytesSent = bytesSent;
        this.bytesReceived = bytesReceived;
        this.appData = appData;
    }

    public String getUrl() {
        return url;
    }

    public String getHttpMethod() {
        return httpMethod;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public double getTotalTime() {
        return totalTime;
    }
}
