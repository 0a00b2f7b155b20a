/*
 * Downloads a URL to a local file on OkHttp's asynchronous queue and reports progress, the saved
 * file or an error to a listener. execute enqueues a request that must go to the network. The
 * response callback checks for cancellation and the HTTP status, then downloadToFile streams the
 * body to disk while reporting progress, and the listener gets success with the file. Every
 * failure path, including exceptions thrown while writing, ends in the listener's error method,
 * and finally blocks at both levels close the body. getInstance returns a shared instance that is
 * created on first use.
 */
package com.welvetor.torrevia.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {

	private static FileDownloader instance;
	private long readTimeout = 10 * 1000L;
	private long writeTimeout = 10 * 1000L;
	private long connectTimeout = 10 * 1000L;
	private OkHttpClient client;

	public FileDownloader() {
		client = new OkHttpClient();
		client.newBuilder()
				.readTimeout(readTimeout, TimeUnit.MILLISECONDS)
				.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
				.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
	}

	public static FileDownloader getInstance() {
		if (null == instance) {
			synchronized (FileDownloadListener.class) {
				if (null == instance) {
					instance = new FileDownloader();
				}
			}
		}
		return instance;
	}

	public void execute(String url, final String path, final FileDownloadListener listener) {
		if (TextUtils.isEmpty(url)) {
			throw new IllegalArgumentException("url is empty");
		}
		Request request = new Request.Builder()
				.url(url)
				.cacheControl(CacheControl.FORCE_NETWORK).build();
		Call newCall = client.newCall(request);
		newCall.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				listener.error(call.request(), e);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				try {
					// A call that was cancelled after its response arrived is reported as an error
					// and nothing is written.
					if (call.isCanceled()) {
						listener.error(call.request(), new IOException("Canceled"));
						return;
					}
					if (!response.isSuccessful()) {
						listener.error(call.request(), new IOException(
								"request fail,response code is:" + response.code()));
						return;
					}
					// Exceptions from writing, including the empty-path check, fall to the catch
					// below and reach listener.error.
					File file = downloadToFile(path, response,listener);
					listener.success(file);
				} catch (Exception e) {
					listener.error(call.request(), e);
				} finally {
					if (response.body() != null) {
						response.body().close();
					}
				}

			}
		});
	}

	private File downloadToFile(String path,Response response,FileDownloadListener listener) throws IOException {
		InputStream inputStream = null;
		FileOutputStream outputStream = null;
		byte[] bs = new byte[1024];
		int len = 0;
		long current = 0;
		try {
			inputStream = response.body().byteStream();
			long total = response.body().contentLength();
			if (TextUtils.isEmpty(path)) {
				throw new IllegalArgumentException("path is empty");
			}
			File file = new File(path);
			if (!file.exists()) {
				// Parent folders are created first because createNewFile fails when they are
				// missing.
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
			outputStream = new FileOutputStream(file);
			while ((len = inputStream.read(bs)) != -1) {
				current += len;
				outputStream.write(bs, 0, len);
				// Progress is bytes so far divided by content length, reported once per read of up
				// to 1024 bytes; for example, 512 of 2048 bytes gives 0.25.
				listener.progress(current / (float) total);
			}
			outputStream.flush();
			return file;
		} finally {
			response.body().close();
			if (inputStream != null) {
				inputStream.close();
			}
			if (outputStream != null) {
				outputStream.close();
			}
		}
	}

	public interface FileDownloadListener {
		void progress(float progress);

		void success(File file);

		void error(Request request, Exception e);
	}

	public static class SimpleFileDownloadListener implements FileDownloadListener {

		@Override
		public void progress(float progress) {
			// 0-1
		}

		@Override
		public void success(File file) {
			// 下载文件成功
		}

		@Override
		public void error(Request request, Exception e) {
			// 下载出错
		}

	}
}
