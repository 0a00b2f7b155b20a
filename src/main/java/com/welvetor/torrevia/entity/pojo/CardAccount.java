/*
 * Describes one card: number, tel, name, types, description, returned and charged amounts, plus
 * its PrdInst list. Amounts are kept as Strings and never summed or parsed here.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * One card of HttpTag.MY_CARD, answer of HttpTag.CARD_INFO.
 */
public class CardAccount implements Serializable {

	private static final long serialVersionUID = 1L;

	private String card_no;
	private String tel;
	/**
	 * return_amount, prd_insts, card_desc and charged_amount have getters only, so they stay null
	 * unless deserialization or reflection sets them.
	 */
	private String return_amount;
	/**
	 * getPrd_insts returns this same list, so edits by a caller change the card's own state.
	 */
	private List<PrdInst> prd_insts;
	private String card_type;
	private String name;
	private String gas_type;
	private String card_desc;
	private String charged_amount;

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

	public String getReturn_amount() {
		return return_amount;
	}

	public List<PrdInst> getPrd_insts() {
		return prd_insts;
	}

	public String getCard_type() {
		return card_type;
	}

	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGas_type() {
		return gas_type;
	}

	public void setGas_type(String gas_type) {
		this.gas_type = gas_type;
	}

	public String getCard_desc() {
		return card_desc;
	}

	public String getCharged_amount() {
		return charged_amount;
	}
}
