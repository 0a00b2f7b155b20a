/*
 * Retrofit service with a single POST call that sends headers, a request body and query parameters
 * to a caller-chosen path. The response arrives as an RxJava Observable of the shared response
 * type.
 */
package com.welvetor.torrevia.http.service;

import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface HttpReqService {
    /**
     * The path argument fills the {path} placeholder and resolves against the Retrofit base URL.
     * Because the query map is marked encoded, its keys and values are sent exactly as given, so
     * callers must encode them first.
     */
    @POST("{path}")
    Observable<BaseHttpResponseData> getResult(@Path("path") String path,
                                               @HeaderMap Map<String, String> headerMap,
                                               @Body RequestBody params,
                                               @QueryMap(encoded = true) Map<String, String> map);

}
