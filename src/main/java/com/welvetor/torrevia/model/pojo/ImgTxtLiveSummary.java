/*
 * Serializable pair of strings: version is read back through StringUtil.getNonNullNumString and
 * cnt through getNonNullString, while setters store values unchanged.
 */
package com.welvetor.torrevia.model.pojo;

import com.welvetor.torrevia.utils.StringUtil;

import java.io.Serializable;

public class ImgTxtLiveSummary implements Serializable {
	private static final long serialVersionUID = 40227298831352869L;
	String version;
	String cnt; //当前文案块的行数目

	public String getVersion() {
		return StringUtil.getNonNullNumString(version);
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getCnt() {
		return StringUtil.getNonNullString(cnt);
	}

	public void setCnt(String cnt) {
		this.cnt = cnt;
	}
}
