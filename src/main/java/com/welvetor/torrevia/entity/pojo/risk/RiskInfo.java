/*
 * Wraps one read-only string, vcinfo, with no setter, so it keeps its filled value.
 */
package com.welvetor.torrevia.entity.pojo.risk;

import java.io.Serializable;

/**
 * Risk check step handed back with an answer.
 */
public class RiskInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String vcinfo;

	public String getVcinfo() {
		return vcinfo;
	}
}
