/*
 * getWebResource answers a web view request from a cached file, with a MIME type guessed from the
 * URL's extension. writeUrToStrealm fills that file from the network on a new thread. The download
 * goes to a ".tmp" sibling first and is renamed into place only once fully written. Until the
 * rename, the cache file is missing and getWebResource returns null.
 */
package com.pellavio.verifypaysdk.view.component.utils;

import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The page's cache of resources marked _t_=single / _t_=multi: the first load saves the resource
 * under the cache file, later loads are answered from it.
 */
public class SaveDataUtils {

	public static WebResourceResponse getWebResource(File cacheFile, String url) {
		try {
			// A missing cache file makes FileInputStream throw; the catch then returns null, which
			// a caller can take as not cached.
			return new WebResourceResponse(mimeType(url), "UTF-8", new FileInputStream(cacheFile));
		} catch (Exception e) {
			LogUtils.d("getWebResource:" + e.getMessage());
			return null;
		}
	}

	/**
	 * Downloads url into cacheFile in the background; a failed download leaves no file.
	 */
	public static void writeUrToStrealm(final File cacheFile, final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				File tempFile = new File(cacheFile.getPath() + ".tmp");
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						return;
					}
					InputStream is = connection.getInputStream();
					FileOutputStream fos = new FileOutputStream(tempFile);
					byte[] buffer = new byte[4096];
					int len;
					while ((len = is.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
					}
					fos.close();
					is.close();
					tempFile.renameTo(cacheFile);
				} catch (Exception e) {
					tempFile.delete();
					LogUtils.d("writeUrToStrealm:" + e.getMessage());
				}
			}
		}).start();
	}

	private static String mimeType(String url) {
		// The query is cut off before matching, so "a.js?v=2" counts as .js; anything that does
		// not match is served as text/html.
		String path = url.contains("?") ? url.substring(0, url.indexOf("?")) : url;
		if (path.endsWith(".js")) {
			return "application/x-javascript";
		} else if (path.endsWith(".css")) {
			return "text/css";
		} else if (path.endsWith(".png")) {
			return "image/png";
		} else if (path.endsWith(".jpg") || path.endsWith(".jpeg")) {
			return "image/jpeg";
		}
		return "text/html";
	}
}
