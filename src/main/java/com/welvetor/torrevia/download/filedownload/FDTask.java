/*
 * Runs one download for an FDRequest on the pool's executor and reports the outcome to an
 * FDCallback. run holds the per-file lock from FDManager and skips the network when a valid apk
 * already exists at the normal or bg path; otherwise it downloads with FDownloader if the
 * request's net rule allows it. execute is the cancel path: it stops an active downloader and
 * reports a cancelled result. Every outcome goes through notifyResult, which posts the matching
 * callback through Application.runOnUIThread and sets the task state to 2.
 */
package com.welvetor.torrevia.download.filedownload;

import com.welvetor.torrevia.system.Application;

public class FDTask extends Task {

    private static final String tag = FDTask.class.getSimpleName();
    private FDRequest request = null;
    private FDCallback callback = null;
    private FDownloader downloader = null;
    /**
     * execute, reached through FDTaskQueue.cancel, sets this flag while run may be on the executor
     * thread; run reads it to avoid a second report.
     */
    private volatile boolean cancelled = false;

    public FDTask(String tag, int priority, FDRequest request, FDCallback callback) {
        this.name = tag;
        this.priority = priority;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Tasks for the same URL and temp path wait here, so the file check below sees any apk an
        // earlier task finished.
        synchronized (FDManager.getInstance().getLock(request)) {
            state = 1;
            // An existing file passes this check; with md5 checking on, isFileValid deletes a
            // mismatching file and the task downloads again.
            if (FDUtil.isFileValid(request.getPath(), request.getMd5(), request.isCheckMd5()) ||
                    FDUtil.isFileValid(request.getBgPath(), request.getMd5(), request.isCheckMd5())) {
                result = new FDResult();
                result.setState(0);
            } else {
                // Uses FDUtil.isNetAllowed: "0" allows any network, while "1" or "2" need WiFi.
                if (FDUtil.isNetAllowed(request.getNet())) {
                    downloader = new FDownloader(request);
                    FDownloader.DownloadMonitor monitor = createMonitor();
                    downloader.setMonitor(monitor);
                    result = downloader.download();
                } else {
                    // network not allowed: report as cancelled rather than failed
                    result = new FDResult();
                    result.setState(2);
                }
            }
            // If execute has already cancelled the task, it has already reported, so run stays
            // silent.
            if (!cancelled){
                notifyResult();
            }
        }
    }

    @Override
    public void execute() {
        // With a download in progress, the cancelled result carries the bytes so far and the
        // total, which FDManager turns into a percent.
        if (downloader != null) {
            cancelled = true;
            result = new FDResult();
            result.setDownloaded(downloader.getDownloadedBytes());
            result.setTotal(downloader.getTotalLength());
            result.setState(2);
            downloader.cancel();
        } else if (result == null) {
            cancelled = true;
            result = new FDResult();
            result.setState(2);
        }
        notifyResult();
    }

    /**
     * Each progress tick is posted through runOnUIThread, with downloaded and total captured as
     * final values.
     */
    private FDownloader.DownloadMonitor createMonitor() {
        return new FDownloader.DownloadMonitor() {
            @Override
            public void onDownloading(final long downloaded, final long total) {
                if (callback != null) {
                    Application.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onRecving(request, downloaded, total);
                        }
                    });
                }
            }
        };
    }

    private void notifyResult() {
        if (callback != null && result != null) {
            Runnable r = null;
            if (result.getState() == 0) {
                r = new Runnable() {
                    @Override
                    public void run() {
                        callback.onRecvOK(request, result);
                    }
                };
            } else if (result.getState() == 2) {
                r = new Runnable() {
                    @Override
                    public void run() {
                        callback.onRecvCancelled(request, result);
                    }
                };
            } else if (result.getState() == 1) {
                r = new Runnable() {
                    @Override
                    public void run() {
                        callback.onRecvError(request, result);
                    }
                };
            }
            // States other than 0, 1 and 2 post nothing but still mark the task done.
            if (r != null) {
                Application.getInstance().runOnUIThread(r);
            }
        }
        // Set on every path, including when callback or result is null.
        state = 2;
    }
}
