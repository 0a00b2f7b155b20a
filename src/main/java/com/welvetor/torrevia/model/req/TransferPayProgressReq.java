/*
 * Carries the transfer pay progress data for one order: ord_id, amount, acc_name, acc_no and
 * certificate_code, all as strings.
 */
package com.welvetor.torrevia.model.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

/**
 * Request of the transfer pay progress.
 */
public class TransferPayProgressReq extends ReqObj {

	private static final long serialVersionUID = 1L;

	private String ord_id;
	private String amount;
	private String acc_name;
	/**
	 * acc_no has a setter only, while the other four fields can also be read back; no field is
	 * validated here.
	 */
	private String acc_no;
	private String certificate_code;

	public String getOrd_id() {
		return ord_id;
	}

	public void setOrd_id(String ord_id) {
		this.ord_id = ord_id;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAcc_name() {
		return acc_name;
	}

	public void setAcc_name(String acc_name) {
		this.acc_name = acc_name;
	}

	public void setAcc_no(String acc_no) {
		this.acc_no = acc_no;
	}

	public String getCertificate_code() {
		return certificate_code;
	}

	public void setCertificate_code(String certificate_code) {
		this.certificate_code = certificate_code;
	}
}
