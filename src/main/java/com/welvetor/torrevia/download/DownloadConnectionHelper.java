/*
 * Builds an HttpURLConnection for a download and returns it unopened. The caller adds any further
 * request settings and then connects.
 */
package com.welvetor.torrevia.download;

import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens the HTTP connection of a download, optionally for a byte range.
 */
public class DownloadConnectionHelper {

    private DownloadConnectionHelper() {
    }

    public static HttpURLConnection openConnection(String url, boolean doInput, boolean followRedirects,
            int connectTimeout, int readTimeout, String range, boolean identityEncoding) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoInput(doInput);
        // With false, 3xx responses come back to the caller instead of being followed.
        connection.setInstanceFollowRedirects(followRedirects);
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        if (!TextUtils.isEmpty(range)) {
            connection.setRequestProperty("Range", range);
        }
        if (identityEncoding) {
            // Byte counts and ranges refer to the file itself, not to a compressed transfer.
            connection.setRequestProperty("Accept-Encoding", "identity");
        }
        return connection;
    }
}
