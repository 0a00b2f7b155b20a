/*
 * Parses JSON into an SmsPojo whose public smscode field takes the matching key. The result is
 * typed Object and must be cast by callers.
 */
package com.welvetor.torrevia.model.pojo;

import com.google.gson.Gson;
import com.renrelor.agent.android.instrumentation.GsonInstrumentation;

public class SmsPojo extends BasePojo{
	
	public String smscode;

	public static Object parseFromJson(String data){
		Gson gson = new Gson();
		if (!((Object) gson instanceof com.renrelor.gson.Gson)) {
			return gson.fromJson(data, SmsPojo.class);
		}
		return GsonInstrumentation.fromJson((com.renrelor.gson.Gson) (Object) gson, data, SmsPojo.class);
	}
	
}
