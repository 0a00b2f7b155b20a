/*
 * Has no fields, so it contributes no values of its own.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;

/**
 * Extras sent with an SMS code request.
 */
public class ExtraPojo implements Serializable {

	private static final long serialVersionUID = 1L;

}
