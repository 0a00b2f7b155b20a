/*
 * Carries prd_inst_id, card number, holder name and phone for binding a card. The constructor sets
 * the command to BIND_CARD, so callers only fill the four string fields, and any field left unset
 * stays null.
 */
package com.welvetor.torrevia.model.pojo;

import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.http.HttpTagDispatch;

/**
 * Request of HttpTag.BIND_CARD.
 */
public class BindCardReq extends ReqObj {

	private static final long serialVersionUID = 1L;

	private String prd_inst_id;
	private String card_no;
	private String name;
	private String tel;

	public BindCardReq() {
		setCmd(HttpTagDispatch.HttpTag.BIND_CARD);
	}

	public String getPrd_inst_id() {
		return prd_inst_id;
	}

	public void setPrd_inst_id(String prd_inst_id) {
		this.prd_inst_id = prd_inst_id;
	}

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
