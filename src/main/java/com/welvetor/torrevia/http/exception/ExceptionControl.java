/*
 * Turns any Throwable raised by a request into an ExceptionInfo that carries an
 * HttpEngine.HttpCode category, a numeric code and a message read from the application's string
 * resources. The instanceof checks run top to bottom and the first match wins, so a subclass must
 * stay above its parent. Retrofit HTTP errors keep the server's status code. Socket and connection
 * failures map to ERROR_NO_CONNECT, timeouts and unresolved hosts to ERROR_NET_TIMEOUT, Gson
 * failures to ERROR_PARSE, and anything else to ERROR_UNKNOWN.
 */
package com.welvetor.torrevia.http.exception;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.system.Application;
import com.networkbench.agent.impl.socket.b;

import java.net.BindException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

import retrofit2.HttpException;

public class ExceptionControl {

    /**
     * Never returns null, because every branch assigns exception. Each branch that builds a new
     * ExceptionInfo reads its message through Application.getInstance(), so the application must
     * be set up before any failure is handled.
     */
    public static Exception handleException(Throwable e) {
        Exception exception;

        if (e instanceof HttpException) {             //HTTP错误
            HttpException httpException = (HttpException) e;
            // The category carries the HTTP status reported by Retrofit rather than an ErrorCode
            // constant; for example, a 503 response becomes ERROR_SERVICE_ACCESS with code 503.
            ExceptionInfo exceptionInfo = new ExceptionInfo(e, HttpEngine.HttpCode.ERROR_SERVICE_ACCESS.setHttpCode(httpException.code()));
            httpException.code();
            exceptionInfo.setMsg(Application.getInstance().getApplication().getString(R.string.string_http_service_error));
            exception = exceptionInfo;
        } else if (e instanceof b) {
            ExceptionInfo ex;
            // Gets the same no-network message as the java.net failures below, with
            // ERROR_TINGYUN_EXCEPTION (-6000) as its code.
            ex = new ExceptionInfo(e, HttpEngine.HttpCode.ERROR_NO_CONNECT.setHttpCode(ErrorCode.ERROR_TINGYUN_EXCEPTION));
            ex.setMsg(Application.getInstance().getApplication().getString(R.string.string_http_data_nonet));
            exception = ex;
        } else if (e instanceof BindException) {
            ExceptionInfo ex;
            // BindException, ConnectException, NoRouteToHostException and PortUnreachableException
            // all extend SocketException, so they are tested before the SocketException branch.
            // Moving that branch up would give all of them -5000.
            ex = new ExceptionInfo(e, HttpEngine.HttpCode.ERROR_NO_CONNECT.setHttpCode(ErrorCode.ERROR_BIND_EXCEPTION));
            ex.setMsg(Application.getInstance().getApplication().getString(R.string.string_http_data_nonet));
            exception = ex;
        } else if (e instanceof ConnectException) {
            ExceptionInfo ex;
            ex = new ExceptionInfo(e, HttpEngine.HttpCode.ERROR_NO_CONNECT.setHttpCode(ErrorCode.ERROR_CONNECT_EXCEPTION));
            ex.setMsg(Application.getInstance().getApplication().getString(R.string.string_http_data_nonet));
            exception = ex;
        } else if (e instanceof HttpRetryException) {
            ExceptionInfo ex;
            ex = new ExceptionInfo(e, HttpEngine.HttpCode.ERROR_NO_CONNECT.setHttpCode(ErrorCode.ERROR_HTTPRETRY_EXCEPTION));
            ex.setMsg(Application.getInstance().getApplication().getString(R.string.string_http_data_nonet));
            exception = ex;
        } else if (e instanceof MalformedURLException) {
            ExceptionInfo ex;
            ex = new ExceptionInfo(e, HttpEngine.HttpCode.ERROR_NO_CONNECT.setHttpCode(ErrorCode.ERROR_MALFORMED_URL_EXCEPTION));
            ex.setMsg(Application.getInstance().getApplication().getString(R.string.string_http_data_nonet));
            exception = ex;
        } else if (e instanceof NoRouteToHostException) {
            ExceptionInfo ex;
            ex = new ExceptionInfo(e, HttpEngine.HttpCode.ERROR_NO_CONNECT.setHttpCode(ErrorCode.ERROR_NO_ROUTE_TO_HOST_EXCEPTION));
            ex.setMsg(Application.getInstance().getApplication().getString(R.string.string_http_data_nonet));
            exception = ex;
        } else if (e instanceof PortUnreachableException) {
            ExceptionInfo ex;
            ex = new ExceptionInfo(e, HttpEngine.HttpCode.ERROR_NO_CONNECT.setHttpCode(ErrorCode.ERROR_PORT_UNREACHABLE_EXCEPTION));
            ex.setMsg(Application.getInstance().getApplication().getString(R.string.string_http_data_nonet));
            exception = ex;
        } else if (e instanceof ProtocolException) {
            ExceptionInfo ex;
            ex = new ExceptionInfo(e, HttpEngine.HttpCode.ERROR_NO_CONNECT.setHttpCode(ErrorCode.ERROR_PROTOCOL_EXCEPTION));
            ex.setMsg(Application.getInstance().getApplication().getString(R.string.string_http_data_nonet));
            exception = ex;
        } else if (e instanceof SocketException) {
            ExceptionInfo ex;
            // Reached only by SocketException types not matched by the branches above, and all of
            // them share the generic -5000 code.
            ex = new ExceptionInfo(e, HttpEngine.HttpCode.ERROR_NO_CONNECT.setHttpCode(ErrorCode.ERROR_SOCKET_EXCEPTIO));
            ex.setMsg(Application.getInstance().getApplication().getString(R.string.string_http_data_nonet));
            exception = ex;
        } else if (e instanceof SocketTimeoutException) {
            ExceptionInfo ex;
            // SocketTimeoutException does not extend SocketException, so it still reaches this
            // branch. It shares the timeout message with UnknownHostException, but the two keep
            // distinct codes, -1001 and -1003.
            ex = new ExceptionInfo(e, HttpEngine.HttpCode.ERROR_NET_TIMEOUT.setHttpCode(ErrorCode.ERROR_SOCKET_TIMEOUT_EXCEPTION));
            ex.setMsg(Application.getInstance().getApplication().getString(R.string.string_http_data_connent_timeout));
            exception = ex;
        } else if (e instanceof UnknownHostException) {
            ExceptionInfo ex;
            ex = new ExceptionInfo(e, HttpEngine.HttpCode.ERROR_NET_TIMEOUT.setHttpCode(ErrorCode.ERROR_UNKNOWN_HOST_EXCEPTION));
            ex.setMsg(Application.getInstance().getApplication().getString(R.string.string_http_data_connent_timeout));
            exception = ex;
        } else if (e instanceof UnknownServiceException) {
            ExceptionInfo ex;
            ex = new ExceptionInfo(e, HttpEngine.HttpCode.ERROR_NO_CONNECT.setHttpCode(ErrorCode.ERROR_UNKNOWN_SERVICE_EXCEPTION));
            ex.setMsg(Application.getInstance().getApplication().getString(R.string.string_http_data_nonet));
            exception = ex;
        } else if (e instanceof URISyntaxException) {
            ExceptionInfo ex;
            ex = new ExceptionInfo(e, HttpEngine.HttpCode.ERROR_NO_CONNECT.setHttpCode(ErrorCode.ERROR_URI_SYNTAX_EXCEPTION));
            ex.setMsg(Application.getInstance().getApplication().getString(R.string.string_http_data_nonet));
            exception = ex;
        } else if (e instanceof ExceptionInfo) {      //其他服务器返回的错误
            // Errors already converted pass through with their own code and message, so handling
            // the same error twice returns the same object.
            exception = (ExceptionInfo) e;
        } else if (e instanceof JsonParseException
                || e instanceof JsonSyntaxException) {
            ExceptionInfo exceptionInfo;
            // A Gson failure means a response arrived but could not be read, so it gets
            // ERROR_PARSE with -6001 and the data-failure message instead of a network message.
            exceptionInfo = new ExceptionInfo(e, HttpEngine.HttpCode.ERROR_PARSE.setHttpCode(ErrorCode.ERROR_JSONPARSE_EXCEPTION));
            exceptionInfo.setMsg(Application.getInstance().getApplication().getString(R.string.string_http_data_fail));
            exception = exceptionInfo;
        } else {                                //未知错误
            ExceptionInfo exceptionInfo;
            // No numeric code is attached here; the bare ERROR_UNKNOWN category is used, paired
            // with the unknown-error message.
            exceptionInfo = new ExceptionInfo(e, HttpEngine.HttpCode.ERROR_UNKNOWN);
            exceptionInfo.setMsg(Application.getInstance().getApplication().getString(R.string.string_http_data_unknown));
            exception = exceptionInfo;
        }
        return exception;
    }
}
