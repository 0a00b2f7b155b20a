/*
 * Scrambles strings reversibly: encode Base64-encodes the text and the fixed key, XORs the two
 * encoded strings character by character with the key repeating, then Base64-encodes the result;
 * decode runs the same steps backwards. Base64v7 is used below API level 8, android.util.Base64
 * otherwise.
 */
package com.welvetor.torrevia.utils;

import android.os.Build;
import android.util.Base64;

/*
 * base 64 
 */
public class Base64Util {
	/**
	 * Shared by encode and decode; text scrambled with one key value comes back only with the same
	 * value.
	 */
	public static String key = "FAXFAAAFSSAAEAAFA";
	public static boolean isDebug = false;
	
	/**
	 * base64encode
	 * 
	 * @param base
	 * @return
	 */
	public static String encode(String base) {
		String cryptBase = "";
		String base64 = "";
		String base64KeyVal = "";
		if (Build.VERSION.SDK_INT < 8) {// 2.2api8
			base64 = Base64v7.encode(base.getBytes());
			base64KeyVal = Base64v7.encode(key.getBytes());
		} else {
			base64 = android.util.Base64.encodeToString(base.getBytes(), Base64.DEFAULT);
			base64KeyVal = android.util.Base64.encodeToString(key.getBytes(), Base64.DEFAULT);
		}
		String keyVal = "";
		// autoloop wraps to 0 once it reaches keyLen; with keyLen 4, input positions 0 to 5 use
		// key characters 0, 1, 2, 3, 0, 1.
		for (int i = 0, keyLen = base64KeyVal.length(), autoloop = 0; i < base64.length(); i++, autoloop++) {
			autoloop = autoloop < keyLen ? autoloop : 0;
			// Both operands are Base64 output and so ASCII, which keeps each XOR result below 128
			// and makes getBytes yield one byte per character.
			keyVal += (char) (base64.charAt(i) ^ base64KeyVal.charAt(autoloop));
		}
		if (Build.VERSION.SDK_INT < 8) {// 2.2api8
			cryptBase = Base64v7.encode(keyVal.getBytes());
		} else {
			cryptBase = android.util.Base64.encodeToString(keyVal.getBytes(), Base64.DEFAULT);
		}
		return cryptBase;
	}

	/**
	 * base64decode
	 * 
	 * @param base
	 * @return
	 */
	public static String decode(String base) {
		String originStr = "";
		String base64 = "";
		String base64KeyVal = "";

		if (Build.VERSION.SDK_INT < 8) {// 2.2api8
			base64 = Base64v7.decode(base.getBytes());
			base64KeyVal = Base64v7.encode(key.getBytes());
		} else {
			base64 = new String(android.util.Base64.decode(base.getBytes(), Base64.DEFAULT));
			base64KeyVal = android.util.Base64.encodeToString(key.getBytes(), Base64.DEFAULT);
		}
		String keyVal = "";
		// The key string is built exactly as in encode, so XORing with the same character sequence
		// again restores the first encoding.
		for (int i = 0, keyLen = base64KeyVal.length(), autoloop = 0; i < base64.length(); i++, autoloop++) {
			autoloop = autoloop < keyLen ? autoloop : 0;
			keyVal += (char) (base64.charAt(i) ^ base64KeyVal.charAt(autoloop));
		}
		if (Build.VERSION.SDK_INT < 8) {// 2.2api8
			originStr = Base64v7.decode(keyVal.getBytes());
		} else {
			originStr = new String(android.util.Base64.decode(keyVal.getBytes(), Base64.DEFAULT));
		}
		return originStr;
	}
}
