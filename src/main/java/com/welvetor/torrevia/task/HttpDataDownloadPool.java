/*
 * Runs data requests on up to four worker threads that share one request queue. addRequest puts
 * each request at the front of the queue. It drops the oldest entry once the queue reaches 20,
 * expires entries that have waited over five minutes, and starts a thread in the first free slot.
 * Each thread takes the newest request until the queue is empty, runs it through HttpEngine, and
 * parses a successful body via HttpTagDispatch. Every success, error or cancellation callback is
 * posted to the UI thread, so response handlers never run on a worker.
 */
package com.welvetor.torrevia.task;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.command.HttpDataRequest;
import com.welvetor.torrevia.command.HttpDataResponse;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpEngine.HttpCode;
import com.welvetor.torrevia.model.pojo.HttpInfo;
import com.welvetor.torrevia.model.pojo.HttpResult;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.utils.SLog;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * http数据下载池，负责处理系统的数据下载
 */
public class HttpDataDownloadPool {
    private static HttpDataDownloadPool instance = null;
    // 线程池中最大并发连接数
    public static final int MAX_THREAD = 4;
    // 请求队列
    private ArrayList<HttpInfo> requestQueue = new ArrayList<HttpInfo>();
    // 当前正在执行的请求
    private HttpInfo runningInfos[] = new HttpInfo[MAX_THREAD];
    // 各个线程数组
    private HttpThread threads[] = new HttpThread[MAX_THREAD];
    // 活动状态的线程
    private boolean threadBusy[] = new boolean[MAX_THREAD];

    // 日志计数器，由于不同的请求的日志需要进行区分，这里从1000开始，一直到9999重新开始计数
    private static int logCounter = 1000;

    public static synchronized HttpDataDownloadPool getInstance() {
        if (instance == null)
            instance = new HttpDataDownloadPool();
        return instance;
    }

    /**
     * 增加一个请求
     *
     * @param httpRequest
     * @param httpResponse
     */
    public void addRequest(HttpDataRequest httpRequest, HttpDataResponse httpResponse) {
        // Stays -1 when all four slots are busy. The request then simply waits until a running
        // thread polls it.
        int threadIndex = -1;
        synchronized (requestQueue) {
            // add a new request
            HttpInfo httpInfo = new HttpInfo(httpRequest, httpResponse);
            long curTime = System.currentTimeMillis();
            httpInfo.setStartTime(curTime);
            // Both insertion and polling use index 0, so the most recently added request runs
            // first.
            requestQueue.add(0, httpInfo);
            int queueSize = requestQueue.size();
            //当队列里的任务超过最大值的时候,清楚等待的最后一个任务
            if (queueSize >= 20) {
                HttpInfo lastInfo = requestQueue.remove(queueSize - 1);
                notifyError(lastInfo.getRequest(), lastInfo.getResponse(),
                        HttpCode.SYSTEM_CANCELLED, getResString(R.string.string_http_err_access),
                        getResString(R.string.string_http_err_access));
            }

            //移除每个请求的等待(startTime超过5分钟)
            for (int i = requestQueue.size() - 1; i >= 0; i--) {
                long lastTime = Math.abs(curTime
                        - requestQueue.get(i).getStartTime());
                // For example, an entry queued 300001 ms before curTime is removed and reported as
                // ERROR_NET_ACCESS with the timeout text. Math.abs also counts a start time in the
                // future as elapsed.
                if (lastTime > 300000L) {
                    HttpInfo timeoutInfo = requestQueue.remove(i);
                    notifyError(timeoutInfo.getRequest(), timeoutInfo.getResponse(),
                            HttpCode.ERROR_NET_ACCESS, getResString(R.string.string_http_err_timeout),
                            getResString(R.string.string_http_err_timeout));
                }
            }
        }

        // Allocate thread
        for (int i = 0; i < MAX_THREAD; i++) {
            if (!threadBusy[i]) {
                // New thread execute this operate
                threadBusy[i] = true;
                threadIndex = i;
                // Priority 3 is below Thread.NORM_PRIORITY, which is 5.
                threads[i] = new HttpThread(threadIndex);
                threads[i].setPriority(3);
                threads[i].start();
                break;
            }
        }
    }

