/*
 * Callback contract for a download that reports success or failure by id, with the failure codes
 * defined as separate bit flags.
 */
package com.welvetor.torrevia.download.api;

public interface DownloadListener {
    public static final int CODE_NET_DISCONNECTED = 1;
    public static final int CODE_NET_TIMEOUT = 1 << 1;

    void downloadComplete(int id);

    void downloadFail(int id, int code, String msg);
}
