/*
 * Serializable black-list entry with a fixed serial version for stable streams.
 */
package com.welvetor.torrevia.model.pojo;

import java.io.Serializable;

/**
 * One entry of a filter black list (FilterList).
 */
public class FilterItem implements Serializable {

	private static final long serialVersionUID = 1L;

}
