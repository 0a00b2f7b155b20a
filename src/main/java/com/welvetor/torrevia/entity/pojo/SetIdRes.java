/*
 * Declares no fields, so an instance holds no answer data.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;

/**
 * Answer of HttpTag.ID_ONLY.
 */
public class SetIdRes implements Serializable {

	private static final long serialVersionUID = 1L;

}
