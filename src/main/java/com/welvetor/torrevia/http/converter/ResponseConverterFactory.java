/*
 * Builds the Retrofit body converters, all sharing one Gson and one HttpDataRequest, so each
 * factory serves only the single request it was created for.
 */
package com.welvetor.torrevia.http.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.welvetor.torrevia.http.request.HttpDataRequest;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class ResponseConverterFactory extends Converter.Factory {

    public static ResponseConverterFactory create(HttpDataRequest request) {
        // Uses a default Gson with no custom settings.
        return create(new Gson(), request);
    }

    public static ResponseConverterFactory create(Gson gson, HttpDataRequest request) {
        return new ResponseConverterFactory(gson, request);
    }

    private final Gson gson;
    private final HttpDataRequest request;

    private ResponseConverterFactory(Gson gson, HttpDataRequest request) {
        // Fails at construction on a null Gson; a null request is accepted.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
        this.request = request;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is looked up for the declared type and passed on, but the converter itself
        // always parses into BaseHttpResponseData.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseConverter(gson, adapter, request);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestConverter(gson, adapter);
    }




}
