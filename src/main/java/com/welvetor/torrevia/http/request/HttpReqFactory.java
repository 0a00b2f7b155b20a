/*
 * Builds HttpDataRequest objects for the shared base URL and for device registration, through a
 * lazily created singleton. Each builder sets the context and the flags before calling setBody,
 * because setBody signs and encodes using them. The base URL is a mutable static behind
 * synchronized accessors, so a change applies to every request built afterwards.
 */
package com.welvetor.torrevia.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.http.HttpTagDispatch;

public class HttpReqFactory {

    /**
     * Starts at the same address as URL_ONLINE and changes only through setREAD_BASE_URL.
     */
    private static String readBaseUrl = "http://app.service.example/";
    public static String URL_ONLINE = "http://app.service.example/";
    public static String URL_TEST3 = "http://app.sit.service.example/";
    public static String URL_TEST_GZ = "http://203.0.113.11/";
    public static String URL_TEST = "http://172.16.1.8:9200/";
    public static String URL_TEST2 = "http://app.test2.service.example/";
    public static String URL_DEV = "http://app.dev.service.example/";

    public static String URL_DEVICE_REGISTER = "http://report.service.example/";
    public static String URL_DEVICE_REGISTER_DEV = "http://172.16.1.8:9990";

    private static HttpReqFactory instance;

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized HttpReqFactory getInstance() {
        if (instance == null) {
            instance = new HttpReqFactory();
        }
        return instance;
    }


    public HttpDataRequest post(ReqObj req, Context context)
    {
        HttpDataRequest postRequest = new HttpDataRequest();

        postRequest.setContext(context);
        postRequest.setNeedAuth(req.needAuth());
        postRequest.setBody(String.valueOf(req));
        postRequest.setUrl(getREAD_BASE_URL());
        postRequest.setTag(HttpTagDispatch.HttpTag.fromString(req.getCmd()));
        return postRequest;
    }

    /**
     * needAuth is always true here, and a null or empty url falls back to the current base URL.
     */
    public HttpDataRequest post(String url, String data, String cmd, Context context)
    {
        HttpDataRequest postRequest = new HttpDataRequest();

        postRequest.setContext(context);
        postRequest.setNeedAuth(true);
        postRequest.setBody(data);
        if (TextUtils.isEmpty(url)) {
            postRequest.setUrl(getREAD_BASE_URL());
        } else
        {
            postRequest.setUrl(url);
        }
        postRequest.setTag(HttpTagDispatch.HttpTag.fromString(cmd));
        return postRequest;
    }

    public HttpDataRequest postDeviceRegister(ReqObj req, Context context) {
        HttpDataRequest request = new HttpDataRequest();
        // Set before setBody so that the body is compressed and Base64-encoded before it is
        // signed, and no token is ever placed in front of it.
        request.setNeedBlackbox(false);
        request.setContext(context);
        request.setNeedAuth(req.needAuth());
        request.setBody(String.valueOf(req));
        // The dev register address is used only when the base URL's text equals URL_TEST exactly.
        // Any other base, including the other test URLs, goes to URL_DEVICE_REGISTER.
        request.setUrl(readBaseUrl.equals(URL_TEST) ?  URL_DEVICE_REGISTER_DEV :  URL_DEVICE_REGISTER);
        request.setHost("report.service.example");
        request.setTag(HttpTagDispatch.HttpTag.fromString(req.getCmd()));
        return request;
    }

    public static synchronized String getREAD_BASE_URL() {
        return readBaseUrl;
    }

    public static synchronized void setREAD_BASE_URL(String READ_BASE_URL) {
        HttpReqFactory.readBaseUrl = READ_BASE_URL;
    }
}
