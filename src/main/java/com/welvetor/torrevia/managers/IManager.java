package com.welvetor.torrevia.managers;

import android.content.Context;

/**
 * Interface standard of a business Manager.<br>
 * Normally, each business Manager should init at Application.onCreate()
 *
 */
public interface IManager {
	/**
	 * Init interface called by child class.
	 * @param context
	 */
	public void initOnAppCreate(Context context);
	
}
