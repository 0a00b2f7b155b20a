/*
 * Callbacks for one download, giving the saved file, a failure, or progress as a percentage;
 * SimpleFileDownloadListener's empty methods let callers override only what they need.
 */
package com.welvetor.torrevia.utils.filedownloader;

import java.io.File;

/**
 * 下载监听
 *
 */
public interface FileDownloadListener {

    void success(File file);

    void error(Exception e);

    void progress(float progress);

    class SimpleFileDownloadListener implements FileDownloadListener {

        @Override
        public void success(File file) {

        }

        @Override
        public void error(Exception e) {

        }

        @Override
        public void progress(float progress) {

        }
    }
}
