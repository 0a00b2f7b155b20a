/*
 * Callback through which each download change reaches whoever shows its progress.
 */
package com.welvetor.torrevia.download;

/**
 * Told about each change of a download: its id, state (769 waiting, 770 cancelled, 772 done,
 * 774 downloading, 517 failed), percent and the text to show.
 */
public interface APPDownloadListener {
    void downloadStateChanged(String id, int state, int percent, String statusText);
}
