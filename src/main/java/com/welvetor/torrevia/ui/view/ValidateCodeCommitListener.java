/*
 * Callback that receives the entered verification code text on submit.
 */
package com.welvetor.torrevia.ui.view;

public interface ValidateCodeCommitListener {
	public void commit(String code);
}
