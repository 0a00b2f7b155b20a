/*
 * Callbacks for a HttpDataRequest outcome: success with result data, failure with code, message
 * and error JSON, or cancellation.
 */
package com.welvetor.torrevia.command;

import com.welvetor.torrevia.http.HttpEngine;

public interface HttpDataResponse {

	public void onHttpRecvOK(final HttpDataRequest request, Object data);

	public void onHttpRecvError(final HttpDataRequest request,
			final HttpEngine.HttpCode errCode, String errStr, String errJson);

	public void onHttpRecvCancelled(final HttpDataRequest request);


}
