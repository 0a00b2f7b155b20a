/*
 * Result of a validation check: a status code, a message, a verified flag, the authentication type
 * and mode, and an action string. Constants name the allowed type and mode values, and every field
 * is stored as sent.
 */
package com.welvetor.torrevia.entity.pojo.risk;

import com.welvetor.torrevia.entity.BaseData;

/**
 * Description: 单点登录验证返回参数
 */
public class ValidateActionRes extends BaseData {

	/**
	 * 手机验证
	 */
	public static final String TYPE_APP = "1";
	/**
	 * 微信验证
	 */
	public static final String TYPE_H5 = "2";
	/**
	 * 图片验证码
	 */
	public static final String MODE_PIC = "1";
	/**
	 * 短信验证码
	 */
	public static final String MODE_SMS = "2";
	/**
	 * 语音验证码
	 */
	public static final String MODE_VOICE = "3";

	/**
	 * Matches value 4 in the auth_mode list, identity verification.
	 */
	public static final String MODE_ID_AUTH = "4";

	/**
	 * 成功与否标识，00为成功
	 */
	private String status;
	/**
	 * 返回结果描述，成功时或返回“交易成功”或为空
	 */
	private String message;
	/**
	 * 是否验证成功 1成功  0失败
	 */
	private String verified;
	/**
	 * 1手机验证 2微信
	 */
	private String auth_type;
	/**
	 * 扩展参数认证方式，1图片，2短信，3语音，4身份验证
	 */
	private String auth_mode;
	private String auth_action;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getVerified() {
		return verified;
	}

	public void setVerified(String verified) {
		this.verified = verified;
	}

	/**
	 * TYPE_ and MODE_ constants share the values 1 and 2, so auth_type should be compared only
	 * with TYPE_APP or TYPE_H5, and auth_mode only with the MODE_ constants.
	 */
	public String getAuth_type() {
		return auth_type;
	}

	public void setAuth_type(String auth_type) {
		this.auth_type = auth_type;
	}

	public String getAuth_mode() {
		return auth_mode;
	}

	public void setAuth_mode(String auth_mode) {
		this.auth_mode = auth_mode;
	}
	
	/**
	 * auth_action has no listed values here; it is kept as received.
	 */
	public String getAuth_action() {
		return auth_action;
	}

	public void setAuth_action(String auth_action) {
		this.auth_action = auth_action;
	}
}
