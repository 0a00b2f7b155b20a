/*
 * Has the same tel, scene and extras fields as VerifyCodePojo but declares no getCmd, so its
 * command code is whatever ReqObj or its ancestors define. parseFromJson rebuilds one through
 * Gson.
 */
package com.welvetor.torrevia.entity.pojo;

import com.google.gson.Gson;

public class VerifyCodeReq extends ReqObj {
	private String tel;
	private String scene;
	private ExtraPojo extras;

	public static Object parseFromJson(String objStr) {
		Gson gson = new Gson();
		VerifyCodeReq mt = gson.fromJson(objStr, VerifyCodeReq.class);
		return mt;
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
