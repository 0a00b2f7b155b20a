/*
 * Sends one phone number field, tel, next to the command code that ReqObj adds.
 */
package com.welvetor.torrevia.entity.pojo;


/**
 * Request of HttpTag.VERIFY_REGISTER.
 */
public class VerifyRegisterReq extends ReqObj {

	private static final long serialVersionUID = 1L;

	private String tel;

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
