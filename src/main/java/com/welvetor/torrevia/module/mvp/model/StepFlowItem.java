/*
 * One named step of a progress flow; only the title is held, and it can only be read.
 */
package com.welvetor.torrevia.module.mvp.model;

import java.io.Serializable;

/**
 * One step of a progress flow.
 */
public class StepFlowItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;

	public String getTitle() {
		return title;
	}
}
