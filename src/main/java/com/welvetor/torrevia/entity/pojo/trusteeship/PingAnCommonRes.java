/*
 * Describes a redirect to a bank page: a target url, a form method, a post_action map, a
 * confirmation key, a page_url and a nested FormEntity. getFormStr turns the form's five fields
 * into a URL-encoded query string in a fixed order.
 */
package com.welvetor.torrevia.entity.pojo.trusteeship;

import com.welvetor.torrevia.entity.BaseData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class PingAnCommonRes extends BaseData{
	
	/**
	 * PA充值初始化接口对应交易流水号
	 */
	private String tx_no;

	// 浏览器post方式跳转到平安的地址
	private String url;
	
	//postEntity 请求post
	private HashMap<String,String> post_action;
	// 表单提交方式 post 或get
	private String method;
	
	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	//表单 类
	private FormEntity form;
	//跳转url
	private String page_url;
	private String cfm_key;

	/**
	 * Returns the same map held in the field, so a caller's edits change this object.
	 */
	public HashMap<String,String> getPost_action() {
		return post_action;
	}

	public void setPost_action(HashMap<String,String> post_action) {
		this.post_action = post_action;
	}

	public String getCfm_key() {
		return cfm_key;
	}

	public void setCfm_key(String cfm_key) {
		this.cfm_key = cfm_key;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPage_url() {
		return page_url;
	}

	public void setPage_url(String page_url) {
		this.page_url = page_url;
	}


	/**
	 * PA充值初始化接口对应交易流水号
	 */
	public String getTx_no() {
		return tx_no;
	}
	public void setTx_no(String tx_no) {
		this.tx_no = tx_no;
	}

	public FormEntity getForm() {
		return form;
	}

	/**
	 * Returns an empty string when form is null; otherwise keys go in the order NOTIFYURL, orig,
	 * returnurl, sign, userType, each value URL-encoded as UTF-8, e.g. orig a&b gives orig=a%26b.
	 */
	public String getFormStr(){
		StringBuffer stringBuffer = new StringBuffer();
		if(form!=null){
			// Every form field must be non-null, since URLEncoder.encode throws
			// NullPointerException on null and that exception is not caught here.
			try {
				stringBuffer.append("NOTIFYURL=");
				// UTF-8 must be supported by every Java platform, so the
				// UnsupportedEncodingException catch is not reached in practice.
				stringBuffer.append(URLEncoder.encode(form.getNOTIFYURL(),"UTF-8"));
				stringBuffer.append("&orig=");
				stringBuffer.append(URLEncoder.encode(form.getOrig(),"UTF-8"));
				stringBuffer.append("&returnurl=");
				stringBuffer.append(URLEncoder.encode(form.getReturnurl(),"UTF-8"));
				stringBuffer.append("&sign=");
				stringBuffer.append(URLEncoder.encode(form.getSign(),"UTF-8"));
				stringBuffer.append("&userType=");
				stringBuffer.append(URLEncoder.encode(form.getUserType(),"UTF-8"));
			} catch (UnsupportedEncodingException e) {

			}


		}
		return stringBuffer.toString();
	}

	public void setForm(FormEntity form) {
		this.form = form;
	}

	/**
	 * A non-static inner class, so code that creates one needs an enclosing PingAnCommonRes
	 * instance, as in res.new FormEntity().
	 */
	public class FormEntity extends BaseData{
		private String NOTIFYURL;

		public String getNOTIFYURL() {
			return NOTIFYURL;
		}

		public void setNOTIFYURL(String notifyurl) {
			this.NOTIFYURL = notifyurl;
		}

		private String orig;

		public String getOrig() {
			return orig;
		}

		public void setOrig(String orig) {
			this.orig = orig;
		}

		private String returnurl;

		public String getReturnurl() {
			return returnurl;
		}

		public void setReturnurl(String returnurl) {
			this.returnurl = returnurl;
		}

		private String sign;

		public String getSign() {
			return sign;
		}

		public void setSign(String sign) {
			this.sign = sign;
		}

		private String userType;

		public String getUserType() {
			return userType;
		}

		public void setUserType(String userType) {
			this.userType = userType;
		}
	}

}
