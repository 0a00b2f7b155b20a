/*
 * A subclass supplies setResponseInfo; sengPost builds a URL-encoded form body from the map and
 * posts it on a new thread with 15-second connect and read timeouts. The body is read only on
 * status 200. Any other status, or any exception, leaves the response null. setResponseInfo is
 * called once per post on that background thread, so a subclass must handle null and switch to the
 * UI thread itself.
 */
package com.pellavio.verifypaysdk.view.component.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts the page's Remote.Ajax form in the background and hands the answer (null on failure) to
 * setResponseInfo, on that background thread.
 */
public abstract class RequestUtils {

	public abstract void setResponseInfo(String response);

	public void sengPost(final String url, final Map<String, String> params) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String response = null;
				try {
					StringBuilder body = new StringBuilder();
					if (params != null) {
						for (Map.Entry<String, String> entry : params.entrySet()) {
							if (body.length() > 0) {
								body.append('&');
							}
							// Keys and values are encoded as UTF-8 and joined with & and =; a null
							// value is sent as empty, so {a=1, b=null} gives "a=1&b=" in the map's
							// iteration order.
							body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
									.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
						}
					}
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.setConnectTimeout(15000);
					connection.setReadTimeout(15000);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream os = connection.getOutputStream();
					os.write(body.toString().getBytes("UTF-8"));
					os.close();
					if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream is = connection.getInputStream();
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						byte[] buffer = new byte[1024];
						int len;
						while ((len = is.read(buffer)) != -1) {
							baos.write(buffer, 0, len);
						}
						is.close();
						response = baos.toString("UTF-8");
					}
					connection.disconnect();
				} catch (Exception e) {
					LogUtils.d("sengPost:" + e.getMessage());
				}
				setResponseInfo(response);
			}
		}).start();
	}
}
