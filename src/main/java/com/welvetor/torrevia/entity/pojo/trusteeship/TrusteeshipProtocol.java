/*
 * Bundles a protocol link and title with a nested set of page parameters: merchant id, terminal
 * id, signature and a request parameter string.
 */
package com.welvetor.torrevia.entity.pojo.trusteeship;

import java.io.Serializable;

/**
 * Answer of HttpTag.TRUSTEESHIP_PROTOCOL.
 */
public class TrusteeshipProtocol implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Can be replaced through setParams, unlike protocol_url and protocol_title, which have only
	 * getters.
	 */
	private TrusteeshipProtocol.Params params;
	private String protocol_url;
	private String protocol_title;

	public TrusteeshipProtocol.Params getParams() {
		return params;
	}

	public void setParams(TrusteeshipProtocol.Params params) {
		this.params = params;
	}

	public String getProtocol_url() {
		return protocol_url;
	}

	public String getProtocol_title() {
		return protocol_title;
	}

	/**
	 * Parameters handed to the trusteeship page.
	 */
	public static class Params implements Serializable {

		private static final long serialVersionUID = 1L;

		private String merchant_id;
		private String terminal_id;
		/**
		 * The only nested parameter with a setter; merchant id, terminal id and requestParams are
		 * read-only.
		 */
		private String sign;
		/**
		 * Kept as one opaque string; this class neither parses nor builds it.
		 */
		private String requestParams;

		public String getMerchant_id() {
			return merchant_id;
		}

		public String getTerminal_id() {
			return terminal_id;
		}

		public String getSign() {
			return sign;
		}

		public void setSign(String sign) {
			this.sign = sign;
		}

		public String getRequestParams() {
			return requestParams;
		}
	}
}
