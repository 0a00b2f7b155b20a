/*
 * A single no-argument callback for signalling that initialization is complete.
 */
package com.welvetor.torrevia.activity.card;

interface OnInitComplete {
	public void complete();
}
