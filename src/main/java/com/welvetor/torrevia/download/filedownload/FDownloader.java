/*
 * Downloads one URL into a temporary file with HTTP range resume, then moves it to the target path
 * and validates it. download() first runs prepareFile() to decide how many bytes already on disk
 * may be kept. It then opens a ranged connection and streams into a RandomAccessFile, reporting
 * progress to the monitor after each buffer. When the byte count matches the expected total, it
 * calls renameToTarget(). cancel() sets the flag that download() checks between steps and closes
 * the streams shared through the fields, so a read in progress ends. Result states used here are 0
 * success, 1 failed and 2 cancelled.
 */
package com.welvetor.torrevia.download.filedownload;

import com.welvetor.torrevia.download.DownloadConnectionHelper;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

public class FDownloader {

    private static final String simpleName = FDownloader.class.getSimpleName();
    /**
     * Set when the server sends no Content-Length; totalLength is then a growing estimate rather
     * than a real size.
     */
    private boolean lengthUnknown = false;
    /**
     * Created fresh by each download() call; renameToTarget() writes its final state.
     */
    FDResult result;
    private long totalLength = 0;
    /**
     * Bytes already in the temp file, including those kept from an earlier run; it is also the
     * start offset of the Range header.
     */
    private long downloadedBytes = 0;
    private HttpURLConnection connection;
    private InputStream inputStream = null;
    private RandomAccessFile outputFile;
    private FDRequest request;
    private boolean cancelled = false;
    private DownloadMonitor monitor;

    public FDownloader(FDRequest request) {
        this.request = request;
    }

    public void setMonitor(DownloadMonitor monitor) {
        this.monitor = monitor;
    }

