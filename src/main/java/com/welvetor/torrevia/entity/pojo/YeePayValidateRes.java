/*
 * Declares no fields, so an instance holds no validation result data.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;

/**
 * Answer of HttpTag.YEEPAY_VALIDATE.
 */
public class YeePayValidateRes implements Serializable {

	private static final long serialVersionUID = 1L;

}
