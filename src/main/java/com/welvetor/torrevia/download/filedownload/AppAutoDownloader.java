/*
 * Builds the FDRequest that FDManager.download uses for every app download, deriving all file
 * paths from the package name and URL. It also implements the HTTP and download-state callback
 * interfaces, with per-id FDInfo kept in infoMap.
 */
package com.welvetor.torrevia.download.filedownload;

import com.welvetor.torrevia.command.HttpDataRequest;
import com.welvetor.torrevia.command.HttpDataResponse;
import com.welvetor.torrevia.download.APPDownloadListener;
import com.welvetor.torrevia.http.HttpEngine;

import java.util.concurrent.ConcurrentHashMap;

public class AppAutoDownloader implements HttpDataResponse, APPDownloadListener {

    private static final String tag = AppAutoDownloader.class.getSimpleName();
    /**
     * Per-id entries in a ConcurrentHashMap, so lookups from callback threads need no extra
     * locking.
     */
    private ConcurrentHashMap<String, FDInfo> infoMap = new ConcurrentHashMap<String, FDInfo>();

    /**
     * All three paths come from FDUtil and depend only on the package name and URL, so repeated
     * calls for one app map to the same files and therefore to the same FDManager task key (url +
     * temp path).
     */
    public static FDRequest buildRequest(String id, String url, String packageName) {
        String nmApkPath = FDUtil.getNmApkPath(packageName, url);
        String nmTempPath = FDUtil.getNmTempPath(packageName, url);
        FDRequest request = new FDRequest(id, url, "", "0", nmApkPath, nmTempPath, true, false);
        request.setBgPath(FDUtil.getBgApkPath(packageName, url));
        return request;
    }

    @Override
    public void onHttpRecvOK(HttpDataRequest request, Object result) {

    }

    @Override
    public void onHttpRecvError(HttpDataRequest request, HttpEngine.HttpCode errorCode, String errorArg, String errorDesc) {
    }

    @Override
    public void onHttpRecvCancelled(HttpDataRequest request) {
    }

    @Override
    public void downloadStateChanged(String id, int state, int percent, String statusText) {
        if (state == 772) {
            FDInfo info = infoMap.get(id);
        }
    }
}
