/*
 * Retrofit response converter that reads the body as a BaseHttpResponseData JSON envelope, turns
 * its data into a string, logs request and data, and passes the result to HttpTagDispatch along
 * with the request bound at construction. An empty, unparsable or failing body yields a fresh
 * empty BaseHttpResponseData instead of an exception.
 */
package com.welvetor.torrevia.http.converter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.torrevia.safe.CryptEngine;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.orhanobut.logger.Logger;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

@NBSInstrumented
public class GsonResponseConverter implements Converter<ResponseBody, BaseHttpResponseData> {

    public static final String RES_CRYPT_TRUE = "1";//数据加密标记

    private final HttpDataRequest request;
    private final Gson gson;
    private final TypeAdapter typeAdapter;

    GsonResponseConverter(Gson gson, TypeAdapter typeAdapter, HttpDataRequest request) {
        this.gson = gson;
        this.typeAdapter = typeAdapter;
        this.request = request;
    }

    @Override
    public BaseHttpResponseData convert(ResponseBody value) throws IOException {
        if (value == null) {
            return new BaseHttpResponseData();
        }

        try {
            // string() consumes the whole body, so it can be read only once.
            String json = value.string();
            if (TextUtils.isEmpty(json)) {
                return new BaseHttpResponseData();
            }
            try {
                BaseHttpResponseData result = gson instanceof Gson ? NBSGsonInstrumentation.fromJson(gson,json,BaseHttpResponseData.class) : gson.fromJson(json, BaseHttpResponseData.class);
                if (null == result) {
                    return new BaseHttpResponseData();
                }

                // When crypt is "1", the data's string form is decoded with the request's context;
                // otherwise non-null data is serialized back to a JSON string, so later code
                // always sees data as text, for example {"name":"a"} parsed into an object comes
                // back as the string {"name":"a"}.
                if (null != result.getCrypt() && result.getCrypt().equals(RES_CRYPT_TRUE)) {
                    result.setData(CryptEngine.decode(request.getContext(), result.getData().toString()));
                } else if (null != result.getData()) {
                    result.setData(gson instanceof Gson ? NBSGsonInstrumentation.toJson(gson, result.getData()):gson.toJson(result.getData()));
                }
                Logger.json(request.getOriginalBody());
                if (result.getData() != null) {
                    Logger.json(result.getData().toString());
                } else {
                    Logger.json(gson instanceof Gson ? NBSGsonInstrumentation.toJson(gson, result):gson.toJson(result));
                }
                // The dispatcher gets the decoded envelope, and whatever it returns is what
                // Retrofit delivers to the caller.
                return HttpTagDispatch.dispatch(request,result);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                return new BaseHttpResponseData();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new BaseHttpResponseData();
        }

    }
}
