/*
 * Request type whose toString flattens the extraParams map into the top level of its Gson JSON, so
 * each extra key is sent beside the inherited fields instead of inside a nested object.
 */
package com.welvetor.torrevia.model.pojo;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrelor.agent.android.instrumentation.GsonInstrumentation;

import java.util.Map;
import java.util.Set;

public class ReqObjWithExtraParams extends ReqObj {

	private Map<String, String> extraParams;

	public Map<String, String> getExtraParams() {
		return extraParams;
	}

	public void setExtraParams(Map<String, String> extraParams) {
		this.extraParams = extraParams;
	}

	@Override
	public String toString() {
		Gson gson = new Gson();
		String data;
		if (!((Object) gson instanceof com.renrelor.gson.Gson)) {
			data = gson.toJson(this);
		} else {
			data = GsonInstrumentation.toJson((com.renrelor.gson.Gson) (Object) gson, this);
		}
		JsonParser jsonParser = new JsonParser();
		JsonObject jsonObject = jsonParser.parse(data).getAsJsonObject();
		// The key is present only when extraParams is non-null, since default Gson omits nulls;
		// otherwise the unchanged JSON is returned.
		if(jsonObject.has("extraParams")){
			JsonObject extraParamsObj = jsonObject.getAsJsonObject("extraParams");
			Set<Map.Entry<String, JsonElement>> setEntry = extraParamsObj.entrySet();
			for (Map.Entry<String, JsonElement> entry : setEntry) {
				// add replaces an existing key of the same name, e.g.
				// {"k":"1","extraParams":{"k":"2"}} becomes {"k":"2"}.
				jsonObject.add(entry.getKey(), entry.getValue());
			}
			jsonObject.remove("extraParams");
			return jsonObject.toString();
		}
		return data;
	}

}
