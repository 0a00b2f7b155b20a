/*
 * Stores the given context in a final field at construction; it cannot be replaced afterwards.
 */
package com.welvetor.torrevia.im;

import android.content.Context;

/**
 * Handed to the customer-service chat when it opens (IMLoginActivity); it keeps the screen that
 * opened the chat.
 */
public class ZhuiyiRobotHandler {

	private final Context context;

	public ZhuiyiRobotHandler(Context context) {
		this.context = context;
	}
}
