/*
 * Holds an acc_no, role and channel types, old and new phone numbers and a flag, all strings with
 * plain accessors and no checks.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

public class PABaseReq extends ReqObj{
	private String acc_no;
	private String role_type;
	private String channel_type;
	/**
	 * Both numbers travel together; nothing here compares them or checks their format.
	 */
	private String old_tel;
	private String new_tel;
	/**
	 * flag has no fixed values in this class; any string, or null, is stored as given.
	 */
	private String flag;
	
	public String getAcc_no() {
		return acc_no;
	}
	public void setAcc_no(String acc_no) {
		this.acc_no = acc_no;
	}
	public String getRole_type() {
		return role_type;
	}
	public void setRole_type(String role_type) {
		this.role_type = role_type;
	}
	public String getChannel_type() {
		return channel_type;
	}
	public void setChannel_type(String channel_type) {
		this.channel_type = channel_type;
	}
	public String getOld_tel() {
		return old_tel;
	}
	public void setOld_tel(String old_tel) {
		this.old_tel = old_tel;
	}
	public String getNew_tel() {
		return new_tel;
	}
	public void setNew_tel(String new_tel) {
		this.new_tel = new_tel;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	
}
