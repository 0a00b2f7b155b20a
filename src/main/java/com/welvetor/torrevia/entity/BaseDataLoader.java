/*
 * Sends one HTTP request described by an HttpDataRequest through Retrofit and RxJava, can show a
 * cached copy first, and reports the outcome to a DataLoaderCallback. loadData runs the request's
 * event hook on an io thread; postData then builds the call with getObservable, reads and delivers
 * the cache, and subscribes. A success is stored with setData, reported, and cached on a pool
 * thread. A failure passes through HttpResult, which records stats and converts the error, and
 * then through handleError. The monitor, start time and disposable are fields that each call
 * replaces.
 */
package com.welvetor.torrevia.entity;

import com.google.gson.Gson;
import com.torrevia.core.utils.ACache;
import com.welvetor.torrevia.utils.Util;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.ResPojo;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.converter.ResponseConverterFactory;
import com.welvetor.torrevia.http.exception.ExceptionControl;
import com.welvetor.torrevia.http.exception.ExceptionInfo;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.response.HttpDataResponse;
import com.welvetor.torrevia.http.service.HttpReqService;
import com.welvetor.torrevia.system.Application;
import com.orhanobut.logger.Logger;
import com.tencent.stat.StatAppMonitor;
import com.tencent.stat.StatService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class BaseDataLoader implements HttpDataResponse {

    /**
     * Listener for results. This class calls onQueryComplete, with bFromCache true for a cached
     * copy and false for the server reply, and calls onQueryError; it never calls the other three
     * methods.
     */
    public interface DataLoaderCallback {
        public void onQueryComplete(BaseDataLoader loader, boolean bFromCache);

        public void onQueryError(BaseDataLoader query, HttpEngine.HttpCode error, String errorstr);

        public void onStartQuery(BaseDataLoader loader);
        public void onQuerying(BaseDataLoader loader);
        public void onQueryCanceled(BaseDataLoader loader);
    }

    /**
     * Only LOADER_FROM_SRV_AND_CACHE is tested below: it turns on cache read, cached delivery and
     * cache write. Any other value, these two included, just fetches from the server.
     */
    public static final int LOADER_FROM_CACHE = 1;
    public static final int LOADER_FROM_SRV = 2;
    public static final int LOADER_FROM_SRV_AND_CACHE = 3;


    private String mCmd;
    private String mUrl;
    private String mErrorMsg;
    private String m_strTag;
    private DataLoaderCallback m_callBack;
    public ResPojo res;
    /**
     * Last delivered payload, either the object read from the cache or the BaseHttpResponseData
     * from the server; postData goes through setData and getData, so an override changes where it
     * lives.
     */
    public Object data;
    /**
     * Handle of the most recent subscription, used by cancel.
     */
    private Disposable mDisposable;
    /**
     * Set in getObservable and read when the response or error arrives, to compute elapsed time
     * for the StatService report.
     */
    private long starttime;
    private StatAppMonitor monitor;
    /**
     * Errors retried so far by RetryWithError, counted per loader across requests.
     */
    private int currentRetryCount;
    //缓存
    private ACache mACache;
    private static final int MAX_RETRY_COUNT = 3;     //超时尝试次数

    /**
     * The tag is the cache key. The cache exists only when the Application instance does;
     * otherwise mACache stays null and every cache step below is skipped.
     */
    public BaseDataLoader(String tag, DataLoaderCallback callBack) {
        m_strTag = tag;
        m_callBack = callBack;
        if (Application.getInstance() != null)
            mACache = ACache.get(Application.getInstance().getApplication());
    }

    public BaseDataLoader(DataLoaderCallback callBack) {
        // Loaders built without a tag all use the key "0", so in cache mode they read and
        // overwrite the same cache entry.
        m_strTag = "0";
        m_callBack = callBack;
        if (Application.getInstance() != null)
            mACache = ACache.get(Application.getInstance().getApplication());
    }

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

    public void setTag(String tag) {
        m_strTag = tag;
    }

    public String getTag() {
        return m_strTag;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        mErrorMsg = errorMsg;
    }


    /**
     * Entry point. doFMAgentEvent runs on an io thread, and postData runs on the main thread only
     * after it completes. If doFMAgentEvent throws, the empty onError swallows it, so no request
     * is sent and no callback fires.
     */
    public void loadData(final int loadType, final HttpDataRequest request) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                request.doFMAgentEvent();
                e.onNext("success");
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object value) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        postData(loadType, request);
                    }
                });
    }

    private void postData(final int loadType, final HttpDataRequest request) {
        // A null request tag gives an empty command name rather than a failure.
        setCmd(request.getTag() == null ? "" : request.getTag().toString());
        setUrl(request.getUrl());

        // getObservable is called here, before subscription, so the monitor and start time are set
        // at this point.
        getObservable(loadType, request)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Runs second, on the main thread. If the cache read left data null, the
                        // cached callback is skipped.
                        if (LOADER_FROM_SRV_AND_CACHE == loadType && getData() != null) {
                            m_callBack.onQueryComplete(BaseDataLoader.this, true);
                        }
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Subscription travels upstream, so this step runs before the one above,
                        // on the io scheduler given just below, which keeps the disk read off the
                        // main thread. The object stored under m_strTag, or null, replaces data.
                        if (LOADER_FROM_SRV_AND_CACHE == loadType && mACache != null) {
                            Object cacheData = mACache.getAsObject(m_strTag);
                            BaseDataLoader.this.setData(cacheData);
                        }
                    }
                }).subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseHttpResponseData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Called on the subscribing thread before the io work starts, so cancel
                        // can act at once.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(final BaseHttpResponseData responseData) {
                        // Runs on the main thread because getObservable ends with observeOn.
                        // Result type 0 and code 200 mark success; elapsed time is filled only
                        // when starttime was set.
                        if (monitor != null) {
                            if (starttime > 0) {
                                long now = System.currentTimeMillis();
                                monitor.setMillisecondsConsume(now - starttime);
                            }
                            monitor.setResultType(0);
                            monitor.setReturnCode(200);

                            // Size is taken from the Gson JSON of the parsed object, not from the
                            // bytes received, so it can differ from the wire size.
                            monitor.setRespSize(new Gson().toJson(responseData).getBytes().length);
                            if (Application.getInstance() != null)
                                StatService.reportAppMonitorStat(Application.getInstance().getApplication(), monitor);
                        }
                        // Data is stored before the callback so onQueryComplete can read it
                        // through getData.
                        setData(responseData);
                        m_callBack.onQueryComplete(BaseDataLoader.this, false);
                        if (LOADER_FROM_SRV_AND_CACHE == loadType && mACache != null) {
                            // 缓存数据
                            Util.getCachedThreadPool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Only replies with code "0" and non-null data are cached, so
                                    // an error reply never replaces a good cached copy.
                                    if ("0".equals(responseData.getCode()) && responseData.getData() != null) {
                                        mACache.put(m_strTag, responseData);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An exception thrown from the callback inside handleError is only logged,
                        // not passed back into RxJava.
                        try {
                            handleError(e);
                        } catch (Exception exception) {
                            Logger.d("response_erro_Exception:" + exception.toString());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * Builds a new client and Retrofit instance for every call and resets the monitor and start
     * time that the observer and HttpResult read. Retrofit rejects a base URL whose path does not
     * end in a slash, so request.getUrl() must end with one.
     */
    private Observable<BaseHttpResponseData> getObservable(int loadType, HttpDataRequest request) {
        monitor = new StatAppMonitor(m_strTag);
        monitor.setInterfaceName(translateInterfaceName(request.getTag() == null ? "" : request.getTag().toString()));
        monitor.setSampling(1);
        starttime = System.currentTimeMillis();

        // Connect and read each time out after 15 seconds; a timeout reaches HttpResult as an
        // error.
        final OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .addInterceptor(new MockInterceptor(request))
                .connectTimeout(15L, TimeUnit.SECONDS)
                .readTimeout(15L, TimeUnit.SECONDS);
        String base_url = request.getUrl();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(base_url)
                .addConverterFactory(ResponseConverterFactory.create(request))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient.build())
                .build();

        String jsonBody = request.getEncodeBody();
        String action = "";
        RequestBody body;
        // Encrypted bodies go as raw octets with an empty action, and plain bodies go as form data
        // with the action collect. The action goes to getResult along with the headers and URL
        // parameters.
        if (request.isNeedCrypt()) {
            body = RequestBody.create(MediaType.parse("application/octet-stream"), jsonBody);
            action = "";
        } else {
            body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), jsonBody);
            action = "collect";
        }
        // Counts the body's bytes in the platform default charset.
        monitor.setReqSize(jsonBody.getBytes().length);
        HttpReqService service = retrofit.create(HttpReqService.class);
        // onErrorResumeNext lets HttpResult see each failure of this call before the subscriber
        // does.
        Observable<BaseHttpResponseData> observeable = service.getResult(action, request.getHeader(), body, request.getUrlParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpResult<BaseHttpResponseData>());
        return observeable;

    }

    class ServiceResult<T> implements Function<BaseHttpResponseData,T>{
        @Override
        public T apply(BaseHttpResponseData responseData) throws Exception {
            return null;
        }
    }

    /**
     * 请求拦截器，目前直接放行请求
     */
    public class MockInterceptor implements Interceptor {

        private HttpDataRequest httpDataRequest;

        public MockInterceptor(HttpDataRequest httpDataRequest){
            this.httpDataRequest = httpDataRequest;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {

            Request request = chain.request();
            return chain.proceed(request);
        }
    }



    /**
     * Only an ExceptionInfo reaches onQueryError, with its code and getMsg text, while getErrorMsg
     * keeps getMessage. Any other throwable is printed and dropped, and the caller is not told.
     */
    private void handleError(Throwable e) {
        e.printStackTrace();
        if (!(e instanceof ExceptionInfo)) {
            return;
        }
        setErrorMsg(e.getMessage());
        ExceptionInfo error = ((ExceptionInfo) e);
        m_callBack.onQueryError(this, error.getCode(), error.getMsg());
    }

    /**
     * Disposes only the latest subscription. The callback is not told, since onQueryCanceled is
     * not called here.
     */
    public void cancel() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }


    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    private void printMonitor(StatAppMonitor monitor) {
        new StringBuffer(monitor.getInterfaceName())
                .append(":{")
                .append("resultType=").append(monitor.getResultType())
                .append(", retureCode=").append(monitor.getReturnCode())
                .append(", time=").append(monitor.getMillisecondsConsume())
                .append(", reqSize=").append(monitor.getReqSize())
                .append(", respSize=").append(monitor.getRespSize())
                .append("}");
    }


    /**
     * Handler for retryWhen: each error raises currentRetryCount. While the count is at most
     * MAX_RETRY_COUNT, the error is answered with a newly built call from getObservable; otherwise
     * it is passed on. Starting from 0, errors one to three are retried and the fourth fails.
     */
    class RetryWithError implements Function<Observable<? extends Throwable>,Observable<?>>{

        private HttpDataRequest request;
        private int loadType;

        public RetryWithError(int loadType ,HttpDataRequest request){
            this.request = request;
            this.loadType = loadType;
        }

        @Override
        public Observable<?> apply(Observable<? extends Throwable> observable) throws Exception {
            return observable.flatMap(new Function<Throwable, ObservableSource<?>>() {
                @Override
                public ObservableSource<?> apply(Throwable throwable) throws Exception {
                    if ((++currentRetryCount)<=MAX_RETRY_COUNT){
                        return getObservable(loadType,request);
                    }
                    return Observable.error(throwable);
                }
            });
        }
    }

    /**
     * Error path of getObservable. It records elapsed time, the HTTP status for an HttpException
     * or -1 otherwise, and result type 1. It then reports to StatService and replaces the error
     * with what ExceptionControl.handleException returns.
     */
    class HttpResult<T> implements Function<Throwable,Observable<T>>{

        @Override
        public Observable<T> apply(Throwable throwable) throws Exception {
            if (monitor != null) {
                if (starttime > 0) {
                    long now = System.currentTimeMillis();
                    monitor.setMillisecondsConsume(now - starttime);
                }
                if (throwable instanceof HttpException) {
                    monitor.setReturnCode(((HttpException) throwable).code());
                } else {
                    monitor.setReturnCode(-1);
                }
                monitor.setResultType(1);
                if (Application.getInstance() != null)
                    StatService.reportAppMonitorStat(Application.getInstance().getApplication(), monitor);
            }
            return Observable.error(ExceptionControl.handleException(throwable));
        }
    }

    /**
     * Turns the command name into the stats interface name. Code 48, the digit 0, becomes z, and
     * every other character moves up 16 code points before lowercasing. So "12" becomes "AB", then
     * "ab", and "10" becomes "az".
     */
    private String translateInterfaceName(String name)
    {
        //输出接口名小写
        StringBuffer sbNew = new StringBuffer();
        for(int i = 0; i < name.length(); i++){
            //获得字符串中的ASCII码
            int ascii = (int)name.charAt(i);
            if(ascii == 48)
                sbNew.append("z");
            else
                sbNew.append((char)(ascii + 16));
        }
        return sbNew.toString().toLowerCase();
    }

    /**
     * These HttpDataResponse methods do nothing here; results arrive through the RxJava observer
     * instead.
     */
    @Override
    public void onHttpRecvCancelled(HttpDataRequest request) {

    }

    @Override
    public void onHttpRecvOK(HttpDataRequest request, Object result) {

    }

    @Override
    public void onHttpRecvError(HttpDataRequest request, HttpEngine.HttpCode error, String errorReason, String erroInfo) {

    }

}
