/*
 * Carries card_name, identity number, card number and phone for the PA_BIND_CARD_H5 request. All
 * four are strings with plain accessors, and no command is set in a constructor.
 */
package com.welvetor.torrevia.model.req.trusteeship;

import com.welvetor.torrevia.entity.pojo.ReqObj;

/**
 * Request of HttpTag.PA_BIND_CARD_H5.
 */
public class PABindCardReq extends ReqObj {

	private static final long serialVersionUID = 1L;

	private String card_name;
	private String identity;
	private String card_no;
	private String tel;

	public String getCard_name() {
		return card_name;
	}

	public void setCard_name(String card_name) {
		this.card_name = card_name;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
