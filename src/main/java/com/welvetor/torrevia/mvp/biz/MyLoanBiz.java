/*
 * Loads the caller's loan list through two separate paths, an initial load and a refresh. Each
 * path has its own key and its own CacheDataLoader, and the callback is registered under the
 * matching key in the BaseBiz map. Both send the same GET_MY_LOAN_LIST command with no extra
 * fields. Keeping them apart means a refresh does not replace the callback waiting on the initial
 * load.
 */
package com.welvetor.torrevia.mvp.biz;

import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.model.CacheDataLoader;
import com.welvetor.torrevia.model.pojo.ReqObj;
import com.welvetor.torrevia.system.Application;

public class MyLoanBiz extends BaseBiz implements IMyLoanBiz {

    private final String initKey = "init_myloan";
    private CacheDataLoader initLoader;

    private final String refreshKey = "refresh_myloan";
    private CacheDataLoader refreshLoader;

    /**
     * Two loaders are tagged with different keys so that BaseBiz can tell whose result arrived and
     * notify the right callback.
     */
    public MyLoanBiz(){
        initLoader = new CacheDataLoader(initKey, this);
        refreshLoader = new CacheDataLoader(refreshKey, this);
    }

    @Override
    public void initRequest(final IBizCallback callback) {
        // Registered under initKey so that this callback receives the result of initLoader. A
        // repeated initRequest replaces it.
        mBizCallback.put(initKey, callback);
        ReqObj request = new ReqObj();
        request.setCmd(HttpTagDispatch.HttpTag.GET_MY_LOAN_LIST);
        HttpDataRequest dataRequest = HttpReqFactory.getInstance().post(request,
                Application.getInstance().getApplication().getApplicationContext());
        initLoader.loadData(2, dataRequest);
    }

    @Override
    public void updateRequest(final IBizCallback callback) {
        // Registered under refreshKey and paired with refreshLoader, so refresh results never
        // reach the initial-load callback.
        mBizCallback.put(refreshKey, callback);
        ReqObj request = new ReqObj();
        request.setCmd(HttpTagDispatch.HttpTag.GET_MY_LOAN_LIST);
        HttpDataRequest dataRequest = HttpReqFactory.getInstance().post(request,
                Application.getInstance().getApplication().getApplicationContext());
        refreshLoader.loadData(2, dataRequest);
    }

}
