/*
 * Declares no fields, so an instance holds no data of its own.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;

/**
 * Type of BaseDataLoader.res; the loaders read no member of it.
 */
public class ResPojo implements Serializable {

	private static final long serialVersionUID = 1L;
}
