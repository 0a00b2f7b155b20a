/*
 * Forwards every OkHttp 3 response-builder setter, including the sent and received timestamps, to
 * the wrapped builder and returns itself. Chained calls therefore stay on this object while every
 * value is stored in the wrapped one. build asks the wrapped builder too, so the state inherited
 * from Response.Builder is left empty and never used.
 */
package com.renrelor.agent.android.instrumentation.okhttp3;

import okhttp3.Response;
import okhttp3.ResponseBody;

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
	public Response.Builder request(okhttp3.Request request) {
		// Returns this, not impl's result, so the next call in a chain reaches the wrapper again.
		impl.request(request);
		return this;
	}

	@Override
	public Response.Builder protocol(okhttp3.Protocol protocol) {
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
	public Response.Builder handshake(okhttp3.Handshake handshake) {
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
	public Response.Builder headers(okhttp3.Headers headers) {
		impl.headers(headers);
		return this;
	}

	@Override
	public Response.Builder body(ResponseBody body) {
		impl.body(body);
		return this;
	}

	@Override
	public Response.Builder networkResponse(okhttp3.Response networkResponse) {
		impl.networkResponse(networkResponse);
		return this;
	}

	@Override
	public Response.Builder cacheResponse(okhttp3.Response cacheResponse) {
		impl.cacheResponse(cacheResponse);
		return this;
	}

	@Override
	public Response.Builder priorResponse(okhttp3.Response priorResponse) {
		impl.priorResponse(priorResponse);
		return this;
	}

	@Override
	public Response.Builder sentRequestAtMillis(long sentRequestAtMillis) {
		// Timestamps pass through unchanged; the wrapper sets none of its own.
		impl.sentRequestAtMillis(sentRequestAtMillis);
		return this;
	}

	@Override
	public Response.Builder receivedResponseAtMillis(long receivedResponseAtMillis) {
		impl.receivedResponseAtMillis(receivedResponseAtMillis);
		return this;
	}

	@Override
	public Response build() {
		// A required field left unset makes the wrapped builder fail here just as it would alone.
		return impl.build();
	}
}
