/*
 * Wraps an OkHttp 3 call so that each response, from execute or enqueue, is timed from the start
 * of the call and sent to HarvestDispatcher as an HttpTransactionMeasurement before the app sees
 * it. The clock is read before the wrapped call starts. Everything else, from cancel to timeout,
 * is answered by the wrapped call.
 */
package com.renrelor.agent.android.instrumentation.okhttp3;

import com.renrelor.agent.android.HarvestDispatcher;
import com.renrelor.agent.android.measurement.http.HttpTransactionMeasurement;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.Timeout;

/**
 * A call that runs the wrapped call and records each response as a transaction measurement.
 */
public class TracingCall implements Call {
	private final OkHttpClient client;
	private final Request request;
	private final Call impl;

	public TracingCall(OkHttpClient client, Request request, Call impl) {
		this.client = client;
		this.request = request;
		this.impl = impl;
	}

	@Override
	public Request request() {
		// Answered by the wrapped call rather than the request field; measure reads the field.
		return impl.request();
	}

	@Override
	public Response execute() throws IOException {
		long start = System.currentTimeMillis();
		// If this throws, measure never runs and no measurement is sent.
		Response response = impl.execute();
		measure(start, response);
		return response;
	}

	@Override
	public void enqueue(final Callback responseCallback) {
		final long start = System.currentTimeMillis();
		impl.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// The app's callback gets this wrapper, not the inner call, so a clone it makes
				// from that call is traced as well.
				responseCallback.onFailure(TracingCall.this, e);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// Measured before the app's callback, so the time leaves out the app's own
				// handling of the response.
				measure(start, response);
				responseCallback.onResponse(TracingCall.this, response);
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

	@Override
	public Timeout timeout() {
		return impl.timeout();
	}

	@Override
	public Call clone() {
		// The copy wraps a fresh clone of the inner call with the same client and request, so a
		// repeated call is measured too.
		return new TracingCall(client, request, impl.clone());
	}

	private void measure(long start, Response response) {
		// Total time is in seconds, e.g. 300 ms gives 0.3. Error code and byte counts are always
		// 0, and the app-data value is null when the header is absent.
		long now = System.currentTimeMillis();
		HarvestDispatcher.dispatch(new HttpTransactionMeasurement(request.url().toString(), request.method(),
				response.code(), 0, start, (now - start) / 1000.0, 0, 0, response.header("X-Renrelor-App-Data")));
	}
}
