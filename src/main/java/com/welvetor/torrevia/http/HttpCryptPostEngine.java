/*
 * Runs an ordinary POST through HttpPostEngine and wraps its result: a CryptHttpPostRequest
 * command gets a CryptHttpResult, and any other request gets an HttpCryptResult.
 */
package com.welvetor.torrevia.http;

import com.welvetor.torrevia.command.BaseHttpRequest;
import com.welvetor.torrevia.command.CryptHttpPostRequest;
import com.welvetor.torrevia.model.pojo.HttpCryptResult;
import com.welvetor.torrevia.model.pojo.HttpResult;
import com.welvetor.torrevia.model.result.CryptHttpResult;

public class HttpCryptPostEngine extends HttpPostEngine {

    /**
     * Kept in this class to choose the result wrapper type in execute.
     */
    private BaseHttpRequest request = null;

    public HttpCryptPostEngine(BaseHttpRequest request) {
        super(request);
        this.request = request;

    }

    @Override
    public HttpResult execute() {
        if (request instanceof CryptHttpPostRequest) {
            return new CryptHttpResult(super.execute());
        } else {
            return new HttpCryptResult(super.execute());
        }
    }

}
