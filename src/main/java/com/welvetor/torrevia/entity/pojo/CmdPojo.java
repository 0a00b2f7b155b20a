/*
 * Base for platform requests that, when built, copies the user id and token from SessionData into
 * public fields.
 */
package com.welvetor.torrevia.entity.pojo;

import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.system.Application;

/***
 * @ClassName: CmdPojo
 * @Description: 向平台发请求的数据
 * 
 */
public class CmdPojo extends ReqObj {
	public CmdPojo() {
		Application.getInstance().getApplication().getSharedPreferences("torrevia", 0);

		// Session values are read only once, during construction, so a later change in SessionData
		// does not reach this object. A non-String session value would fail the cast with
		// ClassCastException.
		this.userid = (String) SessionData.get().getVal("userid");
		this.token = (String) SessionData.get().getVal("token");
	}

	@Override
	public String getCmd() {
		return "";
	}

	/**
	 * This field initializer runs before the constructor body and calls getCmd virtually, so a
	 * subclass override runs before that subclass's own fields are initialized.
	 */
	public String cmd = getCmd();

	public String userid;
	public String token;

	/**
	 * Returns true here; a subclass can override it to return a different value.
	 */
	public boolean needCrpty() {
		return true;
	}

}
