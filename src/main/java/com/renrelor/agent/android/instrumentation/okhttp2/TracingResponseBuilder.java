/*
 * Forwards every OkHttp 2 response-builder setter to the wrapped builder and then returns itself,
 * so a chain of calls keeps going through this object while every value lands in the wrapped one.
 * build also asks the wrapped builder, so the fields inherited from Response.Builder stay unset
 * and are never read.
 */
package com.renrelor.agent.android.instrumentation.okhttp2;

import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

/**
 * A response builder that hands every call to the app's builder, so the response it builds is the
 * app's own.
 */
public class TracingResponseBuilder extends Response.Builder {
	/**
	 * Sole holder of the response's values; a setter not overridden here would write into the
	 * inherited state, which build ignores.
	 */
	private final Response.Builder impl;

	public TracingResponseBuilder(Response.Builder impl) {
		this.impl = impl;
	}

	@Override
	public Response.Builder request(com.squareup.okhttp.Request request) {
		// Returns this rather than impl's result, so the next call in a chain reaches the wrapper
		// again.
		impl.request(request);
		return this;
	}

	@Override
	public Response.Builder protocol(com.squareup.okhttp.Protocol protocol) {
		impl.protocol(protocol);
		return this;
	}

	@Override
	public Response.Builder code(int code) {
		impl.code(code);
		return this;
	}

	@Override
	public Response.Builder message(String message) {
		impl.message(message);
		return this;
	}

	@Override
	public Response.Builder handshake(com.squareup.okhttp.Handshake handshake) {
		impl.handshake(handshake);
		return this;
	}

	@Override
	public Response.Builder header(String name, String value) {
		impl.header(name, value);
		return this;
	}

	@Override
	public Response.Builder addHeader(String name, String value) {
		impl.addHeader(name, value);
		return this;
	}

	@Override
	public Response.Builder removeHeader(String name) {
		impl.removeHeader(name);
		return this;
	}

	@Override
	public Response.Builder headers(com.squareup.okhttp.Headers headers) {
		impl.headers(headers);
		return this;
	}

	@Override
	public Response.Builder body(ResponseBody body) {
		impl.body(body);
		return this;
	}

	@Override
	public Response.Builder networkResponse(Response networkResponse) {
		impl.networkResponse(networkResponse);
		return this;
	}

	@Override
	public Response.Builder cacheResponse(Response cacheResponse) {
		impl.cacheResponse(cacheResponse);
		return this;
	}

	@Override
	public Response.Builder priorResponse(Response priorResponse) {
		impl.priorResponse(priorResponse);
		return this;
	}

	@Override
	public Response build() {
		// A required field left unset makes the wrapped builder fail here exactly as it would
		// without the wrapper.
		return impl.build();
	}
}
