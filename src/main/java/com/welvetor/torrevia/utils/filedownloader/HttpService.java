/*
 * Retrofit GET for any URL; @Streaming keeps the body unbuffered, and the Response wrapper exposes
 * status and headers.
 */
package com.welvetor.torrevia.utils.filedownloader;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * 下载
 *
 */
public interface HttpService {

    @Streaming
    @GET
    Observable<Response<ResponseBody>> downloadFile(@Url String url);
}
