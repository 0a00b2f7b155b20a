/*
 * Models one tracked user operation as a mutable bean that Gson turns into JSON. Only sid, op_page
 * and op_type carry @Expose, so a Gson configured to honour that annotation writes just those
 * three, while a default Gson writes every non-null field of the nine. op_page and op_params hold
 * JSON text and are written through the two nested serializers. These parse that text into a real
 * array or object, so it is embedded rather than quoted.
 */
package com.welvetor.ubc.event;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Type;

/**
 * ubc事件对象
 */
public class UBCEvent extends Event {

    @Expose
    private String sid;

    private String op_no;

    private String op_no_prev;

    private String op_time;

    /**
     * Expected to hold a JSON array as text, e.g. ["home","list"], which PageSerializer writes out
     * as that array.
     */
    @Expose
    @JsonAdapter(PageSerializer.class)
    private String op_page;

    private String op_object;

    @JsonAdapter(ParamsSerializer.class)
    private String op_params;

    private String op_result;

    @Expose
    private String op_type;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getOp_no() {
        return op_no;
    }

    public void setOp_no(String op_no) {
        this.op_no = op_no;
    }

    public String getOp_no_prev() {
        return op_no_prev;
    }

    public void setOp_no_prev(String op_no_prev) {
        this.op_no_prev = op_no_prev;
    }

    public String getOp_time() {
        return op_time;
    }

    public void setOp_time(String op_time) {
        this.op_time = op_time;
    }

    public String getOp_page() {
        return op_page;
    }

    public void setOp_page(String op_page) {
        this.op_page = op_page;
    }

    public String getOp_object() {
        return op_object;
    }

    public void setOp_object(String op_object) {
        this.op_object = op_object;
    }

    public String getOp_params() {
        return op_params;
    }

    public void setOp_params(String op_params) {
        this.op_params = op_params;
    }

    public String getOp_result() {
        return op_result;
    }

    public void setOp_result(String op_result) {
        this.op_result = op_result;
    }

    public String getOp_type() {
        return op_type;
    }

    public void setOp_type(String op_type) {
        this.op_type = op_type;
    }

    /**
     * Returns 0 for every argument, so a stable sort leaves UBC events in their existing order.
     */
    @Override
    public int compareTo(@NonNull Event o) {
        return 0;
    }

    @NBSInstrumented
    public class ParamsSerializer implements JsonSerializer<String> {
        @Override
        public JsonElement serialize(String params, Type type, JsonSerializationContext jsonSerializationContext) {
            // A fresh Gson parses the text into a JsonObject, e.g. {"id":5} becomes that object.
            // Malformed text or an array such as [1] throws, and the catch falls back to an empty
            // {}, so bad params still serialize.
            JsonObject jsonParams;
            try {
                Gson gson = new Gson();
                jsonParams = NBSGsonInstrumentation.fromJson(gson, params, JsonObject.class);
            } catch (Exception e) {
                jsonParams = new JsonObject();
            }
            return jsonParams;
        }
    }

    @NBSInstrumented
    public class PageSerializer implements JsonSerializer<String> {
        @Override
        public JsonElement serialize(String page, Type type, JsonSerializationContext jsonSerializationContext) {
            // Same pattern as ParamsSerializer but for arrays: ["a"] stays an array, while {} or
            // unparsable text becomes an empty [].
            JsonArray jsonPage;
            try {
                Gson gson = new Gson();
                jsonPage = NBSGsonInstrumentation.fromJson(gson, page, JsonArray.class);
            } catch (Exception e) {
                jsonPage = new JsonArray();
            }
            return jsonPage;
        }
    }

}
