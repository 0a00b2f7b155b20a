/*
 * Builds an HTTP POST for the command's URL and fills its body from the request. The command must
 * be an HttpPostRequest, or the cast in fillRequestBody throws ClassCastException.
 */
package com.welvetor.torrevia.http;

import com.welvetor.torrevia.command.BaseHttpRequest;
import com.welvetor.torrevia.command.HttpCollectDataRequest;
import com.welvetor.torrevia.command.HttpPostRequest;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

public class HttpPostEngine extends HttpEngine {


    public HttpPostEngine(BaseHttpRequest request) {
        super(request);
    }

    @Override
    protected void initTag() {
        tag = HttpPostEngine.class.getSimpleName();

    }

    @Override
    protected void createHttpMethod() {
        httpMethod = new HttpPost(command.getUrl());
    }

    @Override
    protected void fillRequestBody() throws UnsupportedEncodingException {

        // A raw body takes precedence over parameters; it is labelled form data for
        // HttpCollectDataRequest and octet-stream for every other request.
        HttpPostRequest request = (HttpPostRequest) command;
        if (request.getBody() != null) {
            String content = request.getBody();
            StringEntity entity = new StringEntity(content);

            if (command instanceof HttpCollectDataRequest) {
                entity.setContentType("application/x-www-form-urlencoded");
            } else {
                entity.setContentType("application/octet-stream");
            }

            ((HttpPost) httpMethod).setEntity(entity);

        } else {
            // Without a body, getEncodedParams supplies the payload, which is always labelled
            // form-urlencoded.
            String content = request.getEncodedParams();
            StringEntity entity = new StringEntity(content);
            entity.setContentType("application/x-www-form-urlencoded");
            ((HttpPost) httpMethod).setEntity(entity);
        }
    }
}
