/*
 * Downloads a URL into a local file through Retrofit and RxJava, reporting progress and outcome to
 * a FileDownloadListener. Callers set url, destination, listener and thread mode with chained
 * setters on the shared instance, then call start. start validates those settings, adds an
 * interceptor that wraps the response body in ProgressResponseBody, and subscribes on the IO
 * scheduler, where the body is streamed to the file. Success reaches the main thread only in
 * THREAD_MODE_MAIN, errors arrive on the IO thread, and progress always comes through the
 * main-thread handler.
 */
package com.welvetor.torrevia.utils.filedownloader;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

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
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class FileDownloaderUtil {

    public static final int THREAD_MODE_MAIN = 0;//主线程
    public static final int THREAD_MODE_BACKGROUND = 1;//后台线程

    /**
     * Only the connect timeout is set, in seconds; other OkHttp timeouts keep their defaults.
     */
    private final long timeout = 30;
    /**
     * Retrofit needs a base URL; an absolute URL passed to downloadFile replaces it, and a
     * relative one is resolved against it.
     */
    private final String baseUrl = "http://i.downloads.example/";

    private static FileDownloaderUtil instance;
    private Retrofit.Builder retrofitBuilder;
    private OkHttpClient.Builder clientBuilder;
    private String url;
    private File destFile;
    private FileDownloadListener listener;
    private Handler handler;
    private int threadMode;//开发者的Listener回调在哪个线程

    /**
     * Lazily creates one shared instance, so setters on it change the state that every user of
     * getInstance sees.
     */
    public static FileDownloaderUtil getInstance() {
        if (instance == null) {
            synchronized (FileDownloaderUtil.class){
                if(instance == null)
                 instance = new FileDownloaderUtil();
            }
        }
        return instance;
    }

    public FileDownloaderUtil() {
        // Bound to the main looper, so posted runnables run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        threadMode = THREAD_MODE_BACKGROUND;
        retrofitBuilder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.SECONDS);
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

    public FileDownloaderUtil setThreadMode(int threadMode) {
        this.threadMode = threadMode;
        return this;
    }

    public void start() {
        // Throws IllegalArgumentException before any network work if the url is empty or the file
        // or listener is null.
        checkParams();
        // Current settings are copied into finals so that setters called on the shared instance
        // after start cannot change where this download writes or whom it notifies.
        final File targetFile = destFile;
        final FileDownloadListener targetListener = listener;
        final int targetMode = threadMode;
        // clientBuilder is reused across calls, so without this clear each start would add another
        // progress wrapper and earlier listeners would keep getting updates.
        clientBuilder.interceptors().clear();
        clientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                // Each response body is wrapped so that reading it reports progress to this
                // download's listener.
                ProgressResponseBody progressResponseBody = new ProgressResponseBody(originalResponse.body(), targetListener, handler);
                return originalResponse.newBuilder().body(progressResponseBody).build();
            }
        });
        OkHttpClient client = clientBuilder.build();
        retrofitBuilder.client(client).build()
                .create(HttpService.class)
                .downloadFile(url)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())//回调线程
                .subscribe(new Subscriber<retrofit2.Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        targetListener.error(new Exception(e));
                    }

                    @Override
                    public void onNext(retrofit2.Response<ResponseBody> response) {
                        saveResponse(response);
                    }

                    public void saveResponse(retrofit2.Response<ResponseBody> response) {
                        // A failed mkdirs is not checked here; it shows up as a
                        // FileNotFoundException in saveToFile and then the "save file fail" error.
                        if (!targetFile.getParentFile().exists()) {
                            targetFile.getParentFile().mkdirs();
                        }
                        boolean done = saveToFile(response.body(), targetFile);
                        if (done) {
                            // Only success honours the thread mode; the error paths call the
                            // listener directly on the IO thread.
                            if (targetMode == THREAD_MODE_MAIN) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        targetListener.success(targetFile);
                                    }
                                });
                            } else {
                                targetListener.success(targetFile);
                            }
                        } else {
                            targetListener.error(new Exception("save file fail"));
                        }
                    }
                });
    }

    private void checkParams() {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url is empty");
        }
        if (destFile == null) {
            throw new IllegalArgumentException("file is null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("fileDownloadListener is null");
        }
    }

    /**
     * Returns true only after the whole body has been copied and flushed; any IOException,
     * including FileNotFoundException, is printed and gives false. Both streams are closed in
     * finally, input first.
     */
    private boolean saveToFile(ResponseBody body, File file) {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = body.byteStream();
            os = new FileOutputStream(file);
            byte[] data = new byte[2048];
            int len = 0;
            // Copies in 2048-byte chunks until read returns -1; each read pulls through
            // ProgressResponseBody, so progress updates are posted during this loop.
            while ((len = is.read(data)) != -1) {
                os.write(data, 0, len);
            }
            os.flush();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return false;
    }
}
