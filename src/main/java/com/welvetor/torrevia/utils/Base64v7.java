/*
 * Standalone Base64 codec on the standard alphabet: encode turns every three bytes into four
 * characters, padding with '=', and decode rebuilds bytes six bits at a time before converting
 * them to a String.
 */
package com.welvetor.torrevia.utils;

public class Base64v7 {

	/**
	 * Index 64 is '=', which encode picks for positions that a short final group cannot fill.
	 */
	private static char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/="
			.toCharArray();
	private static byte[] DECODE_TABLE = new byte[256];

	/**
	 * base64 table
	 */
	static {
		// Every byte value starts at -1, meaning skip during decode, so '=', line breaks and other
		// non-alphabet bytes are ignored.
		for (int i = 0; i < 256; ++i)
			DECODE_TABLE[i] = -1;
		for (int i = 'Z'; i >= 'A'; --i)
			DECODE_TABLE[i] = (byte) (i - 'A');
		for (int i = 'z'; i >= 'a'; --i)
			DECODE_TABLE[i] = (byte) (i - 'a' + 26);
		for (int i = '9'; i >= '0'; --i)
			DECODE_TABLE[i] = (byte) (i - '0' + 52);
		DECODE_TABLE['+'] = 62;
		DECODE_TABLE['/'] = 63;
	}

	/**
	 * encode
	 * 
	 * @param base
	 * @return
	 */
	public static String encode(byte[] base) {
		// Rounds up to whole groups: 1 input byte gives ((1+2)/3)*4 = 4 characters, ending in
		// "==".
		char[] cryptBase = new char[((base.length + 2) / 3) * 4];
		for (int i = 0, cryptPosition = 0; i < base.length; i += 3, cryptPosition += 4) {
			boolean hasOne = i + 1 < base.length;
			boolean hasTwo = i + 2 < base.length;
			int combined = ((base[i] & 0xFF) << 16)
					| ((hasOne ? base[i + 1] & 0xFF : 0) << 8)
					| (hasTwo ? base[i + 2] & 0xFF : 0);
			cryptBase[cryptPosition + 3] = ALPHABET[hasTwo ? combined & 0x3F
					: 64];
			combined >>= 6;
			cryptBase[cryptPosition + 2] = ALPHABET[hasOne ? combined & 0x3F
					: 64];
			combined >>= 6;
			cryptBase[cryptPosition + 1] = ALPHABET[combined & 0x3F];
			cryptBase[cryptPosition + 0] = ALPHABET[(combined >> 6) & 0x3F];
		}
		return new String(cryptBase);
	}

	/**
	 * Decode ASCII-encoded data to a byte array.
	 * 
	 * @param base64
	 * @return
	 */
	public static String decode(byte[] base64) {
		// Assumes the input holds only alphabet characters and padding: "AAAA" gives 3 bytes, but
		// "AAAA\n" gives ((5+3)/4)*3 = 6, so decodePosistion stops at 3 and the Error below is
		// thrown.
		int decodedLength = ((base64.length + 3) / 4) * 3;
		if (base64.length > 0 && base64[base64.length - 1] == '=')
			decodedLength--;
		if (base64.length > 1 && base64[base64.length - 2] == '=')
			decodedLength--;
		byte[] decoded = new byte[decodedLength];
		int decodePosistion = 0;
		int combined = 0;
		int bits = 0;
		for (int i = 0; i < base64.length; ++i) {
			byte decodeVal = DECODE_TABLE[base64[i] & 0xFF];
			if (decodeVal < 0)
				continue;
			bits += 6;
			// Old bits shifting off the top of combined do no harm, since only the 8 bits just
			// above the pending count are read.
			combined = (combined << 6) | decodeVal;
			// emit a byte whenever at least 8 bits are pending
			if (bits >= 8) {
				bits -= 8;
				decoded[decodePosistion++] = (byte) ((combined >> bits) & 0xFF);
			}
		}
		if (decodePosistion != decoded.length)
			throw new Error("miscalculated data length!");
		return new String(decoded);
	}
}
