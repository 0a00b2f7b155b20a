/*
 * Downloads images on up to two worker threads. Workers draw first from a pending list and then
 * from a waiting queue, both guarded by one lock object. A worker puts its next request in its
 * currentInfos slot, skipping pending entries equal to one another worker is fetching. It
 * downloads through HttpGetEngine, decodes the bitmap, stores it via ImageUtil under the image
 * key, and caches it through TaskManager. Progress, success or a numeric error code is reported on
 * the UI thread, and the worker exits once both lists are empty.
 */
package com.welvetor.torrevia.task;

import android.graphics.Bitmap;

import com.welvetor.torrevia.command.GetImageRequest;
import com.welvetor.torrevia.command.GetImageResponse;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpEngine.HttpCode;
import com.welvetor.torrevia.http.HttpGetEngine;
import com.welvetor.torrevia.model.pojo.HttpResult;
import com.welvetor.torrevia.model.pojo.ImageInfo;
import com.welvetor.torrevia.model.pojo.ImageType;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.system.NetStatusReceiver;
import com.welvetor.torrevia.utils.ImageUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 图片下载的池，负责管理图片下载时候的线程和队列
 */
public class ImageDownloadPool {

    private static final String TAG = ImageDownloadPool.class.getSimpleName();

    // 图片下载的线程池的默认最大线程数
    private static final int MAX_IMAGE_THREAD = 2;

    private static ImageDownloadPool instance = null;
    // 图片请求的暂存列表
    private ArrayList<ImageInfo> pendingList = new ArrayList<ImageInfo>();
    // 图片请求的等待队列
    private ArrayList<ImageInfo> queuedList = new ArrayList<ImageInfo>();

    // 当前正在执行的图片下载的请求队列
    private ImageInfo currentInfos[] = new ImageInfo[MAX_IMAGE_THREAD];

    // 图片下载线程数组
    private ImageThread threads[] = new ImageThread[MAX_IMAGE_THREAD];
    // 下载线程当前的状态
    private boolean threadBusy[] = {false, false};
    // 锁
    private Object lock = new Object();

    /**
     * 获取ImageDownloadPool唯一对象实例
     *
     * @return
     */
    public static synchronized ImageDownloadPool getInstance() {
        if (instance == null)
            instance = new ImageDownloadPool();
        return instance;
    }

    /**
     * 清空暂存列表中的图片请求
     */
    public void clearPending() {
        // Only pending requests are dropped. Queued requests and downloads already running carry
        // on.
        if (pendingList != null && pendingList.size() > 0) {
            synchronized (lock) {
                pendingList.clear();
            }
        }

    }

    /**
     * 从队列中取出一个图片等待下载的请求信息
     *
     * @return
     */
    private ImageInfo pollQueued() {
        synchronized (lock) {
            if (queuedList.size() == 0) {
                return null;
            }
            // 从等待队列中拿出一个图片下载请求
            return queuedList.remove(0);
        }
    }

    /**
     * 判断请求是否正在执行中
     *
     * @return
     */
    private boolean isInProgress(ImageInfo info) {
        // Called with the lock held, from pollPending. A pending copy of an image another worker
        // is fetching stays pending for a later pass.
        for (int i = 0; i < MAX_IMAGE_THREAD; i++) {
            if (currentInfos[i] != null && currentInfos[i].equals(info)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 从暂存的列表中取出，准备下载的图片请求
     */
    private ImageInfo pollPending() {
        synchronized (lock) {
            if (pendingList.size() > 0) {
                // The list is modified only right before returning, so the iterator is never
                // advanced after a removal.
                Iterator<ImageInfo> iterator = pendingList.iterator();
                while (iterator.hasNext()) {
                    // 从暂存列表中获取下载图片的请求
                    ImageInfo pending = iterator.next();
                    // Skipped entries stay in pendingList. If every entry is in progress, null is
                    // returned and the worker falls back to queuedList.
                    if (isInProgress(pending)) {
                        continue;
                    } else {
                        pendingList.remove(pending);
                        return pending;
                    }
                }
            }
            return null;
        }
    }

    /**
     * 图片请求错误时，向界面线程通知错误的结果
     *
     * @param response
     * @param imageType
     * @param object
     * @param errorCode
     */
    private void notifyError(final GetImageResponse response,
                             final ImageType imageType,
                             final Object object,
                             final int errorCode) {
        // A null response, such as a weak reference whose target was collected, makes the posted
        // callback do nothing.
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (response != null)
                    response.onImageRecvError(
                            imageType,
                            object,
                            errorCode);
            }
        });
    }

