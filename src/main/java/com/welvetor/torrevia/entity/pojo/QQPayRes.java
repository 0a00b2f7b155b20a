package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;

/**
 * Answer of HttpTag.QQ_PAY.
 */
public class QQPayRes implements Serializable {

	private static final long serialVersionUID = 1L;

	private String app_id;
	private String tx_no;
	private String token_id;
	private String pub_acc;
	private String pub_acc_hint;
	private String nonce;
	private String time_stamp;
	private String bargainor_id;
	private String sig;
	private String sig_type;

	public String getApp_id() {
		return app_id;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public String getTx_no() {
		return tx_no;
	}

	public void setTx_no(String tx_no) {
		this.tx_no = tx_no;
	}

	public String getToken_id() {
		return token_id;
	}

	public void setToken_id(String token_id) {
		this.token_id = token_id;
	}

	public String getPub_acc() {
		return pub_acc;
	}

	public void setPub_acc(String pub_acc) {
		this.pub_acc = pub_acc;
	}

	public String getPub_acc_hint() {
		return pub_acc_hint;
	}

	public void setPub_acc_hint(String pub_acc_hint) {
		this.pub_acc_hint = pub_acc_hint;
	}

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getTime_stamp() {
		return time_stamp;
	}

	public void setTime_stamp(String time_stamp) {
		this.time_stamp = time_stamp;
	}

	public String getBargainor_id() {
		return bargainor_id;
	}

	public void setBargainor_id(String bargainor_id) {
		this.bargainor_id = bargainor_id;
	}

	public String getSig() {
		return sig;
	}

	public void setSig(String sig) {
		this.sig = sig;
	}

	public String getSig_type() {
		return sig_type;
	}

	public void setSig_type(String sig_type) {
		this.sig_type = sig_type;
	}
}
