/*
 * Carries the status and message of a risk validation as plain strings; this class does not
 * interpret either value or compare the status to anything.
 */
package com.welvetor.torrevia.entity.pojo.risk;

import java.io.Serializable;

/**
 * Answer of HttpTag.RISK_VALIDATION_RESULT.
 */
public class ValidateResultRes implements Serializable {

	private static final long serialVersionUID = 1L;

	private String status;
	private String message;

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
}
