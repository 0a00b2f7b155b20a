/*
 * Carries a real name and identity number. The constructor fixes the command to ID_ONLY, so unlike
 * SetTradePwdReqObj it needs no command from the caller.
 */
package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.http.HttpTagDispatch;

/**
 * Request of HttpTag.ID_ONLY (the simple real-name screen).
 */
public class SetIdReqObj extends ReqObj {

	private static final long serialVersionUID = 1L;

	private String name;
	private String identity;

	public SetIdReqObj() {
		setCmd(HttpTagDispatch.HttpTag.ID_ONLY);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}
}
