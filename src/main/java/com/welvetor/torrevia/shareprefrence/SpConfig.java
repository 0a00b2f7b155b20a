/*
 * Reads and writes single values in one SharedPreferences file named "sp_config", reached through
 * Application.getInstance().getApplication(). Every writer opens the file, gets an Editor, puts or
 * removes one key, then passes the Editor to commit(), which chooses commit() or apply() by
 * platform level. Readers go straight to the file and fall back to a fixed default when a key is
 * absent: "" for strings, 0 for ints and true for booleans. All methods share the same file, so a
 * key written by one accessor is visible to any other that uses the same key text.
 */
package com.welvetor.torrevia.shareprefrence;

import android.content.SharedPreferences;
import android.os.Build;

import com.welvetor.torrevia.system.Application;

public class SpConfig {

	/**
	 * The IMEI, MAC, Android ID and product type accessors use the fixed keys "config_imei",
	 * "config_mac", "config_android_id" and "product_type". putString or getString with the same
	 * key text reaches the same values.
	 */
	public static void setIMEI(String imei) {
		SharedPreferences.Editor editor = Application.getInstance()
				.getApplication()
				.getSharedPreferences("sp_config", 0).edit();
		editor.putString("config_imei", imei);
		SpConfig.commit(editor);
	}

	public static String getIMEI() {
		return Application.getInstance().getApplication()
				.getSharedPreferences("sp_config", 0).getString("config_imei", "");
	}

	public static void setMAC(String mac) {
		SharedPreferences.Editor editor = Application.getInstance()
				.getApplication()
				.getSharedPreferences("sp_config", 0).edit();
		editor.putString("config_mac", mac);
		SpConfig.commit(editor);
	}

	public static String getMAC() {
		return Application.getInstance().getApplication()
				.getSharedPreferences("sp_config", 0).getString("config_mac", "");
	}

	public static void setAndroidId(String android_id) {
		SharedPreferences.Editor editor = Application.getInstance()
				.getApplication()
				.getSharedPreferences("sp_config", 0).edit();
		editor.putString("config_android_id", android_id);
		SpConfig.commit(editor);
	}

	public static String getAndroidId() {
		return Application.getInstance().getApplication()
				.getSharedPreferences("sp_config", 0).getString("config_android_id", "");
	}

	public static void setProductType(String product_type) {
		SharedPreferences.Editor editor = Application.getInstance()
				.getApplication()
				.getSharedPreferences("sp_config", 0).edit();
		editor.putString("product_type", product_type);
		SpConfig.commit(editor);
	}

	public static String getProductType() {
		return Application.getInstance().getApplication()
				.getSharedPreferences("sp_config", 0).getString("product_type", "");
	}

	public static void putString(String name, String value) {
		SharedPreferences.Editor editor = Application.getInstance()
				.getApplication()
				.getSharedPreferences("sp_config", 0).edit();
		editor.putString(name, value);
		SpConfig.commit(editor);
	}

	/**
	 * A missing key returns "", so an empty stored string cannot be told apart from an absent
	 * entry.
	 */
	public static String getString(String name) {
		return Application.getInstance().getApplication()
				.getSharedPreferences("sp_config", 0).getString(name, "");
	}

	public static void putInt(String name, int value) {
		SharedPreferences.Editor editor = Application.getInstance()
				.getApplication()
				.getSharedPreferences("sp_config", 0).edit();
		editor.putInt(name, value);
		SpConfig.commit(editor);
	}

	/**
	 * A missing key reads as 0.
	 */
	public static int getInt(String name) {
		return Application.getInstance().getApplication()
				.getSharedPreferences("sp_config", 0).getInt(name, 0);
	}

	public static void putBoolean(String name, boolean value) {
		SharedPreferences.Editor editor = Application.getInstance()
				.getApplication()
				.getSharedPreferences("sp_config", 0).edit();
		editor.putBoolean(name, value);
		SpConfig.commit(editor);
	}

	/**
	 * The default is true, not false: a key never written reads as true, so only an explicit
	 * putBoolean(name, false) makes this return false. The link getters in HomeFunctionItem and
	 * HomeModule depend on this default.
	 */
	public static boolean getBoolean(String name) {
		return Application.getInstance().getApplication()
				.getSharedPreferences("sp_config", 0).getBoolean(name, true);
	}

	/**
	 * Removes the key whatever type its value was stored as, not only strings.
	 */
	public static void delString(String key) {
		SharedPreferences.Editor editor = Application.getInstance()
				.getApplication()
				.getSharedPreferences("sp_config", 0).edit();
		editor.remove(key);
		SpConfig.commit(editor);
	}

	/**
	 * A null or empty key is ignored and nothing is written; otherwise this behaves like
	 * putString.
	 */
	public static void setConfig(String key, String value) {
		if(key == null || key.equals("")) {
			return;
		}
		SharedPreferences.Editor editor = Application.getInstance()
				.getApplication()
				.getSharedPreferences("sp_config", 0).edit();
		editor.putString(key, value);
		SpConfig.commit(editor);
	}

	/**
	 * Returns "" for a null or empty key without reading the file.
	 */
	public static String getConfig(String key) {
		if(key == null || key.equals("")) {
			return "";
		}
		return Application.getInstance().getApplication()
				.getSharedPreferences("sp_config", 0).getString(key, "");
	}

	/**
	 * Gives direct access to the same "sp_config" file, for example to read with a different
	 * default or to batch several edits.
	 */
	public static SharedPreferences getSp() {
		return Application.getInstance().getApplication()
				.getSharedPreferences("sp_config", 0);
	}

	/**
	 * commit() writes synchronously and returns a success flag, while apply() updates memory at
	 * once and writes to disk in the background; neither result is checked here.
	 */
	public static void commit(SharedPreferences.Editor editor) {
		// apply() exists only from API level 9, so older devices fall back to commit().
		if (Build.VERSION.SDK_INT < 9) {
			editor.commit();
		} else {
			editor.apply();
		}
	}

}
