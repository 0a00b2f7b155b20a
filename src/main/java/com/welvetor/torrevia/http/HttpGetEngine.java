/*
 * Issues an HTTP GET to the command's URL through HttpEngine; the tag is set to this class's
 * simple name, and fillRequestBody is empty because no body is sent.
 */
package com.welvetor.torrevia.http;

import com.welvetor.torrevia.command.BaseHttpRequest;

import org.apache.http.client.methods.HttpGet;

public class HttpGetEngine extends HttpEngine {

    public HttpGetEngine(BaseHttpRequest request) {
        super(request);
    }

    @Override
    protected void initTag() {
        tag = HttpGetEngine.class.getSimpleName();

    }

    @Override
    protected void createHttpMethod() {
        httpMethod = new HttpGet(command.getUrl());
    }

    @Override
    protected void fillRequestBody() {
    }

}
