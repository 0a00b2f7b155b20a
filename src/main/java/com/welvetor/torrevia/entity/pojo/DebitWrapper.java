/*
 * Wraps the list of Debit entries; with no setter, debits is null unless deserialization or
 * reflection fills it.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of HttpTag.GET_COUPON.
 */
public class DebitWrapper implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Debit> debits;

	public List<Debit> getDebits() {
		return debits;
	}
}
