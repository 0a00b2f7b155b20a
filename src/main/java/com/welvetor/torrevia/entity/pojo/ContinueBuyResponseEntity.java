/*
 * Has no fields; an instance carries nothing beyond its type.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;

/**
 * Answer of HttpTag.GET_CONTINUE_BUY_INFO.
 */
public class ContinueBuyResponseEntity implements Serializable {

	private static final long serialVersionUID = 1L;

}
