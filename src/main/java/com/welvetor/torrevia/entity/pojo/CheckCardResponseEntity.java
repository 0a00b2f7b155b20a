/*
 * Holds login_name, card_no and desc; only card_no has a setter, so the others are null unless
 * deserialization or reflection fills them.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;

/**
 * Answer of HttpTag.CHECK_OIL_CARD.
 */
public class CheckCardResponseEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String login_name;
	private String card_no;
	private String desc;

	public String getLogin_name() {
		return login_name;
	}

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public String getDesc() {
		return desc;
	}
}
