/*
 * Describes one full-screen picture entry through six String fields and a Gson toString. full and
 * fullMd5 reads use StringUtil.getNonNullString, while scalewidth, count, start and end reads use
 * getNonNullNumString, so changing a field's helper changes what callers see when it is unset.
 * Setters store values unchanged.
 */
package com.welvetor.torrevia.model.pojo;

import com.google.gson.Gson;
import com.welvetor.torrevia.utils.StringUtil;

import java.io.Serializable;

public class FullScreenInfo implements Serializable {

	private static final long serialVersionUID = 4135116972974954901L;

	/**
	 * 全屏图片
	 */
	private String full;

	/**
	 * 全屏图片校验md5值
	 */
	private String fullMd5;

	/**
	 * No parsing happens in this class; callers get the String form after getNonNullNumString.
	 */
	private String scalewidth;

	private String count;

	private String start;

	private String end;

	public String getFull() {
		return StringUtil.getNonNullString(full);
	}

	public void setFull(String full) {
		this.full = full;
	}

	public String getFullMd5() {
		return StringUtil.getNonNullString(fullMd5);
	}

	public void setFullMd5(String fullMd5) {
		this.fullMd5 = fullMd5;
	}

	public String getScalewidth() {
		return StringUtil.getNonNullNumString(scalewidth);
	}

	public void setScalewidth(String scalewidth) {
		this.scalewidth = scalewidth;
	}

	public String getCount() {
		return StringUtil.getNonNullNumString(count);
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getStart() {
		return StringUtil.getNonNullNumString(start);
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return StringUtil.getNonNullNumString(end);
	}

	public void setEnd(String end) {
		this.end = end;
	}

	/**
	 * Gson skips static fields by default, so serialVersionUID does not appear in the output.
	 */
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
