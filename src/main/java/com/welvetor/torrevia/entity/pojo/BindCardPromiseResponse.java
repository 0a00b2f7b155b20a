/*
 * Response bean carrying only the acc_id string.
 */
package com.welvetor.torrevia.entity.pojo;

/**
 * 绑卡承诺函返回Bean
 */
public class BindCardPromiseResponse {
	private String acc_id;

	public String getAcc_id() {
		return acc_id;
	}

	public void setAcc_id(String acc_id) {
		this.acc_id = acc_id;
	}
}
