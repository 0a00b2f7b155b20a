/*
 * Runs one HTTP request per loadData call through Retrofit and RxJava and reports the outcome to a
 * DataLoaderCallback. loadData builds the request stream with getObservable and, for the
 * cache-and-server type, first reads an earlier cached response for the tag. On success it stores
 * the response with setData before calling onQueryComplete. Failures pass through HttpResult,
 * which records timing and return code and converts the throwable with ExceptionControl, and then
 * reach handleError. Each getObservable call resets the monitor and starttime fields, which onNext
 * and HttpResult read later, so overlapping loads on one instance share them.
 */
package com.welvetor.torrevia.model;

import com.google.gson.Gson;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.converter.ResponseConverterFactory;
import com.welvetor.torrevia.http.exception.ExceptionControl;
import com.welvetor.torrevia.http.exception.ExceptionInfo;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.response.HttpDataResponse;
import com.welvetor.torrevia.http.service.HttpReqService;
import com.welvetor.torrevia.model.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.model.pojo.ResPojo;
import com.welvetor.torrevia.system.Application;
import com.torrevia.core.utils.ACache;
import com.welvetor.torrevia.utils.Util;
import com.orhanobut.logger.Logger;
import com.tencent.stat.StatAppMonitor;
import com.tencent.stat.StatService;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.HttpException;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Base DataLoader, provide method called by Controller directly.
 *
 */
public class BaseDataLoader implements HttpDataResponse {
    /**
     * Receives the completion and error notifications; constructors store it without a null check,
     * and loadData dereferences it on success and on ExceptionInfo errors.
     */
    private DataLoaderCallback m_callBack;
    private String m_strTag;
    /**
     * Stays null when Application.getInstance() returns null at construction, which turns off both
     * the cache read and the cache write in loadData.
     */
    private ACache mACache;
    private String mUrl;
    private String mCmd;
    /**
     * Per-request statistics record and its start time, written by getObservable and reported
     * either by onNext with result type 0 or by HttpResult with result type 2.
     */
    private StatAppMonitor monitor;
    private long starttime;
    private static final int MAX_RETRY_COUNT = 3;//最大重试次数
    /**
     * Only RetryWithError changes this count; as a field it keeps its value between requests on
     * the same loader, so MAX_RETRY_COUNT limits the loader as a whole rather than one call.
     */
    private int currentRetryCount;//当前已重试次数

    /**
     * Only LOADER_FROM_SRV_AND_CACHE changes what loadData does; any other value loads from the
     * network alone.
     */
    public static final int LOADER_FROM_CACHE = 1;
    public static final int LOADER_FROM_SRV = 2;
    public static final int LOADER_FROM_SRV_AND_CACHE = 3;

    public ResPojo res;
    public Object data;

    public String getCmd() {
        return mCmd;
    }

