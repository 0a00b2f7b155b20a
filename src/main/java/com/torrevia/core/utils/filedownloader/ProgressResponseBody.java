/*
 * Wraps an OkHttp ResponseBody so that reading it also reports download progress as a percentage
 * to a FileDownloadListener. Content type and length are taken from the wrapped body. The source
 * method lazily builds one buffered source over a ForwardingSource that counts bytes and posts a
 * progress update to the given Handler after every read.
 */
package com.torrevia.core.utils.filedownloader;

import android.os.Handler;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    ResponseBody responseBody;
    FileDownloadListener listener;
    Handler handler;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, FileDownloadListener listener, Handler handler) {
        this.responseBody = responseBody;
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Created once, so repeated source() calls share one buffer and one byte count.
        if (bufferedSource == null)
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        return bufferedSource;
    }

    private Source wrapSource(Source source) {

        return new ForwardingSource(source) {
            // Running total of bytes read from this source; end-of-stream reads return -1 and add
            // nothing.
            long bytesRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytes = super.read(sink, byteCount);
                bytesRead += bytes != -1 ? bytes : 0;
                //post the progress to the handler's thread
                final long responseBodyContentLen = contentLength();
                // The update runs later on the handler's thread and reads bytesRead then, so it
                // may count more bytes than this read had; when the length is unknown (-1) or
                // zero, no progress is reported.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (responseBodyContentLen > 0)
                            if (listener != null) {
                                // Long arithmetic truncates before the float conversion: 512 of
                                // 2048 bytes gives 25, and 2047 of 2048 gives 99.
                                listener.progress(bytesRead * 100 / responseBody.contentLength());
                            }
                    }
                });
                return bytes;
            }
        };

    }
}
