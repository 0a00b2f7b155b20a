/*
 * Names one gas card by its number, kept as a string so that leading zeros survive.
 */
package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

/**
 * Request of a gas card.
 */
public class CardReq extends ReqObj {

	private static final long serialVersionUID = 1L;

	private String card_no;

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}
}
