/*
 * Handles the network side of an activity: it turns data-loader callbacks into calls on
 * overridable result hooks and reacts to a few business codes. A finished network response is
 * sorted by its code. Code 10000021 opens Browser, 10200018 opens ValidateEntryActivity, 10000008
 * clears the session, logs out and opens Login, "0" goes to onSuccessResult, and the rest go to
 * onErrorTips and onErrorResult. Failed requests are reported through UBCAspectJ and end in
 * loadingFailed or a toast. onQueryError records the failed tag in mLastRequestTag, and the
 * connectivity receiver registered in onCreate reads it to call onRetry.
 */
package com.welvetor.torrevia.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.torrevia.core.utils.ACache;
import com.torrevia.core.utils.NetUtil;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.product.Browser;
import com.welvetor.torrevia.engine.CacheEngine;
import com.welvetor.torrevia.engine.LoginEngine;
import com.welvetor.torrevia.engine.RefreshEngine;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.entity.pojo.risk.RiskInfo;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.module.risk.ValidateEntryActivity;
import com.welvetor.torrevia.activity.Login;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.ui.view.dialog.DialogBuilder;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.welvetor.torrevia.utils.GsonUtil;
import com.welvetor.ubc.util.EventUtil;
import com.welvetor.ubc.util.UBCAspectJ;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与业务相关 基类 网络 json 触发登陆等
 */

