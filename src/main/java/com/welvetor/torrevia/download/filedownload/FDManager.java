/*
 * Singleton that starts and cancels app downloads and passes each task's outcome to its listener.
 * download either cancels the existing task for the same file or creates an FDTask, reports the
 * current progress and enqueues the task in FDTaskPool. Tasks and listeners live in two concurrent
 * maps under the key url + temp path. The FDCallback methods map results to listener states (774
 * progress, 772 from onRecvOK, 770 from onRecvCancelled, 517 from onRecvError), and the three end
 * callbacks remove both entries.
 */
package com.welvetor.torrevia.download.filedownload;

import com.welvetor.torrevia.download.APPDownloadListener;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class FDManager implements FDCallback {
    private static FDManager instance = null;
    private static final String tag = FDManager.class.getSimpleName();
    private ConcurrentHashMap<String, Task> taskMap = new ConcurrentHashMap<String, Task>();
    private ConcurrentHashMap<String, APPDownloadListener> listenerMap = new ConcurrentHashMap<String, APPDownloadListener>();
    private FDTaskPool taskPool = new FDTaskPool();

    private FDManager() {

    }

    public synchronized static FDManager getInstance() {
        if (instance == null) {
            instance = new FDManager();
        }
        return instance;
    }

    /**
     * Works as a toggle: a second call for the same package and URL cancels the running task
     * instead of starting another.
     */
    public void download(String id, String url, String packageName, APPDownloadListener listener) {
        FDRequest request = AppAutoDownloader.buildRequest(id, url, packageName);
        Task task = getTask(request);

        if (task != null) {
            // This only cancels; the map entries are removed later, when the cancelled callback
            // the task posts reaches onRecvCancelled.
            taskPool.remove(task);

        } else {
            // The resume size is read from the temp file and is 0 when that file is absent.
            File apkFile = new File(request.getTempPath());
            long currentSize = 0;
            if (apkFile != null && apkFile.exists()) {
                currentSize = apkFile.length();
            }
            // The total size comes from the .conf file beside the final apk path; empty text
            // leaves it at 0, and Long.valueOf throws on text that is not a number.
            String totalSizeStr = FDUtil.readConf(request.getPath());
            long totalSize = 0;
            if (!(totalSizeStr == null || "".equals(totalSizeStr))) {
                totalSize = Long.valueOf(totalSizeStr);
            }
            int percent = FDUtil.getPercent(currentSize, totalSize);
            // Progress is reported before enqueueing; for example, 3 MB of a 12 MB apk shows 25%,
            // and an unknown total shows 1%.
            listener.downloadStateChanged(request.getId(), 774, percent, percent + "%");

            // Seeds the result with the resume point and state 2, so cancelling before the task
            // runs reports onRecvCancelled with these sizes.
            FDResult result = new FDResult();
            result.setDownloaded(currentSize);
            result.setTotal(totalSize);
            result.setState(2);
            // The task name is the request id and the priority is 100; the pool puts every
            // priority in the same queue.
            task = new FDTask(request.getId(), 100, request, this);
            task.setResult(result);

            // Both maps are filled before enqueueing, so callbacks from the task can find their
            // listener.
            putTask(request, task);
            putListener(request, listener);
            taskPool.enqueue(task);
        }
    }

    /**
     * Lock shared by tasks with the same URL and temp path, so tasks for one file run one at a
     * time.
     */
    public Object getLock(FDRequest request) {
        return taskPool.getLock(request.getUrl(), request.getTempPath());
    }

    /**
     * A null request yields null rather than throwing.
     */
    public Task getTask(FDRequest request) {
        if (request == null) {
            return null;
        }
        return taskMap.get(request.getUrl() + request.getTempPath());
    }

    public void putTask(FDRequest request, Task task) {
        taskMap.put(request.getUrl() + request.getTempPath(), task);
    }

    public void removeTask(FDRequest request) {

        taskMap.remove(request.getUrl() + request.getTempPath());
    }

    public void putListener(FDRequest request, APPDownloadListener listener) {
        listenerMap.put(request.getUrl() + request.getTempPath(), listener);
    }

    public APPDownloadListener getListener(FDRequest request) {
        if (request == null) {
            return null;
        }
        return listenerMap.get(request.getUrl() + request.getTempPath());
    }

    public void removeListener(FDRequest request) {
        listenerMap.remove(request.getUrl() + request.getTempPath());
    }

    /**
     * Success always reports 100%, then drops both entries so the next download call starts a new
     * task.
     */
    @Override
    public void onRecvOK(FDRequest request, Object result) {
        APPDownloadListener listener = getListener(request);
        if (listener != null) {
            listener.downloadStateChanged(request.getId(), 772, 100, 100 + "%");
        }
        removeTask(request);
        removeListener(request);
    }

    @Override
    public void onRecvCancelled(FDRequest request, Object result) {
        APPDownloadListener listener = getListener(request);
        if (listener != null) {
            // The result is always an FDResult here, because FDTask passes its own result field.
            FDResult downloadResult = (FDResult) result;
            int percent = FDUtil.getPercent(downloadResult.getDownloaded(), downloadResult.getTotal());
            listener.downloadStateChanged(request.getId(), 770, percent, percent + "%");
        }
        removeTask(request);
        removeListener(request);
    }

    @Override
    public void onRecvError(FDRequest request, Object result) {
        APPDownloadListener listener = getListener(request);
        if (listener != null) {
            FDResult downloadResult = (FDResult) result;
            int percent = FDUtil.getPercent(downloadResult.getDownloaded(), downloadResult.getTotal());
            listener.downloadStateChanged(request.getId(), 517, percent, percent + "%");
        }
        removeTask(request);
        removeListener(request);
    }

    /**
     * Progress leaves the entries in place; only the three end callbacks remove them.
     */
    @Override
    public void onRecving(FDRequest request, long progress, long total) {
        APPDownloadListener listener = getListener(request);
        if (listener != null) {
            int percent = FDUtil.getPercent(progress, total);
            listener.downloadStateChanged(request.getId(), 774, percent, percent + "%");
        }
    }
}
