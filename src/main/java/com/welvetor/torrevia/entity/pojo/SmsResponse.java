/*
 * Returns the channel id and the sequence code of a bind-card SMS request as plain strings; each
 * can be read and written.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;

/**
 * Answer of HttpTag.BIND_CARD_SMS_CODE.
 */
public class SmsResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String chn_id;
	private String seq_code;

	public String getChn_id() {
		return chn_id;
	}

	public void setChn_id(String chn_id) {
		this.chn_id = chn_id;
	}

	public String getSeq_code() {
		return seq_code;
	}

	public void setSeq_code(String seq_code) {
		this.seq_code = seq_code;
	}
}
