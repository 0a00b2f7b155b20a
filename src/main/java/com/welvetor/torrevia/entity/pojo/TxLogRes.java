/*
 * Declares no fields, so an instance holds no transaction log data.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;

/**
 * Answer of HttpTag.CASH_ACCOUNT_TX_LOG.
 */
public class TxLogRes implements Serializable {

	private static final long serialVersionUID = 1L;

}