    /**
     * Returns null on an empty queue, and that null ends the calling thread's loop.
     */
    private HttpInfo pollRequest() {
        synchronized (requestQueue) {
            if (requestQueue.size() == 0)
                return null;
            return requestQueue.remove(0);
        }
    }

    /**
     * Empties the waiting queue and reports each entry as cancelled. Requests already running on a
     * thread are not touched. The copy lets the queue be cleared before the callbacks are posted.
     */
    public void cancelAll() {
        if (requestQueue != null && requestQueue.size() > 0) {
            synchronized (requestQueue) {
                ArrayList<HttpInfo> copyLst = new ArrayList<HttpInfo>();
                copyLst.addAll(requestQueue);
                requestQueue.clear();
                for (HttpInfo httpInfo : copyLst) {
                    notifyCancelled(httpInfo.getRequest(), httpInfo.getResponse());
                }
            }
        }
    }

    private String getResString(int id) {
        return Application.getInstance().getString(id);
    }

    /**
     * A worker bound to one slot index. Its loop ends when pollRequest finds the queue empty.
     */
    class HttpThread extends Thread {
        private int threadIndex = 0;
        private boolean cancelled = false;

        public HttpThread(int threadIndex) {
            this.threadIndex = threadIndex;
        }

        @Override
        public void run() {
            threadBusy[threadIndex] = true;

            while (!cancelled) {
                runningInfos[threadIndex] = pollRequest();
                if (runningInfos[threadIndex] == null)
                    break;

                HttpDataRequest httpRequest = runningInfos[threadIndex].getRequest();
                HttpDataResponse httpResponse = runningInfos[threadIndex].getResponse();

                // A request cancelled while it waited is reported as cancelled without any network
                // call.
                if (httpRequest.isCancelled()) {
                    // 已经被取消
                    notifyCancelled(httpRequest, httpResponse);
                    continue;
                }
                HttpEngine engine = HttpEngine.create(httpRequest);
                HttpResult httpResult = null;
                try {
                    // An exception from execute is printed and then treated exactly like a null
                    // result.
                    httpResult = engine.execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A missing result is reported as ERROR_NET_ACCESS, with the generic access
                // message used as both busiCode and errorMsg.
                if (httpResult == null) {
                    notifyError(httpRequest, httpResponse,
                            HttpCode.ERROR_NET_ACCESS,
                            getResString(R.string.string_http_err_access),
                            getResString(R.string.string_http_err_access));
                    continue;
                }
                // Set before getResultString is read, because the result types in this code decode
                // data using getContext().
                httpResult.setContext(httpRequest.getContext());

                // 具体的http访问成功，但是业务逻辑失败，需要在HttpResult中取到《busiCode + errorMsg》
                if (httpResult.getResultCode() == HttpCode.STATUS_OK && httpResult.getData() != null) {
                    // Any exception while reading, logging or dispatching becomes ERROR_NET_ACCESS
                    // with the format-error message. The result's errorMsg is kept as the second
                    // text.
                    try {

                        // Read before busiCode and errorMsg are logged, because the wrapping
                        // result types fill those fields inside getResultString.
                        String jsonStr = httpResult.getResultString();
                        Logger.d("Respone Result Code:"
                                + httpResult.getBusiCode()
                                + " "
                                + httpResult.getErrorMsg(), new Object[0]);
                        // A null body means the envelope carried no usable data. The business code
                        // and message are passed to the error callback with STATUS_OK.
                        if (jsonStr == null) {
                            notifyError(httpRequest, httpResponse,
                                    HttpCode.STATUS_OK, httpResult.getBusiCode(), httpResult.getErrorMsg());
                            continue;
                        } else {
                            jsonStr = jsonStr.trim();
                            logJson(jsonStr);
                            // parse json result
                            Object itemObj = HttpTagDispatch.dispatch(httpRequest, jsonStr);
                            if (itemObj != null) {
                                notifySuccess(httpRequest, httpResponse,
                                        HttpCode.STATUS_OK, itemObj);
                            } else {
                                notifyError(httpRequest, httpResponse,
                                        HttpCode.STATUS_OK, httpResult.getBusiCode(), httpResult.getErrorMsg());
                            }
                        }
                    } catch (Exception e1) {
                        // 解析失败，server返回数据格式问题
                        notifyError(httpRequest, httpResponse, HttpCode.ERROR_NET_ACCESS,
                                getResString(R.string.string_httpdata_err_format), httpResult.getErrorMsg());
                    }
                } else {
                    // 这里需要识别网络错误的类型，再抛出异步消息
                    int errorResId;
                    // Maps the transport code to a user message, and both text arguments of the
                    // callback get the same message.
                    switch (httpResult.getResultCode()) {
                        case ERROR_NO_CONNECT:
                            errorResId = R.string.string_http_err_connect;
                            break;
                        case ERROR_NO_REGISTER:
                            errorResId = R.string.string_http_err_register;
                            break;
                        case ERROR_NET_TIMEOUT:
                            errorResId = R.string.string_http_err_timeout;
                            break;
                        case ERROR_SERVICE_ACCESS:
                            errorResId = R.string.string_http_err_serviceaccess;
                            break;
                        case ERROR_NET_ACCESS:
                            errorResId = R.string.string_http_err_access;
                            break;
                        case STATUS_OK:// 标识业务逻辑错误，不是网络错误
                            errorResId = R.string.string_http_err_access;
                            // STATUS_OK reaches this branch only without a body. It is rewritten
                            // so the callback below receives ERROR_NET_ACCESS.
                            httpResult.setResultCode(HttpCode.ERROR_NET_ACCESS);
                            break;
                        default:
                            errorResId = R.string.string_http_err_access;
                            break;
                    }
                    notifyError(httpRequest, httpResponse, httpResult.getResultCode(),
                            getResString(errorResId), getResString(errorResId));
                }
            }
            // Frees the slot so a later addRequest can start a fresh thread there.
            threadBusy[threadIndex] = false;
        }
    }

