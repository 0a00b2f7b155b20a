/*
 * Keeps the app's OkHttp 3 Request.Builder and builds from it, so the request returned is exactly
 * the one that builder makes.
 */
package com.renrelor.agent.android.instrumentation.okhttp3;

import okhttp3.Request;

/**
 * Builds the request of a traced call from the app's builder.
 */
public class TracingRequestBuilder {
	private final Request.Builder impl;

	public TracingRequestBuilder(Request.Builder impl) {
		this.impl = impl;
	}

	public Request build() {
		return impl.build();
	}
}
