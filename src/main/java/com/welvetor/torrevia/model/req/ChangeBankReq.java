/*
 * Holds seven strings on top of ReqObj: acc_id, the new card's number and phone, and four values
 * named as URLs, each stored and returned unchanged.
 */
package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.model.pojo.ReqObj;

/**
 * 发送 换卡申请 请求报文
 * 
 */
public class ChangeBankReq extends ReqObj{
	
	private String acc_id;
	/**
	 * newcard_no and newcard_tel are strings, so leading zeros or a plus sign are kept exactly as
	 * typed.
	 */
	private String newcard_no;
	private String newcard_tel;
	/**
	 * The four url fields are plain strings; nothing here checks that they hold a URL or that they
	 * are set, so an unset one stays null.
	 */
	private String newcard_positive_url;
	private String identity_positive_url;
	private String identity_negative_url;
	private String oldcard_prof_url;
	
	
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
