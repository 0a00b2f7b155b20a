/*
 * Static entry points that receive an OkHttp 2 object as their first argument and return a tracing
 * wrapper in its place. Request and response builders become TracingRequestBuilder or
 * TracingResponseBuilder, calls become TracingCall, and connections opened by OkUrlFactory become
 * HttpURLConnectionExtension. No state is kept between calls.
 */
package com.renrelor.agent.android.instrumentation.okhttp2;

import com.renrelor.agent.android.instrumentation.HttpURLConnectionExtension;
import com.renrelor.agent.android.logging.AgentLog;
import com.renrelor.agent.android.logging.AgentLogManager;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.net.HttpURLConnection;
import java.net.URL;

@SuppressWarnings("unused")
public class OkHttp2Instrumentation {
	private static final AgentLog log = AgentLogManager.getAgentLog();

	private OkHttp2Instrumentation() {
		// Static methods only
	}

	public static Request build(Request.Builder builder) {
		TracingRequestBuilder requestBuilder = new TracingRequestBuilder(builder);
		return requestBuilder.build();
	}

	/**
	 * The real call is created from the client first, then wrapped together with the client and
	 * request it came from.
	 */
	public static Call newCall(OkHttpClient client, Request request) {
		return new TracingCall(client, request, client.newCall(request));
	}

	public static Response.Builder body(Response.Builder builder, ResponseBody body) {
		return new TracingResponseBuilder(builder).body(body);
	}

	public static Response.Builder newBuilder(Response.Builder builder) {
		return new TracingResponseBuilder(builder);
	}

	/**
	 * The factory opens the connection first and the wrapper is returned in its place, so callers
	 * only ever hold the wrapper.
	 */
	public static HttpURLConnection open(OkUrlFactory okUrlFactory, URL url) {
		return new HttpURLConnectionExtension(okUrlFactory.open(url));
	}
}
