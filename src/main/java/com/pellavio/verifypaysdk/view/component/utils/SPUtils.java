/*
 * Writes and reads one private preferences file, choosing the typed put or get from the runtime
 * type of the value or the default. Writes go through apply, so later reads see them at once while
 * the save to disk happens in the background.
 */
package com.pellavio.verifypaysdk.view.component.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values the page stores through its Storage calls, kept in the view's own preferences file.
 */
public class SPUtils {
	private static final String FILE_NAME = "mandao_h5_storage";

	public static void setParam(Context context, String key, Object value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			// Any other type, including Double, is stored as its toString text, so it can only be
			// read back as a String.
			editor.putString(key, value == null ? null : value.toString());
		}
		editor.apply();
	}

	/**
	 * Reads key with the type of defaultValue.
	 */
	public static Object getParam(Context context, String key, Object defaultValue) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		if (defaultValue instanceof Integer) {
			return sp.getInt(key, (Integer) defaultValue);
		} else if (defaultValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultValue);
		} else if (defaultValue instanceof Float) {
			return sp.getFloat(key, (Float) defaultValue);
		} else if (defaultValue instanceof Long) {
			return sp.getLong(key, (Long) defaultValue);
		}
		// Any other default must be a String or null; a null default gives null when the key is
		// missing.
		return sp.getString(key, (String) defaultValue);
	}
}
