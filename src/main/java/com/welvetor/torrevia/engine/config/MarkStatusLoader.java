/*
 * Requests the user's mark status from the server and reports the result to an IGetMarkStatus
 * listener, as in instance(context).get().callback(listener). The listener is read only when the
 * reply or error arrives, so setting it after get() works as long as it is set before then. A
 * reply carrying either re-login code logs the user out locally before the listener receives
 * failed(true). Other failures give failed(false).
 */
package com.welvetor.torrevia.engine.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvetor.torrevia.engine.LoginEngine;
import com.welvetor.torrevia.engine.RefreshEngine;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.MarkStatusResponse;
import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.system.Application;

public class MarkStatusLoader implements BaseDataLoader.DataLoaderCallback {

    private BaseDataLoader loader;
    private final String loaderTag = "tag_mark_status_loader";
    private IGetMarkStatus listener;
    private Context context;

    public MarkStatusLoader(Context context) {
        this.loader = new BaseDataLoader(loaderTag, this);
        this.context = context;
    }

    /**
     * Returns a new loader on every call, so nothing is shared between requests.
     */
    public static MarkStatusLoader instance(Context context) {
        MarkStatusLoader markLoader = new MarkStatusLoader(context);

        return markLoader;
    }

    public MarkStatusLoader get() {

        ReqObj reqObj = new ReqObj();
        reqObj.setCmd(HttpTagDispatch.HttpTag.GET_MARK_STATUS);

        HttpDataRequest dataRequest = HttpReqFactory.getInstance()
                .post(reqObj, context);

        // Returns this so callback can be chained after the request has started.
        loader.loadData(2,
                dataRequest);

        return this;
    }

    public MarkStatusLoader callback(IGetMarkStatus listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onStartQuery(BaseDataLoader loader) {

    }

    @Override
    public void onQueryCanceled(BaseDataLoader loader) {

    }

    @Override
    public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode retCode, String errorMsg) {
        // Network errors report failed(false), meaning no new login is required.
        if (null != listener) {
            listener.failed(false);
        }
    }

    @Override
    public void onQueryComplete(BaseDataLoader loader, boolean isCache) {
        Object data = loader.getData();
        if (data != null && data instanceof BaseHttpResponseData) {
            BaseHttpResponseData responseData = (BaseHttpResponseData) data;
            String code = responseData.getCode();
            if ("0".equals(code)) {
                //获取成功
                MarkStatusResponse response = (MarkStatusResponse)responseData.getData();
                if (null != listener) {
                    listener.success(response);
                }
                return;
            } else if ("10000008".equals(code)
                    || "5100001".equals(code)) {
                //重新登录
                try {
                    // Local logout: removes key_group (a null value removes the key), runs the
                    // shared logout cleanup, clears the session, sets user status 0 and broadcasts
                    // a home page refresh.
                    SharedPreferences sp = Application.getInstance().getApplication()
                            .getSharedPreferences("torrevia", 0);
                    sp.edit().putString("key_group", null).commit();
                    LoginEngine.clearDataByLogout();
                    SessionData.get().clear();

                    Application.getInstance().setUserStatus(0);

                    RefreshEngine.refreshHomePage(Application.getInstance().getApplication());

                    if (null != listener) {
                        listener.failed(true);
                    }
                    // Returning here skips the failed(false) below, so the listener receives only
                    // one result.
                    return;
                } catch (Exception e) {
                    // If any cleanup step throws, the method falls through and reports
                    // failed(false) instead of failed(true).
                    e.printStackTrace();
                }

            }
        }

        // Reached for non-response data, any other code, or a logout that threw.
        if (null != listener) {
            listener.failed(false);
        }
    }

    @Override
    public void onQuerying(BaseDataLoader loader) {

    }

    /**
     * isNeedLogin is true only after the local logout above has completed.
     */
    public interface IGetMarkStatus{
        void success(MarkStatusResponse response);
        void failed(boolean isNeedLogin);
    }
}
