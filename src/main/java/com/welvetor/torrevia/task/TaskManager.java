/*
 * Static entry point that hands work to shared pools and keeps bitmaps in memory. HTTP data
 * requests go to HttpDataDownloadPool together with their response handler, and plain runnables go
 * to RunnablePool. Bitmaps go into one of three caches of capacity 20, chosen by image type.
 * cancelAllDownloads clears queued image downloads and cancels HTTP data downloads.
 */
package com.welvetor.torrevia.task;

import android.graphics.Bitmap;

import com.welvetor.torrevia.command.HttpDataRequest;
import com.welvetor.torrevia.command.HttpDataResponse;
import com.welvetor.torrevia.model.pojo.ImageType;
import com.welvetor.torrevia.utils.BitmapCache;

/**
 * 任务派遣管理实现类
 *
 */
public class TaskManager {

	private static BitmapCache smallImageCache = new BitmapCache(20);
	private static BitmapCache circleImageCache = new BitmapCache(20);
	private static BitmapCache extendedImageCache = new BitmapCache(20);

	public static void submitHttpDataRequest(final HttpDataRequest request,
			final HttpDataResponse response) {
		HttpDataDownloadPool.getInstance().addRequest(request, response);
	}

	public static void submitTask(Runnable r) {
		RunnablePool.getInstance().submit(r);
	}

	public static void removeTask(Runnable r) {

		RunnablePool.getInstance().remove(r);
	}

	public static void cacheBitmap(ImageType type, String key, Bitmap bitmap) {
		// SMALL_IMAGE and CIRCLE_IMAGE each have their own cache, and the four remaining listed
		// types share extendedImageCache. Any other type is not cached at all.
		switch (type) {
		case SMALL_IMAGE:
			smallImageCache.put(key, bitmap);
			break;
		case CIRCLE_IMAGE:
			circleImageCache.put(key, bitmap);
			break;
		case EXTENDED_IMAGE:
		case SPLASH_IMAGE:
		case PNG_IMAGE:
		case LARGE_IMAGE:
			extendedImageCache.put(key, bitmap);
			break;
		default:
			break;
		}
	}


	public static void cancelAllDownloads() {
		ImageDownloadPool.getInstance().clearPending();
		HttpDataDownloadPool.getInstance().cancelAll();
	}


}