    private void notifySuccess(final HttpDataRequest request,
                               final HttpDataResponse response,
                               final HttpCode code, final Object data) {
        // Every notify method captures final arguments so the posted Runnable can run later on the
        // UI thread.
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                response.onHttpRecvOK(request, data);
            }
        });
    }

    private void notifyError(final HttpDataRequest request,
                             final HttpDataResponse response,
                             final HttpCode code,
                             final String busiCode,
                             final String errorMsg) {
        Application.getInstance().runOnUIThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        response.onHttpRecvError(request, code, busiCode, errorMsg);
                                                    }
                                                }

        );
    }

    private void notifyCancelled(final HttpDataRequest request,
                                 final HttpDataResponse response) {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                response.onHttpRecvCancelled(request);
            }
        });

    }

    /**
     * 输出返回的json日志
     *
     * @param jsonStr
     */
    private void logJson(String jsonStr) {
        // Incremented before use, so the first tag is 1001. Reaching 10000 resets it to 0, and
        // workers share it without locking.
        logCounter++;
        if (logCounter >= 10000)
            logCounter = 0;
        // A tag such as " [1001] " prefixes the raw JSON line, so related log output can be
        // matched.
        String finalPreffix = " [" + logCounter + "] ";
        SLog.print("JSON", finalPreffix + "JSON数据  = " + jsonStr);
        try {
            JSONObject json = new JSONObject(jsonStr);
            // Only the data member is pretty-printed. Text that is not a JSON object was already
            // logged above, and its parse error is just printed.
            if (json.has("data")) {
                Logger.json(json.get("data").toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
