/*
 * Collects nine strings for a card-binding request on top of ReqObj, each stored as set; the two
 * ACC_SCOPE_ codes are offered for acc_scope.
 */
package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.model.pojo.ReqObj;

public class BindBankCardReqObj extends ReqObj{
	
	/**
	 * setAcc_scope accepts any string, so nothing here limits acc_scope to "1" or "2"; a caller
	 * that passes another value gets it stored unchanged.
	 */
	public static final String ACC_SCOPE_WITHDRAW = "1";
	public static final String ACC_SCOPE_PAY = "2";
	
	private String acc_name;
	private String acc_nbr;
	private String id_no;
	private String acc_tel;
	private String acc_scope;
	private String sms_code;
	private String acc_id;
	/**
	 * auth_token, sms_code and acc_id start null and stay null unless set, so a request built
	 * without them carries nulls in those fields.
	 */
	private String auth_token;
	private String prd_id;
	
	public String getAcc_id() {
		return acc_id;
	}
	public void setAcc_id(String acc_id) {
		this.acc_id = acc_id;
	}
	public String getPrd_id() {
		return prd_id;
	}
	public void setPrd_id(String prd_id) {
		this.prd_id = prd_id;
	}
	public String getAcc_name() {
		return acc_name;
	}
	public void setAcc_name(String acc_name) {
		this.acc_name = acc_name;
	}
	public String getAcc_nbr() {
		return acc_nbr;
	}
	public void setAcc_nbr(String acc_nbr) {
		this.acc_nbr = acc_nbr;
	}
	public String getId_no() {
		return id_no;
	}
	public void setId_no(String id_no) {
		this.id_no = id_no;
	}
	public String getAcc_tel() {
		return acc_tel;
	}
	public void setAcc_tel(String acc_tel) {
		this.acc_tel = acc_tel;
	}
	public String getAcc_scope() {
		return acc_scope;
	}
	public void setAcc_scope(String acc_scope) {
		this.acc_scope = acc_scope;
	}
	public String getSms_code() {
		return sms_code;
	}
	public void setSms_code(String sms_code) {
		this.sms_code = sms_code;
	}
	public String getAuth_token() {
		return auth_token;
	}
	public void setAuth_token(String auth_token) {
		this.auth_token = auth_token;
	}

}
