/*
 * Carries a gas card number and phone for the add-card request; the constructor fixes the command,
 * so a new instance only needs its two fields filled.
 */
package com.welvetor.torrevia.model.pojo;

import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.http.HttpTagDispatch;

/**
 * Request of HttpTag.ADD_GAS_CARD.
 */
public class AddCardReq extends ReqObj {

	private static final long serialVersionUID = 1L;

	private String card_no;
	private String tel;

	public AddCardReq() {
		setCmd(HttpTagDispatch.HttpTag.ADD_GAS_CARD);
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