    /**
     * 图片请求成功时，向界面线程通知成功的结果
     *
     * @param response
     * @param imageType
     * @param object
     * @param bitmap
     * @param imageKey
     */
    private void notifySuccess(final GetImageResponse response,
                               final ImageType imageType,
                               final Object object,
                               final Bitmap bitmap,
                               final String imageKey) {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (response != null)
                    response.onImageRecvOK(
                            imageType,
                            object,
                            bitmap,
                            imageKey);
            }
        });
    }

    /**
     * 图片的下载线程
     */
    class ImageThread extends Thread {
        ImageDownloadPool pool;
        private int threadIndex;

        /**
         * 执行图片下载的请求
         *
         * @param imageRequest
         * @param imageType
         * @return
         */
        private Bitmap downloadImage(final GetImageRequest imageRequest,
                                     final ImageType imageType,
                                     final GetImageResponse response) {
            // Stays null when the request is already cancelled, the status is not STATUS_OK, the
            // body is null or empty, or decoding fails.
            Bitmap retBmp = null;
            if (!imageRequest.isCancelled()) {
                // 图片下载中的返回监听
                HttpEngine.DownloadMonitor monitor = new HttpEngine.DownloadMonitor() {
                    @Override
                    public void onDownloading(final int curLen, final int len) {
                        // Posts received and total lengths to the UI thread for every progress
                        // report from the engine.
                        Application.getInstance().runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (response != null) {
                                    response.onImageReceiving(imageType, imageRequest.getImage(), curLen, len);
                                }
                            }
                        });
                    }
                };
                // 下载图片并转换格式
                HttpEngine httpEngine = new HttpGetEngine(imageRequest);
                httpEngine.setDownloadMonitor(monitor);
                HttpResult httpResult = httpEngine.execute();
                if (httpResult.getResultCode() == HttpCode.STATUS_OK && httpResult.getData() != null && httpResult.getData().length > 0) {
                    // 将资源图片解析为Bitmap对象，圆形图片再转换成圆形
                    retBmp = ImageUtil.decodeBitmap(imageType, httpResult.getData());
                    if (retBmp != null) {
                        // Circle images are cropped and then saved as a bitmap at quality 100.
                        // Other types store the original downloaded bytes rather than the decoded
                        // bitmap.
                        if (ImageType.CIRCLE_IMAGE.equals(imageType)) {
                            retBmp = ImageUtil.toCircleBitmap(retBmp);
                            // 将图片进行缓存到本地
                            ImageUtil.saveBitmap(retBmp, imageRequest.getImageKey(), 100);
                        } else {
                            // 将图片进行缓存到本地
                            ImageUtil.saveImageData(httpResult.getData(), imageRequest.getImageKey());
                        }
                    }
                }
            }
            return retBmp;
        }

        /**
         * Each pass tries the pending list, then the waiting queue, and leaves the loop once both
         * are empty.
         */
        @Override
        public void run() {
            // 图片下载线程的状态修改为忙碌状态
            pool.threadBusy[threadIndex] = true;

            while (true) {
                // 首先从暂存的图片信息中取
                synchronized (pool.lock) {
                    // The slot is emptied before polling, so a pending duplicate of the image
                    // just finished can be taken on this pass.
                    pool.currentInfos[threadIndex] = null;
                    pool.currentInfos[threadIndex] = pool.pollPending();
                }
                // 如果没有暂存的图片的请求信息，则从等待队列中取
                if (pool.currentInfos[threadIndex] == null)
                    pool.currentInfos[threadIndex] = pool.pollQueued();
                // 如果等待队列中也没有则退出该方法
                if (pool.currentInfos[threadIndex] == null) {
                    pool.threadBusy[threadIndex] = false;
                    break;
                }
                // 取出需要下载的图片请求信息
                GetImageRequest imageRequest = pool.currentInfos[threadIndex]
                        .getRequest();
                // Stays null when no weak reference was stored or its target was collected. The
                // notify methods then skip the callback.
                GetImageResponse response = null;
                //获取加载图片的回调
                if (pool.currentInfos[threadIndex].getResponse() != null)
                    response = pool.currentInfos[threadIndex].getResponse()
                            .get();
                ImageType imageType = pool.currentInfos[threadIndex].getImageType();
                // 没有网络的情况下，停止下载图片
                if (NetStatusReceiver.netStatus == 0) {
                    pool.notifyError(response, imageType, imageRequest.getImage(), 104);
                    continue;
                }
                try {
                    // 开始下载图片
                    Bitmap tmpBitmap = downloadImage(imageRequest, imageType, response);
                    // A request cancelled during download gets no callback at all, neither success
                    // nor error.
                    if (!imageRequest.isCancelled()) {
                        // 没有取到图片
                        if (tmpBitmap == null) {
                            // 102 covers both a null bitmap and any other exception, while
                            // OutOfMemoryError is reported as 103.
                            pool.notifyError(response, imageType, imageRequest.getImage(), 102);
                            continue;
                        }
                        // 缓存图片
                        TaskManager.cacheBitmap(imageType, imageRequest.getImageKey(),
                                tmpBitmap);
                        // The bitmap is cached before the success callback is posted, so it is
                        // already in the cache when the UI callback runs.
                        pool.notifySuccess(response, imageType, imageRequest.getImage(),
                                tmpBitmap, imageRequest.getImageKey());
                    }
                } catch (OutOfMemoryError e) {
                    pool.notifyError(response, imageType, imageRequest.getImage(), 103);
                } catch (Exception e) {
                    pool.notifyError(response, imageType, imageRequest.getImage(), 102);
                }
            }
            // Reached only through the break above, which has already cleared this flag.
            pool.threadBusy[threadIndex] = false;
        }
    }
}
