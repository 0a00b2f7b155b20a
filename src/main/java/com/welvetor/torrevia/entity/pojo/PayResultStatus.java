/*
 * Holds a status and a remark as Strings; status is not interpreted here, and remark has no
 * setter.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;

/**
 * Answer of HttpTag.GET_PAY_RESULT.
 */
public class PayResultStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	private String status;
	private String remark;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRemark() {
		return remark;
	}
}
