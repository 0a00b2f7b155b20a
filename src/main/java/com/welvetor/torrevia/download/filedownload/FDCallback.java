/*
 * Outcome and progress callbacks for an FDRequest; FDManager implements them and FDTask invokes
 * them.
 */
package com.welvetor.torrevia.download.filedownload;

public interface FDCallback {
    void onRecvError(FDRequest request, Object result);

    void onRecvOK(FDRequest request, Object result);

    void onRecvCancelled(FDRequest request, Object result);

    void onRecving(FDRequest request, long progress, long total);
}
