/*
 * Carries ten Strings, app_id, tx_no, token_id, pub_acc and its hint, nonce, time_stamp,
 * bargainor_id, sig and sig_type, and does nothing with them but return them.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;

/**
 * Answer of HttpTag.QQ_PAY.
 */
public class QQPayRes implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Only tx_no has a setter; the other nine stay null unless deserialization or reflection fills
	 * them, and time_stamp and nonce are kept as text, never parsed here.
	 */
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

	public String getTx_no() {
		return tx_no;
	}

	public void setTx_no(String tx_no) {
		this.tx_no = tx_no;
	}

	public String getToken_id() {
		return token_id;
	}

	public String getPub_acc() {
		return pub_acc;
	}

	public String getPub_acc_hint() {
		return pub_acc_hint;
	}

	public String getNonce() {
		return nonce;
	}

	public String getTime_stamp() {
		return time_stamp;
	}

	public String getBargainor_id() {
		return bargainor_id;
	}

	public String getSig() {
		return sig;
	}

	public String getSig_type() {
		return sig_type;
	}
}
