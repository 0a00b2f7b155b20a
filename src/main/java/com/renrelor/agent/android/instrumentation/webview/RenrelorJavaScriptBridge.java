/*
 * Receives page timing, resource, JavaScript error, network and trace data from scripts inside a
 * WebView and turns each into harvest data. Most entry points hold the lock only while posting a
 * Runnable to mHandler, so the parsing and DataHarvester writes run later, one at a time, on the
 * handler's thread. logNetwork is the exception: it builds and dispatches an
 * HttpTransactionMeasurement on the calling thread and keeps it so that setErrorCode can change
 * it. After resource data arrives, addData dispatches whatever DataHarvester has buffered.
 */
package com.renrelor.agent.android.instrumentation.webview;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.renrelor.agent.android.Agent;
import com.renrelor.agent.android.api.common.TransactionData;
import com.renrelor.agent.android.HttpErrorReporter;
import com.renrelor.agent.android.harvest.JsErrorData;
import com.renrelor.agent.android.harvest.WebViewResourceData;
import com.renrelor.agent.android.harvest.WebViewBasicInfo;
import com.renrelor.agent.android.harvest.DataHarvester;
import com.renrelor.agent.android.harvest.WebViewErrorData;
import com.renrelor.agent.android.harvest.WebViewInfoData;
import com.renrelor.agent.android.harvest.AgentConfigManager;
import com.renrelor.agent.android.HarvestDispatcher;
import com.renrelor.agent.android.logging.AgentLog;
import com.renrelor.agent.android.logging.AgentLogManager;
import com.renrelor.agent.android.measurement.http.HttpTransactionMeasurement;
import com.renrelor.agent.android.tracing.TraceMachine;
import com.renrelor.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class RenrelorJavaScriptBridge {


	private static final AgentLog log = AgentLogManager.getAgentLog();

	/**
	 * Replaced on every logNetwork call, so only the latest transaction is kept.
	 */
	private TransactionData transactionData;

	private Lock lock = new ReentrantLock();
	private HttpTransactionMeasurement httpTransactionMeasurement;
    /**
     * Bound to the Looper of the thread that constructs the bridge, and every posted Runnable runs
     * there; constructing the bridge on a thread without a Looper throws.
     */
    private Handler mHandler = new Handler();

	public RenrelorJavaScriptBridge(){

	}

	@JavascriptInterface
	public void logDebug(String s) {
		lock.lock();
		try {
			log.debug("logDebug-->" + s);
		} finally {
			// 必须在finally中修放锁
			lock.unlock();
		}

	}

	@JavascriptInterface
	public void webViewErrors(final int error, final String description) {
		lock.lock();
		try {
			 mHandler.post(new Runnable() {
	                public void run() {
	                    try {
	                        WebViewErrorData webViewErrorData = new WebViewErrorData();
	                        webViewErrorData.set(error, description);
	                        DataHarvester.add(webViewErrorData);
	                    } catch (Exception e) {
	                        log.error(e.toString());
	                    }
	                }
	            });
		} finally {

			lock.unlock();
		}
	}

	@JavascriptInterface
	public void renreLorWebViewInfo(final String timingString) {
		lock.lock();
		try {
			mHandler.post(new Runnable() {
                public void run() {
                    try {
                        WebViewInfoData webViewinfo = new WebViewInfoData();

                        // With no timing payload the info populates itself; otherwise the payload
                        // must be a JSON array of strings.
                        if (null == timingString || timingString.isEmpty()) {
                            webViewinfo.populate();
                        } else {

                            Gson gson = new Gson();

                            String[] objs = gson.fromJson(timingString, String[].class);
                            webViewinfo.setTimings(objs);
                            // A null result from sanitizeUrl drops the whole record, so nothing is
                            // added to DataHarvester for that page.
                            if (null == webViewinfo.sanitizeUrl(webViewinfo.getUrl())) {
                                log.debug("url is unSanitize, stop collect");
                                return;
                            }
                            webViewinfo.populate();

                        }
                        DataHarvester.add(webViewinfo);
                    } catch (Throwable e) {
                    }
                }
            });
		} finally {
			lock.unlock();
		}
	}


	/**
	 * Called from Java by RenrelorWebViewClient.insertJs, with useage 1 when the script is
	 * injected and 0 otherwise.
	 */
	public void renreLorBasicInfo(final String basicUrl,final int useage) {
		lock.lock();
		try {
			mHandler.post(new Runnable() {
                public void run() {
                    try {
                        WebViewBasicInfo webViewBasicInfo = new WebViewBasicInfo();
                        String userAgent = JavaScriptBase64.getWebView().getSettings().getUserAgentString();
                        String activeNetWroktType = Agent.getActiveNetworkWanType();
                        long agentStartTime = Agent.getEnvironmentInformation().getAgentStartTime();
                        // Load time is the finish time minus the start time recorded in
                        // JavaScriptBase64; for example, a start of 1000 and a finish of 1800 give
                        // 800. A negative result, where the recorded finish comes before the
                        // start, skips the basic info record.
                        long webViewUseTime = JavaScriptBase64.getFinishTime() - JavaScriptBase64.getStartTime();
                        if (webViewUseTime >= 0) {
                            long browserStartTime = JavaScriptBase64.getStartTime();
                            webViewBasicInfo.populate(userAgent, activeNetWroktType, basicUrl, webViewUseTime, agentStartTime, useage, browserStartTime);
                            DataHarvester.add(webViewBasicInfo);
                        }
                        // addData is otherwise reached only through renreLorResourceInfo, so when
                        // no script was injected (useage 0) the dispatch happens here directly.
                        if (useage == 0) {
                            DataHarvester data = new DataHarvester();
                            data.setSessionId("");
                            HarvestDispatcher.dispatch(data);
                        }
                    } catch (Exception e) {
                        log.debug(e.toString());
                    }
                }
            });
		} finally {
			lock.unlock();
		}
	}

	@JavascriptInterface
	public void setTrace(String cross_process_data) {
		// Null is ignored; any other value becomes the current trace's cross_process_data
		// parameter.
		if (cross_process_data != null) {
			TraceMachine.setCurrentTraceParam("cross_process_data", cross_process_data);
		}
	}


	@JavascriptInterface
	public void renreLorJsErrors(final String errorUrl, final int lineNumber, final int colNumber, final long errorTime, final String errorType,
			final String errorMsg, final String errorStack) {
		lock.lock();
		try {
			mHandler.post(new Runnable() {
                public void run() {
                    try {
                        JsErrorData jsErrorData = new JsErrorData();
                        jsErrorData.populate(errorUrl, lineNumber, colNumber, errorTime, errorType, errorMsg, errorStack);
                        // Errors past the configured maximum are dropped; both the count check and
                        // the add run on the same handler thread.
                        if (DataHarvester.getJsErrorCount() < AgentConfigManager.getInstance().getConfig().getReport_max_webview_jsError_count()) {
                            DataHarvester.addJsError(jsErrorData);
                        }
                    } catch (Exception e) {
                        log.error(e.toString());
                    }
                }
            });
		} finally {
			lock.unlock();
		}
	}


	@JavascriptInterface
	public void renreLorResourceInfo(final String paramString) {
		lock.lock();
		try {
			mHandler.post(new Runnable() {
                public void run() {
                    try {
                        WebViewResourceData webViewResourceData = new WebViewResourceData();
                        // An empty payload still produces a record, collected with no resources
                        // added.
                        if (paramString == null || paramString.isEmpty()) {
                            webViewResourceData.collect();
                            DataHarvester.add(webViewResourceData);
                        } else {
                            Gson gson = new Gson();
                            String[][] datas = gson.fromJson(paramString, String[][].class);
                            int maxSize = AgentConfigManager.getInstance().getConfig().getReport_max_webview_resource_count();
                            // Keeps at most the configured number of entries, taken from the
                            // front: 30 entries with a maximum of 20 add datas[0] through
                            // datas[19].
                            int size = datas.length < maxSize ? datas.length : maxSize;
                            for (int i = 0; i < size; i++) {
                                webViewResourceData.addResource(datas[i]);
                            }
                            webViewResourceData.collect();
                            DataHarvester.add(webViewResourceData);
                        }
                        // Every resource report ends by trying to dispatch the buffered data,
                        // whether or not it carried a payload.
                        RenrelorJavaScriptBridge.this.addData();
                    } catch (Throwable e) {
                        log.error(e.toString());
                    }
                }
            });
			
		} finally {
			lock.unlock();
		}
	}

	@JavascriptInterface
	public void logNetwork(final String crossProcessId, final String uri, final String method, final long timestamp, final String time_measurements,
			final long bytes_incoming, final long bytes_outgoing, final String statusCode, final String headers) {

		// Runs on the calling thread under the lock. statusCode and time_measurements must be
		// decimal integer strings; otherwise parseInt throws, and the exception leaves the method
		// after the lock is released.
		lock.lock();
		try {
			int statusCodeInt = Integer.parseInt(statusCode);
			Map<String, String> response_headers = praseString(headers);
			String appData = response_headers.get("X-Renrelor-App-Data");
			// time_measurements is in milliseconds and is turned into seconds, so "250" gives
			// 0.25. The error code starts at 0 and setErrorCode may change it later.
			transactionData = new TransactionData(uri, method, Agent.getActiveNetworkCarrier(), (float) (Integer.parseInt(time_measurements) / 1000.0),
					statusCodeInt, 0, bytes_incoming, bytes_outgoing, appData, Agent.getActiveNetworkWanType());

			// note errors for transaction
			if (statusCodeInt >= 400) {
				HttpErrorReporter.report(uri, method, statusCodeInt, "", null);
				
			}

			// Built from the TransactionData just created and kept in the field after dispatch, so
			// a later setErrorCode call changes this same object.
			httpTransactionMeasurement = new HttpTransactionMeasurement(transactionData.getUrl(), transactionData.getHttpMethod(),
					transactionData.getStatusCode(), transactionData.getErrorCode(), transactionData.getTimestamp(), transactionData.getTime(),
					transactionData.getBytesSent(), transactionData.getBytesReceived(), transactionData.getAppData());

			HarvestDispatcher.dispatch(httpTransactionMeasurement);

		} finally {
			lock.unlock();
		}
	}

	/**
	 * Splits the header block on newlines and each line on every colon, keeping only lines that
	 * give exactly two pieces. "A: b" gives key "A" and value " b" with its leading space, while a
	 * line containing a second colon is skipped. A later duplicate key overwrites an earlier one.
	 */
	private Map<String, String> praseString(String headers) {
		String[] values = headers.split("\n");
		String key1 = null;
		String value1 = null;
		Map<String, String> videomap = new HashMap<String, String>();
		for (String s : values) {
			String[] sourceStrArray = s.split(":");
			if (sourceStrArray.length == 2) {
				key1 = sourceStrArray[0];
				value1 = sourceStrArray[1];
				videomap.put(key1, value1);
			}
		}
		return videomap;
	}

	@JavascriptInterface
	public void setErrorCode(String url, int errCode) {
		// Applies only when a measurement exists and its URL matches exactly; otherwise the code
		// is discarded.
		if (httpTransactionMeasurement == null || !httpTransactionMeasurement.getUrl().equals(url)) {
			return;
		}
		httpTransactionMeasurement.setErrorCode(errCode);
	}

	private void addData() {
		try {
			DataHarvester data = new DataHarvester();
			lock.lock();
			try {
				// Nothing is dispatched when no info, basic info, JavaScript error, error or
				// resource data is buffered.
				if (DataHarvester.getInfoData() == null && DataHarvester.getBasicInfo() == null && DataHarvester.getJsErrorCount() == 0
						&& DataHarvester.getErrorData() == null && DataHarvester.getResourceData() == null) {
					return;
				}
				data.setSessionId("");
				// The dispatch also goes ahead when there is no info data at all; only info data
				// with collection disabled holds it back.
				if (DataHarvester.getInfoData() == null || DataHarvester.getInfoData().isCollectEnabled()) {
					HarvestDispatcher.dispatch(data);
				}
			} catch (Exception e) {
				log.debug("collect data exception---" + e.toString());
			} finally {
				// 必须在finally中修放锁
				lock.unlock();
			}
		} catch (Exception e) {
			log.debug("collect data exception---" + e.toString());
		}
	}
}
