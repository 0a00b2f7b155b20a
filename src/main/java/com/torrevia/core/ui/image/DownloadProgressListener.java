/*
 * Callbacks around fetching a resource: start, finished file path, failure.
 */
package com.torrevia.core.ui.image;

public interface DownloadProgressListener {

    //下载之前
    public void downloadBefore();

    //下载完成
    public void finish(String path);

    public void exception();

}
