/*
 * Holds ret, version and an array of FullScreenInfo. toString emits the object as JSON through a
 * new Gson instance on each call.
 */
package com.welvetor.torrevia.model.pojo;

import com.google.gson.Gson;
import com.welvetor.torrevia.utils.StringUtil;

import java.io.Serializable;

public class FullScreenData implements Serializable {

	private static final long serialVersionUID = -3241489365275788515L;

	private String ret;
	private String version;
	private FullScreenInfo[] pics;

	public void setRet(String ret) {
		this.ret = ret;
	}

	public String getRet() {
		return StringUtil.getNonNullString(ret);
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersion() {
		return StringUtil.getNonNullFloatString(version);
	}

	public void setPics(FullScreenInfo[] pics) {
		this.pics = pics;
	}

	/**
	 * A null array is replaced with a stored zero-length array, so callers can loop over the
	 * result without a null check.
	 */
	public FullScreenInfo[] getPics() {
		if (pics == null) {
			pics = new FullScreenInfo[0];
		}
		return pics;
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

}
