/*
 * Wraps a response body so that each read of its bytes posts a percentage to the listener through
 * a Handler, while content type and length come straight from the wrapped body.
 */
package com.welvetor.torrevia.utils.filedownloader;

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

    Handler handler;
    FileDownloadListener listener;
    ResponseBody responseBody;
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
        if (bufferedSource == null) {
            // Wrapped once and cached, so every caller shares one counting source; wrapping again
            // would restart the count at zero.
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            long bytesRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytes = super.read(sink, byteCount);
                // The -1 returned at end of stream adds nothing, so bytesRead stays at the total.
                bytesRead += bytes != -1 ? bytes : 0;
                final long contentLength = responseBody.contentLength();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A length of zero or -1 (unknown) posts nothing, which avoids dividing by
                        // zero. With 512 of 2048 bytes read the update is 512*100/2048 = 25; long
                        // division truncates, so 1000 of 3000 gives 33.
                        if (contentLength > 0) {
                            //回调在主线程
                            listener.progress(bytesRead * 100 / responseBody.contentLength());
                        }
                    }
                });
                return bytes;
            }
        };
    }
}
