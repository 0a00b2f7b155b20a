/*
 * Builds a pay request for a new card from the order id and amount, the full card details, and a
 * bind flag. The card details are number, phone, card type, bank code, identity card, owner,
 * validthru and cvv2. The constructor fixes the command to YEEPAY_REQUEST_PAY, so callers only
 * fill the fields.
 */
package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.http.HttpTagDispatch;

/**
 * Request of HttpTag.YEEPAY_REQUEST_PAY: a pay with a new card.
 */
public class NewCardPayReq extends ReqObj {

	private static final long serialVersionUID = 1L;

	private String order_id;
	private String card_no;
	private String phone;
	private String amount;
	private String cardtype;
	private String bankcode;
	/**
	 * A string flag that can be read back through getBind; this class does not check its value.
	 */
	private String bind;
	private String idcard;
	private String owner;
	/**
	 * validthru and cvv2 are stored exactly as given, with no format check.
	 */
	private String validthru;
	private String cvv2;

	public NewCardPayReq() {
		setCmd(HttpTagDispatch.HttpTag.YEEPAY_REQUEST_PAY);
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setCardtype(String cardtype) {
		this.cardtype = cardtype;
	}

	public void setBankcode(String bankcode) {
		this.bankcode = bankcode;
	}

	public String getBind() {
		return bind;
	}

	public void setBind(String bind) {
		this.bind = bind;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setValidthru(String validthru) {
		this.validthru = validthru;
	}

	public void setCvv2(String cvv2) {
		this.cvv2 = cvv2;
	}
}
