/*
 * Describes one file download and is immutable except for bgPath. getChecksum and getFilePath
 * return the same values as getMd5 and getPath, so both names stay in step.
 */
package com.welvetor.torrevia.download.filedownload;

import android.text.TextUtils;

/**
 * One file to download: its id and URL, the MD5 it must have (empty for none), the networks it
 * may use ("0" any, "1"/"2" Wi-Fi only), the target and temporary paths, whether a partial file
 * is resumed, and whether the length check on resuming is skipped.
 */
public class FDRequest {
    private final String id;
    private final String url;
    private final String md5;
    private final String net;
    private final String path;
    private final String tempPath;
    private final boolean resumable;
    private final boolean skipCheck;
    /**
     * The only mutable field; it stays null until setBgPath is called.
     */
    private String bgPath;

    public FDRequest(String id, String url, String md5, String net, String path, String tempPath,
            boolean resumable, boolean skipCheck) {
        this.id = id;
        this.url = url;
        this.md5 = md5;
        this.net = net;
        this.path = path;
        this.tempPath = tempPath;
        this.resumable = resumable;
        this.skipCheck = skipCheck;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    /**
     * Returns the same field as getMd5.
     */
    public String getChecksum() {
        return md5;
    }

    /** The MD5 is checked only when one is given. */
    public boolean isCheckMd5() {
        return !TextUtils.isEmpty(md5);
    }

    public String getNet() {
        return net;
    }

    public String getPath() {
        return path;
    }

    /**
     * Returns the same field as getPath.
     */
    public String getFilePath() {
        return path;
    }

    public String getTempPath() {
        return tempPath;
    }

    public boolean isResumable() {
        return resumable;
    }

    public boolean isSkipCheck() {
        return skipCheck;
    }

    public String getBgPath() {
        return bgPath;
    }

    public void setBgPath(String bgPath) {
        this.bgPath = bgPath;
    }
}
