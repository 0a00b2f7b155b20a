/*
 * Callbacks a download reports to: the saved file on success, a percentage from 0 to 100 as bytes
 * arrive, and any failure.
 */
package com.torrevia.core.utils.filedownloader;

import java.io.File;

public interface FileDownloadListener {
    void success(File file);

    void progress(float progress);

    void error(Exception e);

    /**
     * No-op implementation, so callers can override only the callbacks they need.
     */
    class SimpleFileDownloadListener implements FileDownloadListener {

        @Override
        public void success(File file) {

        }

        @Override
        public void progress(float progress) {

        }

        @Override
        public void error(Exception e) {

        }
    }
}
