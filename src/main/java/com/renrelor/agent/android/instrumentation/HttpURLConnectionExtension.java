/*
 * Decorator over another HttpURLConnection: every overridden call is forwarded to impl. Methods
 * not overridden here act on the superclass's own state, built from the same URL, so only the
 * forwarded ones reach the real connection. The first getResponseCode or getInputStream call
 * triggers measure, which dispatches one HttpTransactionMeasurement to HarvestDispatcher with the
 * URL, method, status and elapsed time. The measured flag is a plain field, so each wrapper is
 * meant for use from one thread.
 */
package com.renrelor.agent.android.instrumentation;

import com.renrelor.agent.android.HarvestDispatcher;
import com.renrelor.agent.android.measurement.http.HttpTransactionMeasurement;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/**
 * Wraps an HttpURLConnection: every call goes to the wrapped connection, and the first response
 * code read is recorded as a transaction measurement.
 */
public class HttpURLConnectionExtension extends HttpURLConnection {
    private final HttpURLConnection impl;
    /**
     * Set when the wrapper is constructed, so the measured time covers everything from wrapping to
     * the first response read, including the caller's setup.
     */
    private final long startTime = System.currentTimeMillis();
    /**
     * Guards measure so that a caller reading both the code and the stream dispatches one
     * measurement, not two.
     */
    private boolean measured;

    public HttpURLConnectionExtension(HttpURLConnection impl) {
        // The superclass needs a URL; using impl's keeps the non-overridden getURL consistent with
        // the wrapped connection.
        super(impl.getURL());
        this.impl = impl;
    }

    @Override
    public void connect() throws IOException {
        impl.connect();
    }

    @Override
    public void disconnect() {
        impl.disconnect();
    }

    @Override
    public boolean usingProxy() {
        return impl.usingProxy();
    }

    @Override
    public void setRequestMethod(String method) throws java.net.ProtocolException {
        impl.setRequestMethod(method);
    }

    @Override
    public String getRequestMethod() {
        return impl.getRequestMethod();
    }

    @Override
    public void setRequestProperty(String key, String value) {
        impl.setRequestProperty(key, value);
    }

    @Override
    public void addRequestProperty(String key, String value) {
        impl.addRequestProperty(key, value);
    }

    @Override
    public String getRequestProperty(String key) {
        return impl.getRequestProperty(key);
    }

    @Override
    public void setDoOutput(boolean doOutput) {
        impl.setDoOutput(doOutput);
    }

    @Override
    public void setDoInput(boolean doInput) {
        impl.setDoInput(doInput);
    }

    @Override
    public void setConnectTimeout(int timeout) {
        impl.setConnectTimeout(timeout);
    }

    @Override
    public void setReadTimeout(int timeout) {
        impl.setReadTimeout(timeout);
    }

    @Override
    public int getConnectTimeout() {
        return impl.getConnectTimeout();
    }

    @Override
    public int getReadTimeout() {
        return impl.getReadTimeout();
    }

    @Override
    public boolean getDoOutput() {
        return impl.getDoOutput();
    }

    @Override
    public void setChunkedStreamingMode(int chunklen) {
        impl.setChunkedStreamingMode(chunklen);
    }

    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
        impl.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setFixedLengthStreamingMode(long contentLength) {
        impl.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setUseCaches(boolean useCaches) {
        impl.setUseCaches(useCaches);
    }

    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {
        impl.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return impl.getOutputStream();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // The stream is fetched before measuring, so an IOException from impl propagates and
        // records no measurement.
        InputStream in = impl.getInputStream();
        measure();
        return in;
    }

    @Override
    public InputStream getErrorStream() {
        return impl.getErrorStream();
    }

    @Override
    public int getResponseCode() throws IOException {
        // Same order as getInputStream: a failed status read records nothing.
        int code = impl.getResponseCode();
        measure();
        return code;
    }

    @Override
    public String getResponseMessage() throws IOException {
        return impl.getResponseMessage();
    }

    @Override
    public String getHeaderField(String name) {
        return impl.getHeaderField(name);
    }

    @Override
    public String getHeaderField(int n) {
        return impl.getHeaderField(n);
    }

    @Override
    public String getHeaderFieldKey(int n) {
        return impl.getHeaderFieldKey(n);
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        return impl.getHeaderFields();
    }

    @Override
    public String getContentType() {
        return impl.getContentType();
    }

    @Override
    public int getContentLength() {
        return impl.getContentLength();
    }

    private void measure() {
        if (measured) {
            return;
        }
        // The flag is set before the status is read, so even a failing read is measured only once.
        measured = true;
        int code;
        try {
            // Calls impl directly instead of this.getResponseCode, which would re-enter measure;
            // -1 marks a status that could not be read.
            code = impl.getResponseCode();
        } catch (IOException e) {
            code = -1;
        }
        long now = System.currentTimeMillis();
        // Elapsed time is in seconds, so 1500 ms between construction and the first read gives
        // 1.5. getContentLength is -1 when the response length is unknown.
        HarvestDispatcher.dispatch(new HttpTransactionMeasurement(impl.getURL().toString(),
                impl.getRequestMethod(), code, 0, startTime, (now - startTime) / 1000.0, 0,
                impl.getContentLength(), null));
    }
}
