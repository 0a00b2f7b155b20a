/*
 * Fetches the user's identity info and spreads the result through the app. getUserInfoRequest
 * posts a USER_IDENTITY_INFO command through a CacheDataLoader that reports back to this object.
 * On success, onQueryComplete stores the data with UserInfoUtil.save, copies verification, name,
 * identity number and password state into the Application singleton, and posts a
 * BadgeMessageEvent. Every failure path ends in onLoadFailed on the optional callback, which
 * should be set before the request is sent.
 */
package com.welvetor.torrevia.utils;

import android.content.Context;

import com.welvetor.torrevia.engine.LoginEngine;
import com.welvetor.torrevia.engine.RefreshEngine;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.event.BadgeMessageEvent;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.entity.pojo.ResUserIdentityInfo;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.system.Application;

import org.greenrobot.eventbus.EventBus;

public class UserInfoLoader implements BaseDataLoader.DataLoaderCallback{
    private final String tag = "userinfo_loader";
    /**
     * The loader is created with this object as its callback, so query results arrive through the
     * DataLoaderCallback methods below.
     */
    private CacheDataLoader cacheLoader = new CacheDataLoader(tag,UserInfoLoader.this);

    private Context context;
    private UserInfoCallback callback;

    public void setCallback(UserInfoCallback callback){
        this.callback = callback;
    }
    public UserInfoLoader(Context context){
        this.context = context;
    }
    public void getUserInfoRequest(){
        ReqObj param = new ReqObj();
        param.setCmd(HttpTagDispatch.HttpTag.USER_IDENTITY_INFO);
        HttpDataRequest req = HttpReqFactory.getInstance().post(param, context);
        cacheLoader.loadData(2, req);
    }
    @Override
    public void onStartQuery(BaseDataLoader dataLoader) {

    }

    @Override
    public void onQuerying(BaseDataLoader dataLoader) {

    }

    @Override
    public void onQueryCanceled(BaseDataLoader dataLoader) {

    }

    @Override
    public void onQueryComplete(BaseDataLoader dataLoader, boolean isFinish) {
        Object data = dataLoader.getData();
        // Anything other than a BaseHttpResponseData, including null, counts as a failure.
        if (data != null && data instanceof BaseHttpResponseData){
            BaseHttpResponseData userIdentityResult = (BaseHttpResponseData) data;
            String code = userIdentityResult.getCode();
            if ("0".equals(code)) {
                // With code "0" the payload is cast to ResUserIdentityInfo and saved encrypted
                // before the in-memory state is updated.
                ResUserIdentityInfo userIdentity = (ResUserIdentityInfo) userIdentityResult.getData();
                UserInfoUtil.save(context,userIdentity);
                // Only verified "1" copies name and identity number into the Application; any
                // other value resets them to empty strings, so earlier values are not kept.
                if ("1".equals(userIdentity.getVerified())) {
                    Application.getInstance().setVerified("1");
                    Application.getInstance().setName(userIdentity.getUser_name());
                    Application.getInstance().setIdentity_no(userIdentity.getId_no());
                } else {
                    Application.getInstance().setVerified("0");
                    Application.getInstance().setName("");
                    Application.getInstance().setIdentity_no("");
                }
                Application.getInstance().setSetPwd(userIdentity.getSet_password());
                Application.getInstance().setUserIdentityInfo(userIdentity);
                EventBus.getDefault().post(new BadgeMessageEvent());
                if (callback != null){
                    callback.onLoadEnd();
                }
            } else if ("10000008".equals(code)) {
                // 清除session、用户id
                SessionData.get().clear();
                // For code 10000008, login data is cleared along with the session, user status is
                // set to 0 and the home page is refreshed before the failure callback runs.
                LoginEngine.clearDataByLogout();
                Application.getInstance().setUserStatus(0);
                RefreshEngine.refreshHomePage(context);
                if (callback != null){
                    callback.onLoadFailed();
                }
            } else {
                if (callback != null){
                    callback.onLoadFailed();
                }
            }
        }else {
            if (callback != null){
                callback.onLoadFailed();
            }
        }
    }

    @Override
    public void onQueryError(BaseDataLoader dataLoader, HttpEngine.HttpCode errorCode, String errorMsg) {
        // Network or server errors are reported the same way as a failed response.
        if (callback != null){
            callback.onLoadFailed();
        }
    }

    /**
     * 获取数据结果回调
     */
    public interface UserInfoCallback {
        public void onLoadEnd();
        public void onLoadFailed();
    }
}
