/*
 * Pairs one queued request with the listener for its reply and a start time, all held for the pool
 * that queued them.
 */
package com.welvetor.torrevia.model.pojo;

import com.welvetor.torrevia.command.HttpDataRequest;
import com.welvetor.torrevia.command.HttpDataResponse;

/**
 * One queued request of HttpDataDownloadPool: the request, who hears its answer, and when it was
 * queued.
 */
public class HttpInfo {

    private HttpDataRequest request;
    private HttpDataResponse response;
    /**
     * The constructor does not set this, so it stays 0 until setStartTime is called; a reader must
     * not take 0 as a real time.
     */
    private long startTime;

    public HttpInfo(HttpDataRequest request, HttpDataResponse response) {
        this.request = request;
        this.response = response;
    }

    public HttpDataRequest getRequest() {
        return request;
    }

    public HttpDataResponse getResponse() {
        return response;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
