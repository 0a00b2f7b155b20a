/*
 * Serializable holder whose fixed serial version keeps its stream form stable.
 */
package com.welvetor.torrevia.model.pojo;

import java.io.Serializable;

/**
 * One product of a product group (GroupPrdInfo).
 */
public class ChildPrdInfo implements Serializable {

	private static final long serialVersionUID = 1L;

}
