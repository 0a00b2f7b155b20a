/*
 * Request fields for an SMS code sent for a card: phone, card number, holder name, identity
 * number, scene id and member id.
 */
package com.welvetor.torrevia.entity.pojo;


/**
 * Request of an SMS code.
 */
public class SmsReq extends ReqObj {

	private static final long serialVersionUID = 1L;

	/**
	 * Write-only here, like scene_id and member_id, yet still sent, because ReqObj.toString
	 * serializes fields rather than getters.
	 */
	private String acc_tel;
	private String card_no;
	private String card_name;
	private String identity;
	private String scene_id;
	private String member_id;

	public void setAcc_tel(String acc_tel) {
		this.acc_tel = acc_tel;
	}

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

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

	public void setScene_id(String scene_id) {
		this.scene_id = scene_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
}
