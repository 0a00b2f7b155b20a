/*
 * Holds an answer that opens a bank page: the page url, a ready parameter string, a redirect url,
 * a success tip and a parameter map that getParamsStr turns into a form body.
 */
package com.welvetor.torrevia.entity.pojo.trusteeship;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Answer of the HttpTag.XW_* commands.
 */
public class XWBankRes implements Serializable {

	private static final long serialVersionUID = 1L;

	private String success_tips;
	private String url;
	private String paramStr;
	private String redirectUrl;
	private Map<String, String> params;

	/**
	 * The params as a form body ("k=v&k2=v2", values URL-encoded) for the H5 page's post_data.
	 */
	public String getParamsStr() {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// The separator goes only between pairs, so the text never starts or ends with an
				// ampersand; a null or empty map gives an empty string.
				if (sb.length() > 0) {
					sb.append('&');
				}
				try {
					// Only the value is encoded, and a null value becomes empty. For example, key
					// a with value 1 2 yields a=1+2. Keys go in as they are, in the map's
					// iteration order.
					sb.append(entry.getKey()).append('=')
							.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					sb.append(entry.getValue());
				}
			}
		}
		return sb.toString();
	}

	public String getSuccess_tips() {
		return success_tips;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getParamStr() {
		return paramStr;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}
}
