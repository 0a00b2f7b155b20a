/*
 * Receives loader lifecycle callbacks and routes each finished request to the callback registered
 * under that loader's tag. Subclasses put a callback under a tag and then start a loader created
 * with that same tag, so the tag returned by loader.getTag() selects the receiver. onQueryComplete
 * reads the response envelope: code "0" is a success, and a non-empty action is first reported as
 * an error. Any other code becomes an error carrying code, msg and action, and data of any other
 * type becomes a plain error. The package-private dispatch methods are hooks that subclasses
 * override to use their own callback storage.
 */
package com.welvetor.torrevia.module.mvp.biz;

import android.text.TextUtils;

import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.http.HttpEngine;

import java.util.HashMap;
import java.util.Map;

public class BaseBiz implements BaseDataLoader.DataLoaderCallback {

  /**
   * Keyed by loader tag; a later put under the same tag replaces the earlier callback, so only the
   * latest caller hears that tag's result.
   */
  protected Map<String, IBizCallback> mBizCallback = new HashMap<>();

  @Override
  public void onStartQuery(BaseDataLoader loader) {

  }

  @Override
  public void onQuerying(BaseDataLoader loader) {

  }

  @Override
  public void onQueryError(BaseDataLoader loader,
                           HttpEngine.HttpCode httpCode, String errorMSg) {
    // Transport failures drop the HttpCode, so the callback sees a null code and a null action
    // with only the message.
    dispatchError(loader.getTag(), errorMSg);
  }

  @Override
  public void onQueryComplete(BaseDataLoader loader,
                              boolean resultFromLocal) {
    if (loader.getData() instanceof BaseHttpResponseData) {
      BaseHttpResponseData baseData = (BaseHttpResponseData) loader.getData();
      String code = null;
      String msg = null;
      String action = null;
      if (baseData != null) {
        code = baseData.getCode();
        msg = baseData.getMsg();
        action = baseData.getAction();
      }

      // The constant-first equals is null-safe. Code "0" with an empty action gives onSuccess
      // only; code "0" with action "x" gives onError("0", msg, "x") and then onSuccess on the same
      // callback.
      if ("0".equals(code)) {
        if (!TextUtils.isEmpty(action)) {
          dispatchActionError(loader.getTag(),
                  code, msg, action);
        }
        dispatchSuccess(loader.getTag(), baseData.getData());
      } else {
        dispatchCodeError(loader.getTag(), code,
                msg, action);
      }
    } else {
      // Any data that is not a BaseHttpResponseData, including null, ends up here with a null
      // message.
      dispatchError(loader.getTag(), null);
    }

  }

  @Override
  public void onQueryCanceled(BaseDataLoader loader) {

  }

  void dispatchError(String tag, String msg) {
    // A tag with no registered callback is ignored without error.
    IBizCallback callback = mBizCallback.get(tag);
    if (callback != null) {
      callback.onError(null, msg, null);
    }
  }

  void dispatchCodeError(String tag, String code, String msg, String action) {
    IBizCallback callback = mBizCallback.get(tag);
    if (callback != null) {
      callback.onError(code, msg, action);
    }
  }

  void dispatchActionError(String tag, String code, String msg, String action) {
    dispatchCodeError(tag, code, msg, action);
  }

  void dispatchSuccess(String tag, Object data) {
    IBizCallback callback = mBizCallback.get(tag);
    if (callback != null) {
      callback.onSuccess(data);
    }
  }
}
