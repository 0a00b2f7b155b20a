/*
 * Holds the credit authorization state: the identity card, bank card and face recognition
 * statuses, plus the identity number and the name. Every value is a string stored and returned
 * unchanged, so interpreting the status codes happens in callers.
 */
package com.welvetor.torrevia.entity.pojo;

import com.welvetor.torrevia.entity.BaseData;

/***
 * @ClassName: CreditStatus
 * @Description: 授信状态
 * 
 */

public class CreditStatus extends BaseData {
	// 身份证 0 未认证 1 已认证
	private String id_card_state;
	// 银行卡 0 未认证 1 鉴权中 2 已认证 3 鉴权拒绝
	private String bank_card_state;
	// 人脸识别 0 未认证 1 已认证
	private String face_state;
	// 身份证号
	private String id_card;
	// 姓名
	private String name;

	public String getId_card_state() {
		return id_card_state;
	}

	public void setId_card_state(String id_card_state) {
		this.id_card_state = id_card_state;
	}

	/**
	 * Uses the same codes, "0" to "3", that BankCardInfo describes for its status field.
	 */
	public String getBank_card_state() {
		return bank_card_state;
	}

	public void setBank_card_state(String bank_card_state) {
		this.bank_card_state = bank_card_state;
	}

	public String getFace_state() {
		return face_state;
	}

	public void setFace_state(String face_state) {
		this.face_state = face_state;
	}

	public String getId_card() {
		return id_card;
	}

	public void setId_card(String id_card) {
		this.id_card = id_card;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
