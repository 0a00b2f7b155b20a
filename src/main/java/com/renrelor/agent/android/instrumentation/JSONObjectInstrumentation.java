/*
 * Static entry points that build a JSONObject from text and print one back, each passing straight
 * to the matching org.json call; malformed text makes init throw JSONException.
 */
package com.renrelor.agent.android.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONObject calls that the agent routes through itself; they parse and print like JSONObject.
 */
public class JSONObjectInstrumentation {

    private JSONObjectInstrumentation() {
    }

    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }

    public static String toString(JSONObject jsonObject) {
        return jsonObject.toString();
    }
}
