/*
 * Sends one phone number field, tel, which can also be read back.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

/**
 * Request of HttpTag.MY_ACCOUNT.
 */
public class MyAccountReq extends ReqObj {

	private static final long serialVersionUID = 1L;

	private String tel;

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
