/*
 * Serializable product type entry with a fixed serial version for stable streams.
 */
package com.welvetor.torrevia.model.pojo;

import java.io.Serializable;

/**
 * One product type of the home data (HomeData.prd_types).
 */
public class ProductType implements Serializable {

	private static final long serialVersionUID = 1L;

}
