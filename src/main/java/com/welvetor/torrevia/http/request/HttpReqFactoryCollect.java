/*
 * Builds the POST request that reports collected statistics, through one lazily created shared
 * factory. The body is the text form of the given CollectReqObj. It is sent without login and
 * without retry, to the fixed collection address held in a static field.
 */
package com.welvetor.torrevia.http.request;

import android.content.Context;

import com.welvetor.torrevia.command.HttpCollectDataRequest;
import com.welvetor.torrevia.entity.pojo.CollectReqObj;

/**
 * 统计数据上报请求工厂
 */
public class HttpReqFactoryCollect {
    private static HttpReqFactoryCollect instance = null;

    private static String collectUrl = "http://stat.collector.example/collect";

    /**
     * Synchronized so that concurrent first calls still create only one factory instance.
     */
    public static synchronized HttpReqFactoryCollect getInstance() {
        if (instance == null) {
            instance = new HttpReqFactoryCollect();
        }
        return instance;
    }

    /**
     * 创建统计数据上报的请求
     *
     * @return
     */
    public HttpCollectDataRequest createCollectRequest(CollectReqObj collectReqObj, Context context) {
        HttpCollectDataRequest spreadRequest = new HttpCollectDataRequest();
        spreadRequest.setContext(context);
        spreadRequest.setNeedAuth(false);// 不需要登录
        // String.valueOf writes the text "null" when collectReqObj is null, and otherwise the
        // object's toString output.
        spreadRequest.setPostData(String.valueOf(collectReqObj));
        spreadRequest.setRetry(false);
        spreadRequest.setSort("POST");
        spreadRequest.setUrl(getCollectUrl());
        spreadRequest.setHost("stat.collector.example");
        return spreadRequest;
    }

    public static synchronized String getCollectUrl() {
        return collectUrl;
    }

}
