/*
 * Serializable vote record of id, type and vote data, each read back through
 * StringUtil.getNonNullString.
 */
package com.welvetor.torrevia.model.pojo;

import com.welvetor.torrevia.utils.StringUtil;

import java.io.Serializable;

public class ImgTxtLiveVote implements Serializable {

	private static final long serialVersionUID = 2966776070365255710L;
	private String id;
	private String type;
	private String votedata;

	public String getId() {
		return StringUtil.getNonNullString(id);
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return StringUtil.getNonNullString(type);
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * getData and setData read and write the votedata field, so the accessor name differs from the
	 * field name.
	 */
	public String getData() {
		return StringUtil.getNonNullString(votedata);
	}

	public void setData(String data) {
		this.votedata = data;
	}
}
