/*
 * Creates an HTTP PUT for the command's URL through HttpEngine; fillRequestBody returns at once,
 * so the request goes out without an entity.
 */
package com.welvetor.torrevia.http;

import com.welvetor.torrevia.command.BaseHttpRequest;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPut;

public class HttpPutEngine extends HttpEngine {


    public HttpPutEngine(BaseHttpRequest request) {
        super(request);
    }

    @Override
    protected void initTag() {
        tag = HttpPutEngine.class.getSimpleName();
    }

    @Override
    protected void createHttpMethod() {
        httpMethod = new HttpPut(command.getUrl());
    }

    @Override
    protected void fillRequestBody() throws UnsupportedEncodingException {
        return;
    }
}
