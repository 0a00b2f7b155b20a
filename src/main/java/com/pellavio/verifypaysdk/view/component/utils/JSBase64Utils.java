/*
 * Looks a script up by name in a static map and returns its decoded bytes as a stream, or null
 * when the name is absent. The private map receives no entries, so every name gives null and
 * callers must treat null as not bundled.
 */
package com.pellavio.verifypaysdk.view.component.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Scripts that the view can hand to the page without loading them (_t_=preload), kept Base64
 * encoded by name. Nothing is bundled here, so every preload goes to the network.
 */
public class JSBase64Utils {
	private static final Map<String, String> JS_BASE64_MAP = new HashMap<String, String>();

	public static InputStream getJSBase64Map(String name) {
		String base64 = JS_BASE64_MAP.get(name);
		if (base64 == null) {
			return null;
		}
		return new ByteArrayInputStream(Base64.decode(base64, Base64.DEFAULT));
	}
}