    /**
     * Returns an FDResult with a state and the downloaded and total bytes; if cancelled before
     * entry, only the state is set. Exceptions are printed and swallowed, so a failure shows up as
     * state 1 or 2 depending on the final byte counts.
     */
    public FDResult download() {
        this.result = new FDResult();
        if (cancelled) {
            // 2: canceled
            result.setState(2);
        } else {

            try {

                prepareFile();

                if (cancelled) {
                    result.setState(2);
                    return result;
                }

                // Requests the remainder starting at downloadedBytes; with 5000 bytes on disk the
                // header is bytes=5000-.
                connection = DownloadConnectionHelper.openConnection(request.getUrl(), true, true, 30000, 30000, "bytes=" + downloadedBytes + "-", true);

                // A 200 reply carries the whole body, so the bytes on disk are discarded.
                if (downloadedBytes > 0 && connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // Truncating and rewinding keeps the file and the counter in step, so the full
                    // body is written from offset 0.
                    downloadedBytes = 0;
                    outputFile.setLength(0);
                    outputFile.seek(0);
                }

                if ((connection.getContentLength()) == -1) {
                    lengthUnknown = true;
                    // A placeholder total of 20 MiB lets progress be reported; it is raised in the
                    // loop once passed and replaced by the real count at the end.
                    totalLength = 20 * 1024 * 1024;

                } else {
                    // The Content-Length of a partial reply covers only the remainder, so the kept
                    // bytes are added: 5000 on disk plus 15000 sent gives 20000.
                    totalLength = downloadedBytes + connection.getContentLength();
                }

                if (cancelled) {
                    result.setState(2);
                    return result;
                }

                inputStream = connection.getInputStream();

                byte[] buffer = new byte[20240];
                int readBytes;


                // The loop ends on cancel, on thread interrupt or at end of stream; cancel()
                // closing the stream can also make read throw, which lands in the catch.
                while (!cancelled && !Thread.currentThread().isInterrupted() && (readBytes = inputStream.read(buffer)) != -1) {
                    outputFile.write(buffer, 0, readBytes);
                    downloadedBytes += readBytes;
                    // Once the count reaches the estimate, each chunk also raises the estimate by
                    // its own size, so the total keeps pace with the count.
                    if (lengthUnknown && downloadedBytes >= totalLength) {
                        totalLength += readBytes;
                    }
                    monitor.onDownloading(downloadedBytes, totalLength);
                }

                // After a complete transfer of unknown length, the real size becomes the total,
                // which lets the equality check below pass.
                if (!cancelled && !Thread.currentThread().isInterrupted() && lengthUnknown) {
                    totalLength = downloadedBytes;
                }

            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                try {
                    // Runs even after an exception, so the file handle and the connection are
                    // released before the rename.
                    closeStreams();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Success is judged only by the counts: a positive total equal to the bytes written. A
            // stream cut short with a known length leaves them unequal and gives state 1 unless
            // the download was cancelled or interrupted.
            if (totalLength > 0 && downloadedBytes == totalLength) {
                renameToTarget();

            } else if (cancelled || Thread.currentThread().isInterrupted()) {
                result.setState(2);

            } else {
                // 1: failed
                result.setState(1);
            }
            result.setDownloaded(downloadedBytes);
            result.setTotal(totalLength);
        }
        return result;
    }

    /**
     * Sets the flag first so download() sees it at its next check, then closes the streams to end
     * a read in progress.
     */
    public void cancel() {
        cancelled = true;
        try {
            closeStreams();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closeStreams() throws Exception {
        if (inputStream != null) {
            inputStream.close();
            inputStream = null;
        }
        if (outputFile != null) {
            outputFile.close();
            outputFile = null;
        }

        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }

    /**
     * Decides which bytes of the temp file may be reused, then opens the file for writing at its
     * end.
     */
    private void prepareFile() throws Exception {
        File file = new File(request.getTempPath()); // temporary download file
        // Non-resumable requests always start from an empty file.
        if (!request.isResumable()) {
            if (file.exists()) {
                file.delete();
            }
        } else {
            // With skipCheck set, whatever is in the temp file is kept without comparing lengths.
            if (!request.isSkipCheck()) {
                if (file != null && file.exists()) {
                    downloadedBytes = file.length();
                }


                // Reads the length recorded by an earlier writeConf for the target path; null or
                // empty gives 0.
                String lengh = FDUtil.readConf(request.getFilePath());

                totalLength = (lengh == null || lengh.equals("") ? 0 :
                        Long.valueOf(lengh));


                // A separate request with a null range argument fetches the current remote size
                // before deciding whether the partial file still fits.
                HttpURLConnection conn = DownloadConnectionHelper.openConnection(request.getUrl(), true, true, 30000, 30000, null, true);

                // Read as long from the header (getContentLengthLong needs API 24; minSdk is 16).
                String contentLength = conn.getHeaderField("Content-Length");
                long length = contentLength == null ? -1 : Long.parseLong(contentLength.trim());
                conn.disconnect();

                if (length == -1) {
                    // 无法获取长度, 删除已经下载的内容
                    if (file.exists()) {
                        file.delete();
                    }
                } else if (length > 0 && length != totalLength) {
                    // 获取到有效在线文件长度, 并与文本保存长度不同, 更新保存长度文件, 并删除已经下载的所有内容
                    totalLength = length;
                    // The new size is saved so the next run can compare against it.
                    FDUtil.writeConf(request.getFilePath(), String.valueOf(totalLength));
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }

        }
        // FDUtil.ensureFile is asked for the temp file when it was deleted above or never existed.
        if (file == null || !file.exists()) {
            file = FDUtil.ensureFile(request.getTempPath());
        }
        // The length is read again because the branches above may have deleted the file; writing
        // then resumes at that offset.
        downloadedBytes = file.length();
        // Mode rwd writes file content to the device synchronously on every write.
        outputFile = new RandomAccessFile(file, "rwd");
        outputFile.seek(downloadedBytes);
    }

    /**
     * Replaces any existing target with the temp file, then checks it with FDUtil.isFileValid. If
     * the temp file is gone, the state is left unset; any exception sets state 1.
     */
    private void renameToTarget() {
        try {
            File file = new File(request.getTempPath()); // temporary download file
            if (file.exists()) {
                File newfile = new File(request.getFilePath()); // target file
                if (newfile.exists()) {
                    newfile.delete();
                }
                file.renameTo(newfile);
                if (FDUtil.isFileValid(request.getFilePath(), request.getChecksum(), request.isSkipCheck())) {
                    // 0: success
                    result.setState(0);
                } else {
                    // 文件完整性校验失败
                    result.setState(1);
                }
            }
        } catch (Exception e) {
            result.setState(1);
        }
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public long getTotalLength() {
        return totalLength;
    }

    /**
     * Called after each buffer is written, on the thread running download().
     */
    public static interface DownloadMonitor {
        public void onDownloading(long downloadSize, long totalSize);
    }
}