    public void setCmd(String cmd) {
        mCmd = cmd;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * @param strTag
     * @param loaderCb
     */
    public BaseDataLoader(String strTag, DataLoaderCallback loaderCb) {
        m_strTag = strTag;
        m_callBack = loaderCb;
        if (Application.getInstance() != null) {
            mACache = ACache.get(Application.getInstance().getApplication());
        }
    }

    public BaseDataLoader(DataLoaderCallback loaderCb) {
        // Loaders built without a tag all use the cache key "0".
        m_strTag = "0";
        m_callBack = loaderCb;
        if (Application.getInstance() != null) {
            mACache = ACache.get(Application.getInstance().getApplication());
        }
    }

    public void setTag(String strTag) {
        m_strTag = strTag;

    }

    public String getTag() {
        return m_strTag;
    }

    public void loadData(final int loadType, final HttpDataRequest request) {
        // A null request tag becomes an empty command, matching the empty interface name
        // getObservable derives in the same case.
        setCmd(request.getTag() == null ? "" : request.getTag().toString());
        setUrl(request.getUrl());
        // The stream is built here, before subscription, so starttime is measured from this call.
        Observable<BaseHttpResponseData> observable = getObservable(loadType, request);
        observable
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Reports cached data with bCache true before the server answer arrives;
                        // when getData() is null nothing is reported here.
                        if (LOADER_FROM_SRV_AND_CACHE == loadType && getData() != null) {
                            m_callBack.onQueryComplete(BaseDataLoader.this, true);
                        }
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (LOADER_FROM_SRV_AND_CACHE == loadType && mACache != null) {
                            // Reads the object stored under the tag by an earlier successful load
                            // and replaces whatever getData() held, even with null.
                            Object data = mACache.getAsObject(m_strTag);
                            setData(data);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseHttpResponseData>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Exceptions thrown while handling the error, including from the callback,
                        // are logged instead of leaving onError.
                        try {
                            handleError(e);
                        } catch (Exception ex) {
                            Logger.d("response_erro_Exception:" + ex.toString());
                        }
                    }

                    @Override
                    public void onNext(final BaseHttpResponseData responseData) {
                        // Runs on the main thread because getObservable ends with
                        // observeOn(AndroidSchedulers.mainThread()); the response size reported is
                        // the byte length of the response re-serialized to JSON with Gson, not the
                        // bytes received.
                        if (monitor != null) {
                            //method 1 get time
                            if (starttime > 0) {
                                monitor.setMillisecondsConsume(
                                        System.currentTimeMillis() - starttime);
                            }
                            monitor.setResultType(0);
                            monitor.setReturnCode(200);
                            Gson gson = new Gson();
                            monitor.setRespSize(gson.toJson(responseData).getBytes().length);
                            if (Application.getInstance() != null) {
                                StatService.reportAppMonitorStat(
                                        Application.getInstance().getApplication(), monitor);
                            }
                        }
                        // The whole BaseHttpResponseData becomes the loader's data, so getData()
                        // returns the envelope with its code, not only its data part.
                        setData(responseData);
                        m_callBack.onQueryComplete(BaseDataLoader.this, false);
                        if (LOADER_FROM_SRV_AND_CACHE == loadType && mACache != null) {
                            // The cache write runs on a pool thread after the callback, so it does
                            // not delay onQueryComplete.
                            Util.getCachedThreadPool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Only responses whose code equals the string "0" and whose
                                    // data is present are cached; a code of "1" leaves the
                                    // existing entry for the tag unchanged.
                                    if ("0".equals(responseData.getCode())) {
                                        if (responseData.getData() != null) {
                                            mACache.put(m_strTag, responseData);//异步储存结果数据到缓存
                                        }
                                    }

                                }
                            });

                        }
                    }
                });
    }

    /**
     * 请求规范化，加密请求走默认网关，其余走collect网关
     *
     * @param loadType
     * @param request
     * @return
     */
    private Observable<BaseHttpResponseData> getObservable(final int loadType, final HttpDataRequest request) {
        // Replacing the shared monitor and starttime here means the values later reported by
        // onNext or HttpResult belong to the most recent request on this loader.
        monitor = new StatAppMonitor(m_strTag);

        monitor.setInterfaceName(translateInterfaceName(request.getTag() == null ? "" : request.getTag().toString()));

        monitor.setSampling(1);

        //method 1 get time
        starttime = System.currentTimeMillis();

        // A new OkHttpClient and Retrofit instance are built for every request, with 10-second
        // connect and read timeouts; the request URL is the base URL and the converter is created
        // for this request.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(request.getUrl())
                .addConverterFactory(ResponseConverterFactory.create(request))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build();

        String body = request.getEncodeBody();
        RequestBody requestBody;
        String subUrl;
        // Encrypted bodies go to the base URL itself as octet-stream; all others are posted
        // form-encoded to the collect path.
        if (request.isNeedCrypt()) {
            subUrl = "";
            requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), body);
        } else {
            subUrl = "collect";
            requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), body);
        }

        // The size counts the body's bytes in the platform default charset, so a non-ASCII
        // character can add more than one.
        monitor.setReqSize(body.getBytes().length);

        // onErrorResumeNext replaces every upstream error with the one HttpResult builds, after
        // the failure has been reported to statistics.
        return retrofit.create(HttpReqService.class).getResult(subUrl, request.getHeader(), requestBody, request.getUrlParams())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpResult());//遇到错误时处理错误信息
    }

    /**
     * 异常处理
     *
     * @param e
     */
    private void handleError(Throwable e) {
        e.printStackTrace();
        // Only ExceptionInfo errors reach the callback, with their code and message; any other
        // throwable is printed and no callback follows.
        if (e instanceof ExceptionInfo) {
            ExceptionInfo info = ((ExceptionInfo) e);
            m_callBack.onQueryError(this, info.getCode(), info.getMsg());
        }
    }

    class ServiceResult<T> implements Func1<BaseHttpResponseData, T> {
        private ServiceResult() {
        }

        @Override
        public T call(BaseHttpResponseData httpResponseData) {
            return null;
        }
    }

    /**
     * 数据的重试
     */
    class RetryWithError implements Func1<Observable<? extends Throwable>, Observable<?>> {
        private HttpDataRequest request;
        private int loadType;

        public RetryWithError(int loadType, HttpDataRequest request) {
            this.request = request;
            this.loadType = loadType;
        }

        @Override
        public Observable<?> call(Observable<? extends Throwable> observable) {
            return observable.flatMap(new Func1<Throwable, Observable<?>>() {

                @Override
                public Observable<?> call(Throwable throwable) {
                    // Each upstream error subscribes a fresh stream from getObservable until the
                    // shared count passes MAX_RETRY_COUNT; with a limit of 3, the fourth error on
                    // this loader is passed on unchanged.
                    if (++currentRetryCount <= MAX_RETRY_COUNT) {
                        return getObservable(loadType, request);
                    }
                    return Observable.error(throwable);

                }
            });
        }
    }

    /**
     * 异常处理
     *
     * @param <T>
     */
    class HttpResult<T> implements Func1<Throwable, Observable<T>> {

        private HttpResult() {
        }

        @Override
        public Observable<T> call(Throwable throwable) {
            // Records a failed request: elapsed time, the HTTP status for an HttpException or -1
            // for any other throwable such as a socket timeout, and result type 2.
            if (monitor != null) {
                if (starttime > 0) {
                    monitor.setMillisecondsConsume(
                            System.currentTimeMillis() - starttime);
                }
                //返回码
                if (throwable instanceof HttpException) {
                    monitor.setReturnCode(((HttpException) throwable).code());
                } else {
                    monitor.setReturnCode(-1);
                }
                monitor.setResultType(2);
                if (Application.getInstance() != null) {
                    StatService.reportAppMonitorStat(
                            Application.getInstance().getApplication(), monitor);
                }
            }
            return Observable.error(ExceptionControl.handleException(throwable));
        }
    }

    /**
     * request 拦截
     */
    public class MockInterceptor implements Interceptor {

        private HttpDataRequest httpDataRequest;

        public MockInterceptor(HttpDataRequest httpDataRequest) {
            this.httpDataRequest = httpDataRequest;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            return chain.proceed(chain.request());
        }
    }

    /**
     * This callback should tell Controller that one step of a net query has been accomplished.
     *
     */
    public interface DataLoaderCallback {

        public abstract void onStartQuery(final BaseDataLoader loader);

        public abstract void onQueryCanceled(final BaseDataLoader loader);

        public abstract void onQuerying(final BaseDataLoader loader);

        /**
         * bCache is true when the data came from the cache before the network request, false when
         * it is the server response.
         */
        public abstract void onQueryComplete(final BaseDataLoader loader, final boolean bCache);

        public abstract void onQueryError(final BaseDataLoader loader,
                                          final HttpEngine.HttpCode httpCode, final String strMsg);

    }


    @Override
    public void onHttpRecvOK(HttpDataRequest request, Object data) {

    }

    @Override
    public void onHttpRecvError(HttpDataRequest request, HttpEngine.HttpCode eHttpCode, String strMsg, String uid) {

    }

    @Override
    public void onHttpRecvCancelled(HttpDataRequest request) {

    }

    /**
     * loadData stores and reads results through this pair rather than the public field, so a
     * subclass overriding both keeps the data elsewhere.
     */
    public void setData(Object data) {

        this.data = data;

    }

    public Object getData() {

        return this.data;

    }


    private void printMonitor(StatAppMonitor monitor) {
        // Builds a line of the form name:{resultType=..., retureCode=..., time=..., reqSize=...,
        // respSize=...}.
        StringBuffer logSB = new StringBuffer(monitor.getInterfaceName());
        logSB.append(":{");
        logSB.append("resultType=" + monitor.getResultType());
        logSB.append(", retureCode=" + monitor.getReturnCode());
        logSB.append(", time=" + monitor.getMillisecondsConsume());
        logSB.append(", reqSize=" + monitor.getReqSize());
        logSB.append(", respSize=" + monitor.getRespSize());
        logSB.append("}");
    }

    //接口名称转换：'0'转为z，其余字符后移16位，最后转小写
    private String translateInterfaceName(String name) {
        // Each character other than '0' is shifted up 16 code points and '0' becomes 'z' before
        // lowercasing; for the tag "102", '1' (49) becomes 'A' (65), '0' becomes 'z' and '2'
        // becomes 'B', giving "azb".
        StringBuffer sb = new StringBuffer();
        char a;
        for (int i = 0; i < name.length(); i++) {
            if (name.charAt(i) != '0') {
                a = name.charAt(i);
                sb.append((char) (a + 16));
            } else {
                sb.append("z");
            }
        }
        return sb.toString().toLowerCase();
    }
}
