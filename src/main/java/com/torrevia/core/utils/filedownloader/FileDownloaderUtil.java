/*
 * Downloads a URL to a file through Retrofit and OkHttp on RxJava's io scheduler, reporting
 * progress, success and errors to a FileDownloadListener. Callers set the url, destination file,
 * listener and thread mode with chained setters, usually on the shared instance from getInstance.
 * They then call start, or startRx to get the Observable unsubscribed instead. Each call builds a
 * fresh OkHttpClient whose interceptor wraps the response body in a ProgressResponseBody, so
 * progress is posted to the main-thread Handler as bytes are read. The configured fields are
 * instance state, so values set for one download stay in place for the next unless replaced.
 */
package com.torrevia.core.utils.filedownloader;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

@SuppressWarnings("All")
public class FileDownloaderUtil {
    /**
     * Any value other than THREAD_MODE_MAIN passed to setThreadMode behaves like
     * THREAD_MODE_BACKGROUND, because start only compares against THREAD_MODE_MAIN.
     */
    public static final int THREAD_MODE_MAIN = 0;
    public static final int THREAD_MODE_BACKGROUND = 1;

    /**
     * Applied only as the connect timeout; read and write timeouts stay at OkHttp's defaults.
     */
    private static final long timeoutSeconds = 30;
    private static final String baseUrl = "http://downloads.example/";
    /**
     * Kept as a template: start and startRx each build a copy of it, so their progress
     * interceptors do not pile up on this builder.
     */
    private OkHttpClient.Builder clientBuilder;
    private Retrofit.Builder retrofitBuilder;

    private static FileDownloaderUtil instance;
    private FileDownloadListener listener;
    private File destFile;
    private String url;
    private Handler mainHandler;
    private int threadMode = THREAD_MODE_BACKGROUND;

    /**
     * Lazily creates one shared instance, checking null again inside the class lock so two threads
     * arriving together do not both construct it.
     */
    public static FileDownloaderUtil getInstance() {
        if (instance == null) {
            synchronized (FileDownloaderUtil.class) {
                if (instance == null) {
                    instance = new FileDownloaderUtil();
                }
            }
        }
        return instance;
    }

    public FileDownloaderUtil() {
        // This Handler is bound to the main looper. It delivers success and a failed request in
        // THREAD_MODE_MAIN, and every progress update.
        mainHandler = new Handler(Looper.getMainLooper());
        // The RxJava2 call adapter is what lets HttpService return an Observable.
        retrofitBuilder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());

        clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS);
    }

    public FileDownloaderUtil setUrl(String url) {
        this.url = url;
        return this;
    }

    public FileDownloaderUtil setDestFile(File destFile) {
        this.destFile = destFile;
        return this;
    }

    public FileDownloaderUtil setFileDownloadListener(FileDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * THREAD_MODE_MAIN delivers the success callback and a failed request's error on the main thread,
     * THREAD_MODE_BACKGROUND (default) on the download thread.
     **/
    public FileDownloaderUtil setThreadMode(int mode) {
        this.threadMode = mode;
        return this;
    }

    /**
     * Throws IllegalArgumentException on the caller's thread if url, destination file or listener
     * is missing; otherwise it returns at once while the request and file write run on the io
     * scheduler.
     */
    @SuppressWarnings("unchecked")
    public void start() {

        validateParams();
        // Copies the fields into finals so the callbacks keep this download's file, listener and
        // mode even if the shared instance is reconfigured before this download finishes.
        final File destFile = this.destFile;
        final FileDownloadListener listener = this.listener;
        final int threadMode = this.threadMode;
        // build().newBuilder() yields a separate builder, so the interceptor added below stays off
        // the shared clientBuilder.
        OkHttpClient.Builder clientBuilder = this.clientBuilder.build().newBuilder();

        clientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Wrapping the body here means every read from it during the file write feeds
                // progress to the listener through mainHandler.
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(originalResponse.body(), listener, mainHandler))
                        .build();
            }
        });

        OkHttpClient client = clientBuilder.build();
        // This sets the new client on the shared Retrofit builder before building from it.
        Retrofit retrofit = retrofitBuilder.client(client).build();
        HttpService httpService = retrofit.create(HttpService.class);
        Observable downloadObs = httpService.downloadFile(url);
        // Both subscription and observation use io, so onNext writes the file off the main thread.
        downloadObs.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<retrofit2.Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(retrofit2.Response<ResponseBody> value) {
                        handleResponse(value);
                    }

                    private void handleResponse(retrofit2.Response<ResponseBody> value) {
                        //save the file
                        if (!destFile.getParentFile().exists()) {
                            destFile.getParentFile().mkdirs();
                        }
                        // For a non-2xx status Retrofit leaves body() null, so
                        // writeResponseBodyToDisk returns false and the listener gets the
                        // save-failure error.
                        boolean success = writeResponseBodyToDisk(value.body(), destFile);
                        if (success) {
                            if (threadMode == THREAD_MODE_MAIN) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.success(destFile);
                                    }
                                });
                            } else {
                                listener.success(destFile);
                            }
                        } else {
                            // This error is reported directly on the download thread whatever the
                            // thread mode.
                            listener.error(new Exception("save file fail"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Throwables that are not Exceptions, such as Errors, are wrapped so the
                        // listener's error callback can take them.
                        final Exception error = e instanceof Exception ? (Exception) e : new Exception(e);
                        if (threadMode == THREAD_MODE_MAIN) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.error(error);
                                }
                            });
                        } else {
                            listener.error(error);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Unlike start, this skips validateParams and does not subscribe; the caller subscribes,
     * chooses schedulers and writes the body, for example with writeResponseBodyToDisk. Progress
     * still goes to the listener, which may be null here.
     */
    public Observable<retrofit2.Response<ResponseBody>> startRx() {
        final FileDownloadListener listener = this.listener;
        OkHttpClient.Builder clientBuilder = this.clientBuilder.build().newBuilder();
        clientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(originalResponse.body(), listener, mainHandler))
                        .build();
            }
        });
        OkHttpClient client = clientBuilder.build();
        Retrofit retrofit = retrofitBuilder.client(client).build();
        HttpService httpService = retrofit.create(HttpService.class);
        return httpService.downloadFile(url);
    }

    private void validateParams() {
        if (TextUtils.isEmpty(url)) throw new IllegalArgumentException("url is empty");
        if (destFile == null) throw new IllegalArgumentException("file is null");
        if (listener == null) throw new IllegalArgumentException("fileDownloadListener is null");
    }

    /**
     * Copies the body stream into destFile in chunks of up to 2048 bytes and returns true only
     * after the last chunk is flushed; for example a 5000-byte body can arrive as reads of 2048,
     * 2048 and 904 bytes before read returns -1. A null body or any I/O failure, including a file
     * that cannot be opened, returns false after printing the stack trace, and an empty body
     * leaves an empty file and returns true.
     */
    public static boolean writeResponseBodyToDisk(ResponseBody body, File destFile) {
        if (body == null) return false;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] fileReader = new byte[2048];
            inputStream = body.byteStream();
            outputStream = new FileOutputStream(destFile);
            while (true) {
                int read = inputStream.read(fileReader);
                if (read == -1) break;
                outputStream.write(fileReader, 0, read);
            }
            outputStream.flush();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                // Runs whether the copy succeeded or failed, closing whichever streams were
                // opened.
                if (inputStream != null) inputStream.close();
                if (outputStream != null) outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
