/*
 * Callback that reports a downloaded UBCConfig on success, or a failure.
 */
package com.welvetor.ubc.callback;

import com.welvetor.ubc.greendao.UBCConfig;

public interface DownloadConfigCallback {
    void onDownloadConfigSuccess(UBCConfig config);

    void onDownloadConfigFail();
}
