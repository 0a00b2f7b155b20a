/*
 * Abstract contract with no shared state or default behaviour: each method is one request the page
 * can make of its host. A subclass must implement all of them, including the LoadFinish and
 * LoadError notices.
 */
package com.pellavio.verifypaysdk.view.component.extend;

/**
 * What the screen hosting a ManDaoH5View does for the page: open a new page, show or hide the
 * loading state, hand the start parameters, and end with a result code and message.
 */
public abstract class AH5ViewHandler {

	/** Opens url in a new page of the host. */
	public abstract void _new(String url);

	/** "1" shows the loading state, anything else hides it. */
	public abstract void Loading(String sw);

	/** The parameters the page starts with. */
	public abstract Object Init();

	public abstract void LoadFinish();

	public abstract void LoadError();

	/** Ends the page with the result the host hands back. */
	public abstract void Exit(String code, String message);
}
