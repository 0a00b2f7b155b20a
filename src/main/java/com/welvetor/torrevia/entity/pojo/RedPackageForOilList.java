/*
 * Declares no fields, so an instance carries nothing beyond its type and serial version.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;

/**
 * Answer of HttpTag.GET_RED_PACKAGE_LIST_FOR_OIL.
 */
public class RedPackageForOilList implements Serializable {

	private static final long serialVersionUID = 1L;

}
