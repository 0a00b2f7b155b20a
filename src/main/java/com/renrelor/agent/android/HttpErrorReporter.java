/*
 * report formats the method, URL and status into one line and stores it in a synchronized list
 * that holds at most MAX_ERRORS, dropping the oldest first; it also logs the line at debug level.
 * getErrors returns a copy, so callers can iterate without the lock.
 */
package com.renrelor.agent.android;

import com.renrelor.agent.android.logging.AgentLog;
import com.renrelor.agent.android.logging.AgentLogManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps the HTTP errors (status 400 and up) the agent saw, with their request.
 */
public class HttpErrorReporter {
    private static final AgentLog log = AgentLogManager.getAgentLog();
    private static final int MAX_ERRORS = 100;
    private static final List<String> errors = new ArrayList<String>();

    private HttpErrorReporter() {
    }

    public static void report(String url, String method, int statusCode, String responseBody,
            Map<String, String> params) {
        // For example, method GET, URL u and status 404 give "GET u -> 404".
        String error = method + " " + url + " -> " + statusCode;
        synchronized (errors) {
            if (errors.size() >= MAX_ERRORS) {
                errors.remove(0);
            }
            errors.add(error);
        }
        log.debug("http error " + error);
    }

    public static List<String> getErrors() {
        synchronized (errors) {
            return new ArrayList<String>(errors);
        }
    }
}
