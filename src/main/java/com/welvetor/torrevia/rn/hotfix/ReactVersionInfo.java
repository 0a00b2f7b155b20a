/*
 * Maps info.json, both the packaged copy and the local one, onto three single-letter fields that
 * Gson reads and writes by name. ReactVersionManager loads and rewrites the local file through it,
 * and the hotfix manager reads the packaged copy's m value to decide whether to copy the assets.
 * The list field goes through a custom adapter, so input Gson rejects there becomes an empty list
 * instead of failing the whole parse.
 */
package com.welvetor.torrevia.rn.hotfix;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;
import com.welvetor.torrevia.entity.BaseData;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 记录本地bundle版本信息的类
 */
public class ReactVersionInfo extends BaseData {
    // field names are the JSON keys
    private String b;
    /**
     * Kept as a string and parsed to an integer by callers; ReactVersionManager falls back to it
     * when the version list is empty.
     */
    private String m;
    @JsonAdapter(DataDeserialize.class)
    private List<String> v;

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public String getB() {
        return b;
    }

    public void setB(String b) {
        this.b = b;
    }

    public List<String> getV() {
        return v;
    }

    public void setV(List<String> v) {
        this.v = v;
    }

    /**
     * Writes the list as List<String> and reads it by reparsing the element's text with a plain
     * Gson. On a JsonSyntaxException it prints the trace and returns an empty ArrayList, so the
     * other fields still load.
     */
    @NBSInstrumented
    public class DataDeserialize implements JsonDeserializer<List>, JsonSerializer<List> {
        @Override
        public JsonElement serialize(List src, Type typeOfSrc, JsonSerializationContext context) {
            return context.serialize(src, new TypeToken<List<String>>() {
            }.getType());
        }

        @Override
        public List deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            List list;
            try {
                Gson gson = new Gson();
                list = NBSGsonInstrumentation.fromJson(gson, json.toString(), new TypeToken<List<String>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                list = new ArrayList<>();
            }
            return list;
        }
    }
}
