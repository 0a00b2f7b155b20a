/*
 * Result of a credit submission: a jump URL, a prompt title code and a prompt text, each stored as
 * set.
 */
package com.welvetor.torrevia.entity.pojo;

import com.welvetor.torrevia.entity.BaseData;

public class CreditSubmitRes extends BaseData{
	/**
	 * base64url编码，用于入口跳转
	 */
	private String result_url;
	/**
	 * 提示标题
	 */
	private String re_code;
	/**
	 * 提示内容
	 */
	private String remark;
	/**
	 * Returned still encoded as base64url; decoding it before the jump is up to the caller.
	 */
	public String getResult_url() {
		return result_url;
	}
	public void setResult_url(String result_url) {
		this.result_url = result_url;
	}
	public String getRe_code() {
		return re_code;
	}
	public void setRe_code(String re_code) {
		this.re_code = re_code;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	
}
