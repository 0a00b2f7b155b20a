/*
 * Holds the sequence id of a sent SMS code as one string that can be read and written.
 */
package com.welvetor.torrevia.entity.pojo.trusteeship;

import java.io.Serializable;

/**
 * Answer of HttpTag.PA_SMS_CODE.
 */
public class PABankSMSCodeRes implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sms_seq;

	public String getSms_seq() {
		return sms_seq;
	}

	public void setSms_seq(String sms_seq) {
		this.sms_seq = sms_seq;
	}
}
