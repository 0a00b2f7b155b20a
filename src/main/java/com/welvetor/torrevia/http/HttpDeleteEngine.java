/*
 * Sends an HTTP DELETE to the command's URL through the HttpEngine steps; no body is attached,
 * since fillRequestBody does nothing.
 */
package com.welvetor.torrevia.http;

import com.welvetor.torrevia.command.BaseHttpRequest;

import org.apache.http.client.methods.HttpDelete;

public class HttpDeleteEngine extends HttpEngine {

    public HttpDeleteEngine(BaseHttpRequest request) {
        super(request);
    }

    @Override
    protected void initTag() {
        tag = HttpDeleteEngine.class.getSimpleName();

    }

    @Override
    protected void createHttpMethod() {
        httpMethod = new HttpDelete(command.getUrl());
    }

    @Override
    protected void fillRequestBody() {

    }
}
