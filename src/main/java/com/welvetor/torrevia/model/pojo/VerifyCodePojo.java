/*
 * Request object carrying tel, scene and an ExtraPojo on top of ReqObj. It can also be built from
 * JSON by parseFromJson, which returns Object.
 */
package com.welvetor.torrevia.model.pojo;

import com.google.gson.Gson;
import com.renrelor.agent.android.instrumentation.GsonInstrumentation;

public class VerifyCodePojo extends ReqObj{

	private String tel;
	private String scene;
	/**
	 * Nested object that stays null unless it is set or present in the parsed JSON.
	 */
	private ExtraPojo extras;
	
	

	public static Object parseFromJson(String data){
		Gson gson = new Gson();
		if (!((Object) gson instanceof com.renrelor.gson.Gson)) {
			return gson.fromJson(data, VerifyCodePojo.class);
		}
		return GsonInstrumentation.fromJson((com.renrelor.gson.Gson) (Object) gson, data, VerifyCodePojo.class);
	}

	/**
	 * Every instance reports command "101", whatever the fields hold.
	 */
	@Override
	public String getCmd(){
		return "101";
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
