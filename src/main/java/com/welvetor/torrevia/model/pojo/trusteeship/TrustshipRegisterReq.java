/*
 * Gathers eight strings for a registration request, each stored as set with no validation or
 * trimming.
 */
package com.welvetor.torrevia.model.pojo.trusteeship;

import com.welvetor.torrevia.entity.pojo.ReqObj;

/**
 * 托管注册请求数据
 * 
 */
public class TrustshipRegisterReq extends ReqObj{

	private String user_name;
	private String id_no;

	/**
	 * Any of these six fields, and user_name and id_no above, stays null until its setter runs,
	 * since no constructor or default fills them.
	 */
	private String identity;
	private String card_name;
	private String card_no;
	private String sms_code;
	private String sms_seq;
	private String tel;
	
	
	public String getIdentity() {
		return identity;
	}
	public void setIdentity(String identity) {
		this.identity = identity;
	}
	public String getCard_name() {
		return card_name;
	}
	public void setCard_name(String card_name) {
		this.card_name = card_name;
	}
	public String getCard_no() {
		return card_no;
	}
	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}
	public String getSms_code() {
		return sms_code;
	}
	public void setSms_code(String sms_code) {
		this.sms_code = sms_code;
	}
	public String getSms_seq() {
		return sms_seq;
	}
	public void setSms_seq(String sms_seq) {
		this.sms_seq = sms_seq;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getId_no() {
		return id_no;
	}

	public void setId_no(String id_no) {
		this.id_no = id_no;
	}
}
