/*
 * OkHttp 3 version of the same static wrapping. Request and response builders and calls are
 * swapped for tracing wrappers, with each method taking the original object as its first argument.
 * No state is kept between calls.
 */
package com.renrelor.agent.android.instrumentation.okhttp3;

import java.net.Proxy;

import com.renrelor.agent.android.logging.AgentLogManager;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.RouteSelector;

@SuppressWarnings("unused")
public class OkHttp3Instrumentation {
	private static final com.renrelor.agent.android.logging.AgentLog log = AgentLogManager.getAgentLog();

	private OkHttp3Instrumentation() {
		// Static methods only
	}

	public static Request build(Request.Builder builder) {
		TracingRequestBuilder tracingRequestBuilder = new TracingRequestBuilder(builder);
		return tracingRequestBuilder.build();
	}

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
	 * Only prints the selector and proxy to standard output; route selection is left as it was and
	 * the agent records nothing.
	 */
	public static void resetNextInetSocketAddressHook(RouteSelector selector, Proxy proxy) {
		System.out.println("lsr: " + selector + "  Proxy:" + proxy);
	}

}
