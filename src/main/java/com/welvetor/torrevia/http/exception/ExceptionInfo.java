/*
 * Wraps a cause with an HttpCode; the user message is set afterwards through setMsg.
 */
package com.welvetor.torrevia.http.exception;

import com.welvetor.torrevia.http.HttpEngine;

/**
 * A failed request as the loaders report it: the HttpCode (with the http or ErrorCode number set
 * on it) and the message shown to the user.
 */
public class ExceptionInfo extends Exception {

    private HttpEngine.HttpCode code;
    private String msg;

    public ExceptionInfo(Throwable cause, HttpEngine.HttpCode code) {
        super(cause);
        this.code = code;
    }

    public HttpEngine.HttpCode getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns only msg, so until setMsg is called the message is null even though a cause is
     * present.
     */
    @Override
    public String getMessage() {
        return msg;
    }
}
