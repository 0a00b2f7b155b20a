/*
 * Request body for changing an account's phone number. It pairs the account id with the new number
 * on top of the shared ReqObj fields, and stores both exactly as given.
 */
package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.model.pojo.ReqObj;

public class UpdatePhoneNumReq extends ReqObj {
	private String acc_id;
	
	public String getAcc_id() {
		return acc_id;
	}
	public void setAcc_id(String acc_id) {
		this.acc_id = acc_id;
	}

	private String new_acc_tel;

	public String getNew_acc_tel() {
		return new_acc_tel;
	}
	public void setNew_acc_tel(String new_acc_tel) {
		this.new_acc_tel = new_acc_tel;
	}

}
