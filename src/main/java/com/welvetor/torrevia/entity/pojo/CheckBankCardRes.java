/*
 * Declares no fields, so a parsed answer carries no data beyond its type.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;

/**
 * Answer of HttpTag.YEEPAY_CARD_CHECK.
 */
public class CheckBankCardRes implements Serializable {

	private static final long serialVersionUID = 1L;

}
