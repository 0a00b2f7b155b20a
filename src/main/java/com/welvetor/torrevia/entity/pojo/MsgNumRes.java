/*
 * Declares no fields, so a parsed instance holds no values.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;

/**
 * Answer of HttpTag.GET_MSG_NUM.
 */
public class MsgNumRes implements Serializable {

	private static final long serialVersionUID = 1L;

}
