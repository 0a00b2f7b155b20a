/*
 * Wraps an OkHttp 2 call so that each response it produces, from execute or enqueue, is timed from
 * the moment the call starts and sent to HarvestDispatcher as an HttpTransactionMeasurement before
 * the app sees it. Both paths read the clock first and let the wrapped call do the network work.
 * cancel and the state queries are answered by the wrapped call alone.
 */
package com.renrelor.agent.android.instrumentation.okhttp2;

import com.renrelor.agent.android.HarvestDispatcher;
import com.renrelor.agent.android.measurement.http.HttpTransactionMeasurement;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * A call that runs the wrapped call and records each response as a transaction measurement.
 */
public class TracingCall extends Call {
	private final Request request;
	private final Call impl;

	public TracingCall(OkHttpClient client, Request request, Call impl) {
		super(client, request);
		this.request = request;
		this.impl = impl;
	}

	@Override
	public Response execute() throws IOException {
		long start = System.currentTimeMillis();
		// If the wrapped call throws, measure never runs, so an IOException leaves no measurement
		// behind.
		Response response = impl.execute();
		measure(start, response);
		return response;
	}

	@Override
	public void enqueue(final Callback responseCallback) {
		final long start = System.currentTimeMillis();
		impl.enqueue(new Callback() {
			@Override
			public void onFailure(Request failedRequest, IOException e) {
				// Failures are passed on untouched and record nothing.
				responseCallback.onFailure(failedRequest, e);
			}

			@Override
			public void onResponse(Response response) throws IOException {
				// Measured before the app's callback runs, so the time leaves out the app's own
				// handling of the response.
				measure(start, response);
				responseCallback.onResponse(response);
			}
		});
	}

	@Override
	public void cancel() {
		impl.cancel();
	}

	@Override
	public boolean isExecuted() {
		return impl.isExecuted();
	}

	@Override
	public boolean isCanceled() {
		return impl.isCanceled();
	}

	private void measure(long start, Response response) {
		// Total time is in seconds: a call started at 1000 ms and answered at 2250 ms gives 1.25.
		// Error code and both byte counts are always 0 here, and the app-data value is null when
		// the response lacks that header.
		long now = System.currentTimeMillis();
		HarvestDispatcher.dispatch(new HttpTransactionMeasurement(request.urlString(), request.method(),
				response.code(), 0, start, (now - start) / 1000.0, 0, 0, response.header("X-Renrelor-App-Data")));
	}
}
