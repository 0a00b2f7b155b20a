/*
 * Sends a map of string pairs, which Gson writes as a nested JSON object under pairs; the setter
 * stores the map reference, not a copy.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;
import java.util.Map;

/**
 * Request of HttpTag.REPORT_CUST_PROP.
 */
public class ReportCustPropReq extends ReqObj {

	private static final long serialVersionUID = 1L;

	private Map<String,String> pairs;

	public void setPairs(Map<String,String> pairs) {
		this.pairs = pairs;
	}
}
