/*
 * Request body for adding, cancelling or changing an authorization, with code constants for the
 * func_code, auth_manage_type and auth_type fields; every value is a string.
 */
package com.welvetor.torrevia.entity.pojo;

import com.welvetor.torrevia.entity.req.PABaseReq;

public class PAAuthorizationReq extends PABaseReq {

	/**
	 * Values for func_code; CHANGE_AUTHORIZATION_TYPE adds a third code beyond the two listed on
	 * that field.
	 */
	public static final String ADD_AUTHORIZATION_TYPE = "1";
	public static final String CANCEL_AUTHORIZATION_TYPE = "2";
	public static final String CHANGE_AUTHORIZATION_TYPE = "3";

	/**
	 * Values for auth_manage_type.
	 */
	public static final String AUTH_MANAGE_TYPE_USER = "1";
	public static final String AUTH_MANAGE_TYPE_ORDER = "2";

	/**
	 * Six-character auth_type flags. AUTO_TENDER sets the first position, AUTO_PAY the fifth, and
	 * AUTO_TENDER_PAY sets both, so combined choices are built position by position;
	 * AUTO_NOT_TENDER_PAY sets neither.
	 */
	public static final String AUTO_NOT_TENDER_PAY = "000000";
	public static final String AUTO_TENDER = "100000";
	public static final String AUTO_PAY = "000010";
	public static final String AUTO_TENDER_PAY = "100010";

	private String func_code;// string 1：新增授权 2：取消授权
	private String auth_type;// string 授权类型 可以多选, 占位
	// 0：不自动投标不自动还款 1：自动投标 0：不自动投标 1：自动还款

	private String auth_end_date;// string 授权截止日期
	private String auth_start_date;// string 授权开始日期
	/**
	 * Bounds are strings; compare them numerically after parsing, since string order ranks "9"
	 * above "10".
	 */
	private String auth_min_amount;// string 单笔授权下限
	private String auth_max_amount;// string 单笔授权上限
	private String auth_manage_type;// string 1：基于用户划扣 2：基于订单划扣

	public String getFunc_code() {
		return func_code;
	}

	public void setFunc_code(String func_code) {
		this.func_code = func_code;
	}

	public String getAuth_type() {
		return auth_type;
	}

	public void setAuth_type(String auth_type) {
		this.auth_type = auth_type;
	}

	public String getAuth_end_date() {
		return auth_end_date;
	}

	public void setAuth_end_date(String auth_end_date) {
		this.auth_end_date = auth_end_date;
	}

	public String getAuth_start_date() {
		return auth_start_date;
	}

	public void setAuth_start_date(String auth_start_date) {
		this.auth_start_date = auth_start_date;
	}

	public String getAuth_min_amount() {
		return auth_min_amount;
	}

	public void setAuth_min_amount(String auth_min_amount) {
		this.auth_min_amount = auth_min_amount;
	}

	public String getAuth_max_amount() {
		return auth_max_amount;
	}

	public void setAuth_max_amount(String auth_max_amount) {
		this.auth_max_amount = auth_max_amount;
	}

	public String getAuth_manage_type() {
		return auth_manage_type;
	}

	public void setAuth_manage_type(String auth_manage_type) {
		this.auth_manage_type = auth_manage_type;
	}

}
