/*
 * Fetches the loan list through two separate loaders: one for the first load and one for refresh.
 * Each loader has its own tag, so its result goes to the callback registered for that path. Both
 * send the same GET_MY_LOAN_LIST request, and the two paths differ only in their tag and loader.
 */
package com.welvetor.torrevia.module.mvp.biz;

import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.system.Application;

public class MyLoanBiz extends BaseBiz implements IMyLoanBiz {

  private final String initTag = "init_myloan";
  /**
   * A separate refresh tag means a refresh that runs during an initial load does not overwrite the
   * initial load's callback in mBizCallback.
   */
  private final String refreshTag = "refresh_myloan";
  private CacheDataLoader initLoader;
  private CacheDataLoader refreshLoader;

  public MyLoanBiz() {
    initLoader = new CacheDataLoader(initTag, this);
    refreshLoader = new CacheDataLoader(refreshTag, this);
  }

  @Override
  public void initRequest(IBizCallback callback) {
    mBizCallback.put(initTag, callback);
    ReqObj mReqObj = new ReqObj();
    mReqObj.setCmd(HttpTagDispatch.HttpTag.GET_MY_LOAN_LIST);
    HttpDataRequest mRequest = HttpReqFactory.getInstance().post(mReqObj,
            Application.getInstance().getApplication().getApplicationContext());
    initLoader.loadData(2, mRequest);
  }

  @Override
  public void updateRequest(IBizCallback callback) {
    // Registering under refreshTag keeps the refresh result apart from the initial load's
    // callback, even though the request bodies are identical.
    mBizCallback.put(refreshTag, callback);
    ReqObj mReqObj = new ReqObj();
    mReqObj.setCmd(HttpTagDispatch.HttpTag.GET_MY_LOAN_LIST);
    HttpDataRequest mRequest = HttpReqFactory.getInstance().post(mReqObj,
            Application.getInstance().getApplication().getApplicationContext());
    refreshLoader.loadData(2, mRequest);
  }

}