@NBSInstrumented
public class BaseAbstractNetActivity extends BaseAbstractCommonActivity
        implements BaseDataLoader.DataLoaderCallback {

  /**
   * Created and registered in onCreate, then unregistered and nulled in onDestroy, so it listens
   * only between those two calls.
   */
  private BroadcastReceiver mNetReceiver;
  /**
   * Assigned only in onQueryError; the connectivity receiver hands it to onRetry, so the last
   * failed tag is retried on every later connectivity broadcast.
   */
  private String mLastRequestTag;

  /**
   * Tag of propLoader; onSuccessResult compares against it to decide whether the response holds
   * system properties.
   */
  public static final String TAG_PROP_LOADER = "tag_prop_loader";

  /**
   * Request code used with startActivityForResult when a 10000008 response sends the user to
   * Login.
   */
  public static final int REQCODE_LOGIN = 901;
  /**
   * Request code used with startActivityForResult when a 10200018 response opens
   * ValidateEntryActivity.
   */
  public static final int REQCODE_RISK_VALIDATE = 902;

  // UBC 上报请求信息所用的切点
  private static final JoinPoint.StaticPart REQUEST_REPORT_PART;

  static {
    // Built once per class so that onRequestReport can make a JoinPoint without rebuilding the
    // method signature on each request.
    Factory factory = new Factory("BaseAbstractNetActivity.java", BaseAbstractNetActivity.class);
    REQUEST_REPORT_PART = factory.makeSJP("method-execution",
        factory.makeMethodSig("4", "onRequestReport", "com.welvetor.torrevia.base.BaseAbstractNetActivity",
            "java.util.HashMap", "requestData", "", "void"), 374);
  }

  /**
   * Reports back to this activity; a successful result carrying TAG_PROP_LOADER is stored by
   * CacheEngine.saveSystemProps.
   */
  protected CacheDataLoader propLoader = new CacheDataLoader(TAG_PROP_LOADER, this);

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Every instance registers, so each subclass activity gets onRetry and onNetWorkChange until
    // it is destroyed.
    registerNetReceiver();

  }

  @Override public void onDestroy() {
    super.onDestroy();
    // The null check skips unregistering when nothing was registered, and nulling the field stops
    // a second unregister.
    if (mNetReceiver != null) {
      unregisterReceiver(mNetReceiver);
      mNetReceiver = null;
    }
  }

  private void registerNetReceiver() {
    mNetReceiver = new BroadcastReceiver() {

      @Override public void onReceive(Context context, Intent intent) {
        // A retry is attempted only after an earlier failure; onNetWorkChange runs on every
        // broadcast either way.
        if (!TextUtils.isEmpty(mLastRequestTag)) {
          onRetry(mLastRequestTag);
        }
        onNetWorkChange();
      }
    };

    IntentFilter netFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
    registerReceiver(mNetReceiver, netFilter);
  }


  @Override public void onStartQuery(BaseDataLoader loader) {

  }

  @Override public void onQuerying(BaseDataLoader loader) {

  }

  /**
   * Payloads that are not BaseHttpResponseData are ignored, and cached payloads go to
   * onCacheResult without any code handling.
   */
  @Override public void onQueryComplete(BaseDataLoader loader, boolean isCache) {
    if (loader.getData() instanceof BaseHttpResponseData) {
      BaseHttpResponseData responseData = (BaseHttpResponseData) loader.getData();
      if (isCache) {
        onCacheResult(loader.getTag(), responseData);
      } else {
        // These stay null when responseData is null, and a null code matches none of the branches
        // below, so it ends in onErrorTips and onErrorResult.
        String code = null;
        String msg = null;
        String action = null;
        if (responseData != null) {
          code = responseData.getCode();
          msg = responseData.getMsg();
          action = responseData.getAction();
        }
        //返回了url时打开浏览页
        if ("10000021".equals(code) && !has_poped) {
          // This branch returns before any result hook, even when no usable url is found. Once
          // has_poped is true, a later 10000021 response skips this branch and is handled as an
          // ordinary error further down.
          String url = null;
          if (responseData != null) {
            try {
              // The data is turned into a String and parsed as JSON; a parse failure is printed
              // and leaves url null, so no page opens.
              JSONObject jsonObject = NBSJSONObjectInstrumentation.init(String.valueOf(responseData.getData()));
              if (jsonObject.has("url")) {
                url = jsonObject.getString("url");
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
          if (!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("jtjr"))) {
            Intent intent = new Intent(this, Browser.class);
            intent.putExtra("url", url);
            intent.putExtra("page_type", 1);
            intent.putExtra("flag", false);
            startActivity(intent);
            // 页面跳转动画
            this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            has_poped = true;
          }
          return;
        } else if ("10200018".equals(code)) {
          //风控拦截，进入验证页
          if (responseData != null) {
            Gson gson = GsonUtil.getInstance().getGson();
            String json = String.valueOf(responseData.getData());
            // The data is turned into a String and parsed with the shared Gson into RiskInfo, and
            // the auth token comes from its vcinfo part.
            RiskInfo riskInfo = (RiskInfo) NBSGsonInstrumentation.fromJson(gson, json, RiskInfo.class);
            String authToken = riskInfo.getVcinfo().getAuth_token();
            if (!TextUtils.isEmpty(authToken)) {
              Intent intent = new Intent(this, ValidateEntryActivity.class);
              intent.putExtra("auth_token", authToken);
              String metaData = EventUtil.getMetaData(this);
              intent.putExtra("page_id", metaData);
              startActivityForResult(intent, BaseAbstractNetActivity.REQCODE_RISK_VALIDATE);
              // Setting this flag makes processExtraAction return early and skips onErrorTips
              // below, so a 10200018 response reaches onErrorResult with no toast or dialog.
              has_action_tips = true;
            }
          }
        }
        //额外的操作
        processExtraAction(code, msg, action);
        // processExtraAction has already run for every code that gets here, including "0" and
        // 10000008.
        if ("0".equals(code)) {
          onSuccessResult(loader.getTag(), responseData);
        } else if ("10000008".equals(code)) {
          // The session is cleared before loginOut, which then reads userid and token from the
          // same session.
          SessionData.get().clear();
          loginOut();
          // Comparing against lastBusiCode stops a second Login screen when two 10000008 responses
          // arrive in a row, and shouldLogin lets a subclass opt out for a given tag.
          if (shouldLogin(loader.getTag()) && !"10000008".equals(lastBusiCode)) {
            // Skipped when this activity is itself the Login screen, which would otherwise open
            // over itself.
            if (!Login.class.isInstance(this)) {
              lastBusiCode = code;
              Intent intent = new Intent(this, Login.class);
              startActivityForResult(intent, REQCODE_LOGIN);
              this.overridePendingTransition(R.anim.push_in_bottom, 0);
              onGoToLogin();
            }
          }
          // This code goes to onCancelResult instead of onErrorResult, and the return leaves
          // lastBusiCode unchanged unless Login was started above.
          onCancelResult(loader.getTag(), responseData);
          // no need to handle.
          return;
        } else {
          if (!has_action_tips) {
            onErrorTips(loader.getTag(), code, msg);
          }
          onErrorResult(loader.getTag(), responseData);
        }
        // Example: after a "0" response lastBusiCode becomes "0", so the next 10000008 response
        // may open Login again.
        lastBusiCode = code;
      }
    }
  }

  protected boolean shouldLogin(String tag) {
    // The default lets every tag trigger the Login screen.
    return true;
  }

  /**
   * Runs right after the Login activity has been started.
   */
  protected void onGoToLogin() {
  }

  @Override public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode errCode,
      String erroMsg) {
    // The HTTP code is reported as a string with ret "err" before any hook runs.
    String responseCode = String.valueOf(errCode.getHttpCode());
    createRequestInfo(loader, responseCode, "err");
    ACache aCache = ACache.get(this);
    // A cached object under the same tag decides, together with getNeedRetryTag(), whether the
    // failure goes to loadingFailed or only to a toast.
    Object object = aCache.getAsObject(loader.getTag());
    mLastRequestTag = loader.getTag();
    if (loader.getData() instanceof BaseHttpResponseData) {
      BaseHttpResponseData responseData = (BaseHttpResponseData) loader.getData();
      onErrorResult(loader.getTag(), responseData);
    } else {
      // An empty response is passed so that onErrorResult never receives null from this path.
      BaseHttpResponseData responseData = new BaseHttpResponseData();
      onErrorResult(loader.getTag(), responseData);
    }

    if (HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(errCode)) {
      if (mLastRequestTag.equals(getNeedRetryTag()) && object == null) {
        // Example: a no-connect error on the retry tag with nothing cached gives "no_connect" when
        // the status is 0 and "net_timeout" for any other status.
        if (NetUtil.getNetStatus(this) == 0) {
          loadingFailed("no_connect", mLastRequestTag);
        } else {
          loadingFailed("net_timeout", mLastRequestTag);
        }
      } else {
        // An empty code with a non-empty message makes onErrorTips show that message as a toast.
        onErrorTips(loader.getTag(), "", getString(R.string.string_http_data_nonet));
      }
    } else if (HttpEngine.HttpCode.ERROR_NET_TIMEOUT.equals(errCode)) {
      if (mLastRequestTag.equals(getNeedRetryTag()) && object == null) {
        loadingFailed("net_timeout", mLastRequestTag);
      } else {
        onErrorTips(loader.getTag(), "", getString(R.string.toast_timeout));
      }
    } else {
      if (mLastRequestTag.equals(getNeedRetryTag()) && object == null) {
        loadingFailed("server_error", mLastRequestTag);
      } else {
        onErrorTips(loader.getTag(), "", getString(R.string.toast_server_error));
      }
    }
  }

  @Override public void onQueryCanceled(BaseDataLoader loader) {
  }

  /**
   * load加载失败，提供需要重试操作类型，供子类复写，响应操作
   */
  protected void loadingFailed(String errorType, String requestTag) {
  }

  /**
   * 错误提示信息，默认使用toast，子类可复写去适配业务场景
   */
  protected void onErrorTips(String tag, String code, String msg) {
    // Code 10000014 gives no tip at all.
    if ("10000014".equals(code)) {
      return;
    }

    //风控拦截
    if ("10200018".equals(code)) {
      return;
    }

    // With an empty message, the same retry-tag and cache test as onQueryError chooses between
    // loadingFailed("server_error") and a generic toast.
    if (!TextUtils.isEmpty(msg)) {
      showToast(msg);
    } else {
      ACache aCache = ACache.get(this);
      Object object = aCache.getAsObject(tag);
      if (tag.equals(getNeedRetryTag()) && object == null) {
        loadingFailed("server_error", tag);
      } else {
        showToast(getString(R.string.toast_server_error));
      }
    }
  }

  protected void processExtraAction(String code, String msg, String action) {
    // has_action_tips lets only one dialog show at a time. Each dialog button and the OK dialog's
    // dismiss listener clear it again.
    if (has_action_tips) return;
    if (!TextUtils.isEmpty(msg)) {
      // When an action is present, the code does not matter: a yes/no dialog appears, and its OK
      // button opens the action.
      if (!TextUtils.isEmpty(action)) {
        has_action_tips = true;
        showYesNoCustomDialog(msg, getString(R.string.cancel), new View.OnClickListener() {

          private JoinPoint.StaticPart clickPart;

          {
            Factory factory = new Factory("BaseAbstractNetActivity.java", getClass());
            clickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                    "com.welvetor.torrevia.base.BaseAbstractNetActivity$2", "android.view.View", "v", "",
                    "void"), 295);
          }

          @Override public void onClick(View v) {
            try {
              // Enter and exit bracket the click for tracing, and the finally block makes sure the
              // UBC report and the exit call happen even if the body throws.
              NBSEventTraceEngine.onClickEventEnter(v, this);
              JoinPoint point = Factory.makeJP(clickPart, this, this, v);
              try {
                // Cancel only clears the flag, so later responses can show dialogs again.
                has_action_tips = false;
              } finally {
                UBCAspectJ.aspectOf().onClick(point, v);
                NBSEventTraceEngine.onClickEventExit();
              }
            } catch (Throwable thrown) {
              // The generic unchecked cast lets any Throwable, checked ones included, propagate
              // unchanged without being wrapped.
              throw rethrow(thrown);
            }
          }

          @SuppressWarnings("unchecked")
          private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
          }
        }, getString(R.string.ok), new View.OnClickListener() {

          private JoinPoint.StaticPart clickPart;

          {
            Factory factory = new Factory("BaseAbstractNetActivity.java", getClass());
            clickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                    "com.welvetor.torrevia.base.BaseAbstractNetActivity$3", "android.view.View", "v", "",
                    "void"), 301);
          }

          @Override public void onClick(View v) {
            try {
              NBSEventTraceEngine.onClickEventEnter(v, this);
              JoinPoint point = Factory.makeJP(clickPart, this, this, v);
              try {
                has_action_tips = false;
                // The flag is cleared before dispatching, so a response caused by the action can
                // open a new dialog.
                new AppFunctionDispatch(BaseAbstractNetActivity.this).gotoUrl(action);
              } finally {
                UBCAspectJ.aspectOf().onClick(point, v);
                NBSEventTraceEngine.onClickEventExit();
              }
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          }

          @SuppressWarnings("unchecked")
          private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
          }
        });
      } else if ("0".equals(code)) {
        has_action_tips = true;
        showOkCustomDialog(msg, new DialogBuilder.OnDismissListener() {
          @Override public void onDismiss() {
            has_action_tips = false;
          }
        });
      }
    }
  }

  @Override protected void onSuccessResult(String tag, BaseHttpResponseData responseData) {
    if (TAG_PROP_LOADER.equals(tag)) {
      // Only the prop loader is handled; data that is not a HashMap is saved as null.
      HashMap props =
          responseData.getData() instanceof HashMap ? (HashMap) responseData.getData()
              : null;
      CacheEngine.saveSystemProps(props);
    }
  }

  /**
   * 上报每一次http请求的结果
   */
  protected void onRequestReport(HashMap<String, String> requestParam) {
    // Wraps this call as a JoinPoint and hands it with the parameters to UBCAspectJ, which does
    // the actual reporting.
    JoinPoint point = Factory.makeJP(REQUEST_REPORT_PART, this, this, requestParam);
    UBCAspectJ.aspectOf().onRequestReport(point, requestParam);
  }

  private void createRequestInfo(BaseDataLoader loader, String code, String ret) {
    HashMap<String, String> requestParam = new HashMap<>();
    String cmd = loader.getCmd();
    String url = loader.getUrl();
    // Requests tagged SEND_UBC_EVENT or SEND_PUSH_EVENT return before anything is built, so they
    // produce no report.
    if (HttpTagDispatch.HttpTag.SEND_UBC_EVENT.toString().equals(cmd) || HttpTagDispatch.HttpTag.SEND_PUSH_EVENT.toString()
        .equals(cmd)) {
      return;
    }
    requestParam.put("ret", ret);
    requestParam.put("code", code);
    // cmd is preferred and url is used only when cmd is empty. Example map: ret "err", code "500",
    // cmd set, plus desc when the loader has an error message.
    if (!TextUtils.isEmpty(cmd)) {
      requestParam.put("cmd", cmd);
    } else {
      requestParam.put("url", url);
    }
    if (!TextUtils.isEmpty(loader.getErrorMsg())) {
      requestParam.put("desc", loader.getErrorMsg());
    }
    onRequestReport(requestParam);
  }

  /**
   * 注销账户信息，刷新首页
   */
  public void loginOut() {
    LoginEngine.clearDataByLogout();
    String userid = (String) SessionData.get().getVal("userid");
    String token = (String) SessionData.get().getVal("token");
    // A logout request is sent only when the session still holds both userid and token.
    if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(token)) {
      ReqObj reqObj = new ReqObj();
      reqObj.setCmd(HttpTagDispatch.HttpTag.LOGOUT);
      HttpDataRequest request = HttpReqFactory.getInstance().post(reqObj, this);
      // Every callback clears SessionData, so the session is wiped however the logout request
      // ends.
      CacheDataLoader logoutLoader =
          new CacheDataLoader(this.getClass().getName(), new DataLoaderCallback() {
            @Override public void onStartQuery(BaseDataLoader loader) {
              SessionData.get().clear();
            }

            @Override public void onQueryComplete(BaseDataLoader loader,
                boolean isCache) {
              SessionData.get().clear();
            }

            @Override public void onQueryError(BaseDataLoader loader,
                HttpEngine.HttpCode errCode, String erroMsg) {
              SessionData.get().clear();
            }

            @Override public void onQueryCanceled(BaseDataLoader loader) {
              SessionData.get().clear();
            }

            @Override public void onQuerying(BaseDataLoader loader) {
              SessionData.get().clear();
            }
          });
      logoutLoader.loadData(2, request);
    }
    // Runs whether or not a logout request was sent.
    Application.getInstance().setUserStatus(0);
    RefreshEngine.refreshHomePage(this);
  }

}
