/*
 * A POST request that reports no connection check and leaves its URL exactly as set, with no query
 * parameters appended.
 */
package com.welvetor.torrevia.command;

public class HttpCollectDataRequest extends HttpPostRequest {

    @Override
    public boolean isConnectionCheck() {
        return false;
    }

    @Override
    public void buildUrl() {
    }
}
