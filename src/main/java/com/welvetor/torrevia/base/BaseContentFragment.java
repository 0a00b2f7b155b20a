/*
 * Routes data-loader callbacks for a fragment to overridable hooks. Cached data goes to
 * onCacheResult, code "0" goes to onSuccessResult, and any other code goes to onErrorTips and then
 * onErrorResult. Transport errors call loadFailed and then show a toast. Lifecycle methods report
 * to the tracing session, and toasts are shown only while the fragment is added.
 */
package com.welvetor.torrevia.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.ui.view.CustomToast;
import com.welvetor.torrevia.ui.view.DialogBoxNew;
import com.welvetor.ubc.util.UBCAspectJ;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 基础 fragment
 */
@NBSInstrumented
public class BaseContentFragment extends Fragment
    implements BaseDataLoader.DataLoaderCallback {

  // UBC 事件上报所用的切点
  private static final JoinPoint.StaticPart UBC_EVENT_REPORT_PART;

  static {
    // Built once so onUBCEventReport can make a JoinPoint without rebuilding the signature on each
    // call.
    Factory factory = new Factory("BaseContentFragment.java", BaseContentFragment.class);
    UBC_EVENT_REPORT_PART = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onUBCEventReport", "com.welvetor.torrevia.base.BaseContentFragment",
            "java.lang.String:java.util.HashMap:java.lang.String", "elementId:param:pageId", "", "void"), 160);
  }

  public NBSTraceUnit _nbs_trace;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Tracing is keyed by the runtime class name, so each subclass is traced separately.
    NBSTraceEngine.startTracing(this.getClass().getName());
  }

  @Override public void onStart() {
    NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName());
    super.onStart();
  }

  @Override public void onPause() {
    // The session is stopped before super.onPause, while isVisible still reflects the state before
    // pausing.
    NBSFragmentSession.getInstance()
        .fragmentSessionStopped(this.getClass().getName(), this.isVisible());
    super.onPause();
  }

  public void onBtnBack() {
  }

  @Override public void onStartQuery(BaseDataLoader loader) {

  }

  /**
   * 本地缓存数据返回
   */
  protected void onCacheResult(String tag, BaseHttpResponseData responseData) {

  }

  /**
   * 接口成功返回
   */
  protected void onSuccessResult(String tag, BaseHttpResponseData responseData) {
  }

  protected void onErrorResult(String tag, BaseHttpResponseData responseData) {
  }

  @Override public void onQuerying(BaseDataLoader loader) {

  }

  /**
   * Unlike the activity base, no code gets special handling: a null response gives a null code,
   * which is not "0", so the error path runs.
   */
  @Override public void onQueryComplete(BaseDataLoader loader, boolean isCache) {
    if (loader.getData() instanceof BaseHttpResponseData) {
      BaseHttpResponseData responseData = (BaseHttpResponseData) loader.getData();
      if (isCache) {
        onCacheResult(loader.getTag(), responseData);
      } else {
        String code = null;
        String msg = null;
        if (responseData != null) {
          code = responseData.getCode();
          msg = responseData.getMsg();
        }
        if (!"0".equals(code)) {
          onErrorTips(loader.getTag(), code, msg);
          onErrorResult(loader.getTag(), responseData);
        } else {
          onSuccessResult(loader.getTag(), responseData);
        }
      }
    }
  }

  /**
   * 错误提示信息，默认使用toast，子类可复写去适配业务场景
   */
  protected void onErrorTips(String tag, String code, String msg) {

    //需要重新登录，这里不再提示
    if ("10000008".equals(code)) {
      return;
    }
    // Code 10000014 is also silent.
    if ("10000014".equals(code)) {
      return;
    }

    // Showing a toast needs the host activity, so tips are dropped while the fragment is detached.
    if (isAdded()) {
      if (!TextUtils.isEmpty(msg)) {
        if (!"10000014".equals(code)) {
          showToast(msg + " ");
        }
      } else {
        // With an empty message, the generic service-error string is shown instead.
        showToast(getString(R.string.string_http_service_error) + " ");
      }
    }
  }

  @Override public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode errCode,
      String erroMsg) {
    // loadFailed runs before the isAdded check, so subclasses hear about failures even while
    // detached.
    loadFailed(loader.getTag(), errCode);
    if (!isAdded()) {
      return;
    }
    if (HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(errCode)) {
      showToast(getResources().getString(R.string.string_http_data_nonet));
    } else if (HttpEngine.HttpCode.ERROR_NET_TIMEOUT.equals(errCode)) {
      showToast(getResources().getString(R.string.string_http_data_connent_timeout));
    } else {
      // For errors other than no-connect and timeout, the loader's message is preferred, with the
      // service-error string as fallback.
      if (!TextUtils.isEmpty(erroMsg)) {
        showToast(erroMsg);
      } else {
        showToast(getString(R.string.string_http_service_error));
      }
    }
  }

  @Override public void onQueryCanceled(BaseDataLoader loader) {
  }

  /**
   * load加载失败回调
   */
  protected void loadFailed(String requestTag, HttpEngine.HttpCode errCode) {
  }

  public void showToast(String msg) {
    // An empty message shows nothing.
    if (!TextUtils.isEmpty(msg)) {
      showCustomToast(msg);
    }
  }

  /**
   * 显示自定义toast
   */
  public void showCustomToast(String msg) {
    new CustomToast(getActivity()).setMessage(msg).show();
  }

  /**
   * 显示加载中的dialog
   */
  public Dialog showProgressDialog(
      boolean isCancel, boolean isTouch, DialogInterface.OnCancelListener cancelListener) {
    DialogBoxNew dialogBox = new DialogBoxNew(this.getContext());
    dialogBox.setDialogType(2);
    dialogBox.setDim(true);
    // The dialog is configured first, but null is returned when the host activity is finishing, so
    // callers must handle null.
    if (this.getActivity().isFinishing()) {
      return null;
    }
    Dialog dialog = dialogBox.showDialog("", "", "", "", null, null, cancelListener, isTouch);
    return dialog;
  }

  public void onUBCEventReport(String elementId, HashMap<String, String> param, String pageId) {
    JoinPoint point = Factory.makeJP(UBC_EVENT_REPORT_PART, this, this, new Object[]{elementId, param, pageId});
    try {
      // The pageId is written into the host activity's intent under "pageId" before reporting.
      if (getActivity().getIntent() != null && pageId != null) {
        getActivity().getIntent().putExtra("pageId", pageId);
      }
    } finally {
      // In a finally block, so the UBC report is sent even if updating the intent throws.
      UBCAspectJ.aspectOf().onUBCEventReport(point, elementId, param, pageId);
    }
  }

  /**
   * 取消接口请求
   */
  public void cancel(BaseDataLoader... loaders) {
    // A null array and null entries are skipped, so callers can pass loaders that were never
    // created.
    if (loaders != null) {
      for (BaseDataLoader loader : loaders) {
        if (loader != null) {
          loader.cancel();
        }
      }
    }
  }
}
