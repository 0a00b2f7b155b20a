/*
 * Static helpers for the H5 view plus one instance method: MD5 hashing for cache file names, the
 * app's version name, JSON to and from maps through Gson, and drawing an icon into an ImageView.
 * Failures are logged through LogUtils and turned into fallbacks (hash code, empty string, empty
 * map) instead of being thrown, except in mapToJson. setImageViewBitMap is the only method that
 * needs an instance, and for network icons it is the only one that leaves work running after it
 * returns.
 */
package com.pellavio.verifypaysdk.view.component.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class DataUtils {

	/**
	 * Hex MD5 of the text, used to name cached files.
	 */
	public static String MD5(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff keeps a negative byte as two hex digits (byte -1 becomes
				// "ff"), so MD5's 16 bytes give a 32-character result.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// If MD5 or UTF-8 is unavailable, the decimal hash code is used instead; names stay
			// stable but are shorter and can collide.
			return String.valueOf(text.hashCode());
		}
	}

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * The JSON object as a map; an empty or broken text gives an empty map.
	 */
	public static Map<String, Object> jsonToMap(String json) {
		Map<String, Object> map = null;
		try {
			map = new Gson().fromJson(json, new TypeToken<Map<String, Object>>() {
			}.getType());
		} catch (Exception e) {
			LogUtils.d("jsonToMap:" + e.getMessage());
		}
		// Gson returns null for empty input, so this check covers that case as well and callers
		// never get null.
		return map == null ? new HashMap<String, Object>() : map;
	}

	public static String mapToJson(Map<String, ?> map) {
		return new Gson().toJson(map);
	}

	/**
	 * Shows icon in the view: a "data:" URI or plain Base64 is decoded at once, an http(s) address
	 * is loaded in the background.
	 */
	public void setImageViewBitMap(final ImageView imageView, final String icon) {
		if (icon == null || icon.length() == 0) {
			return;
		}
		if (icon.startsWith("http://") || icon.startsWith("https://")) {
			// The handler is bound to the main looper because the bitmap must be set on the UI
			// thread, while the download runs on its own thread.
			final Handler handler = new Handler(Looper.getMainLooper());
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						HttpURLConnection connection = (HttpURLConnection) new URL(icon).openConnection();
						InputStream is = connection.getInputStream();
						final Bitmap bitmap = BitmapFactory.decodeStream(is);
						is.close();
						handler.post(new Runnable() {
							@Override
							public void run() {
								imageView.setImageBitmap(bitmap);
							}
						});
					} catch (Exception e) {
						LogUtils.d("setImageViewBitMap:" + e.getMessage());
					}
				}
			}).start();
		} else {
			// Everything after the first comma is treated as Base64, so
			// "data:image/png;base64,AAA" yields "AAA"; text without a comma is decoded whole.
			String base64 = icon.contains(",") ? icon.substring(icon.indexOf(",") + 1) : icon;
			try {
				byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
				imageView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
			} catch (IllegalArgumentException e) {
				LogUtils.d("setImageViewBitMap:" + e.getMessage());
			}
		}
	}
}
