/*
 * Asks for bank cards with a type, acc_id and prd_id. All three are plain strings that stay null
 * unless set, and no command is fixed here.
 */
package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

/**
 * Request of the bank card list.
 */
public class MyBankcardReq extends ReqObj {

	private static final long serialVersionUID = 1L;

	private String type;
	private String acc_id;
	private String prd_id;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAcc_id() {
		return acc_id;
	}

	public void setAcc_id(String acc_id) {
		this.acc_id = acc_id;
	}

	public String getPrd_id() {
		return prd_id;
	}

	public void setPrd_id(String prd_id) {
		this.prd_id = prd_id;
	}
}
