/*
 * Sends a request whose extra key/value pairs are lifted into the top level of the JSON body
 * instead of staying nested.
 */
package com.welvetor.torrevia.entity.pojo;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

public class ReqObjWithExtraParams extends ReqObj {

    private Map<String, String> extraParams; //附加字段

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }


    /**
     * Serializes with Gson, then parses the text back so each extraParams entry can be copied onto
     * the root object and the nested map removed. For example, {"a":1,"extraParams":{"b":"2"}}
     * becomes {"a":1,"b":"2"}.
     */
    @Override
    public String toString() {
        Gson gson = new Gson();
        String body =gson.toJson(this);
        JsonParser parser = new JsonParser();
        JsonObject rawObj = parser.parse(body).getAsJsonObject();
        // Gson leaves null fields out by default, so with no map set the key is absent and the
        // plain body is returned. An extra whose key matches an existing field replaces that
        // field's value.
        if(rawObj.has("extraParams")){
            JsonObject extras = rawObj.getAsJsonObject("extraParams");
            for(Map.Entry<String, JsonElement> entry : extras.entrySet()) {
                rawObj.add(entry.getKey(), entry.getValue());
            }
            rawObj.remove("extraParams");
            return rawObj.toString();
        }
        return body;
    }
}
