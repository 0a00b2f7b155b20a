/*
 * Wraps ret, version and a FilterItem list. version reads use StringUtil.getNonNullFloatString,
 * unlike ret, which uses getNonNullString. getBlacklist stores an empty ArrayList on first read,
 * so it never returns null and additions to it persist.
 */
package com.welvetor.torrevia.model.pojo;

import com.welvetor.torrevia.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FilterList implements Serializable{

	private static final long serialVersionUID = -1272009959092881439L;

	private String ret;
	
	private String version;
	
	private List<FilterItem> blacklist;

	public String getRet() {
		return StringUtil.getNonNullString(ret);
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

	public String getVersion() {
		return StringUtil.getNonNullFloatString(version);
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public List<FilterItem> getBlacklist() {
		if (blacklist == null) {
			blacklist = new ArrayList<>();
		}
		return blacklist;
	}

	public void setBlacklist(List<FilterItem> blacklist) {
		this.blacklist = blacklist;
	}
	
}
