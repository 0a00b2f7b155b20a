/*
 * Has the same tel, scene and extras fields as VerifyCodePojo, but no getCmd override, so the
 * command comes from ReqObj as inherited. parseFromJson returns an Object that callers cast to
 * VerifyCodeReq.
 */
package com.welvetor.torrevia.model.pojo;

import com.google.gson.Gson;
import com.renrelor.agent.android.instrumentation.GsonInstrumentation;

public class VerifyCodeReq extends ReqObj{

	private String tel;
	private String scene;
	/**
	 * Nested object that stays null unless it is set or present in the parsed JSON.
	 */
	private ExtraPojo extras;
	
	public static Object parseFromJson(String data){
		Gson gson = new Gson();
		if (!((Object) gson instanceof com.renrelor.gson.Gson)) {
			return gson.fromJson(data, VerifyCodeReq.class);
		}
		return GsonInstrumentation.fromJson((com.renrelor.gson.Gson) (Object) gson, data, VerifyCodeReq.class);
	}
	
	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getScene() {
		return scene;
	}

	public void setScene(String scene) {
		this.scene = scene;
	}

	public ExtraPojo getExtras() {
		return extras;
	}

	public void setExtras(ExtraPojo extras) {
		this.extras = extras;
	}
	
}
