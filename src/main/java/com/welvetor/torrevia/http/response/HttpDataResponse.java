/*
 * Callback for how an HTTP data request ends: cancelled, succeeded with a result object, or failed
 * with an engine code and server error text.
 */
package com.welvetor.torrevia.http.response;

import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.request.HttpDataRequest;

public interface HttpDataResponse {

    void onHttpRecvCancelled(HttpDataRequest req);

    void onHttpRecvOK(HttpDataRequest req, Object result);

    void onHttpRecvError(HttpDataRequest req, HttpEngine.HttpCode code, String errorCode, String errorMsg);

}
