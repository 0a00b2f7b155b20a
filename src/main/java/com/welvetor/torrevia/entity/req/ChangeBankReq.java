/*
 * Request to swap a bound card for a new one. It names the old card by acc_id, gives the new
 * card's number and phone, and carries four image URLs. All fields are strings with plain getters
 * and setters, and this class neither checks nor requires any of them.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

public class ChangeBankReq extends ReqObj{
	private String acc_id;				//原卡ID
	private String newcard_no;			//新卡卡号
	private String newcard_tel;			//新卡银行预留手机号
	/**
	 * The four *_url fields hold link strings, not image bytes.
	 */
	private String newcard_positive_url;//新卡正面照
	private String identity_positive_url;	//手持身份证正面照
	private String identity_negative_url;	//手持身份证反面照
	private String oldcard_prof_url;	//原卡冻结照url
	/**
	 * Each setter stores its argument as is, so null or blank values pass through unchanged.
	 */
	public String getAcc_id() {
		return acc_id;
	}
	public void setAcc_id(String acc_id) {
		this.acc_id = acc_id;
	}
	public String getNewcard_no() {
		return newcard_no;
	}
	public void setNewcard_no(String newcard_no) {
		this.newcard_no = newcard_no;
	}
	public String getNewcard_tel() {
		return newcard_tel;
	}
	public void setNewcard_tel(String newcard_tel) {
		this.newcard_tel = newcard_tel;
	}
	public String getNewcard_positive_url() {
		return newcard_positive_url;
	}
	public void setNewcard_positive_url(String newcard_positive_url) {
		this.newcard_positive_url = newcard_positive_url;
	}
	public String getIdentity_positive_url() {
		return identity_positive_url;
	}
	public void setIdentity_positive_url(String identity_positive_url) {
		this.identity_positive_url = identity_positive_url;
	}
	public String getIdentity_negative_url() {
		return identity_negative_url;
	}
	public void setIdentity_negative_url(String identity_negative_url) {
		this.identity_negative_url = identity_negative_url;
	}
	public String getOldcard_prof_url() {
		return oldcard_prof_url;
	}
	public void setOldcard_prof_url(String oldcard_prof_url) {
		this.oldcard_prof_url = oldcard_prof_url;
	}
}
