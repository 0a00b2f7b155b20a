/*
 * Result of a trade password check: the number of attempts left and the pay token.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;

/***
 * @ClassName: CheckTradePassRes
 * @Description: 校验交易密码
 * 
 */
public class CheckTradePassRes implements Serializable {
	
	/**
	 * Kept as a string, so callers must parse it before comparing or counting with it.
	 */
	private String left_times;//校验剩余次数
	private String pay_token;//交易token
	
	public String getLeft_times() {
		return left_times;
	}
	public void setLeft_times(String left_times) {
		this.left_times = left_times;
	}
	public String getPay_token() {
		return pay_token;
	}
	public void setPay_token(String pay_token) {
		this.pay_token = pay_token;
	}
	
	
}
