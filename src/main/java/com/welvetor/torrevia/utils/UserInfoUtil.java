/*
 * Persists the user's identity info, encrypted, in preferences keyed per session user. save
 * serializes the object to JSON with Gson, encrypts it with CryptEngine and writes it on an RxJava
 * io thread. getUserInfo reverses these steps synchronously on the calling thread. Both build the
 * key from SP_USER_INFO plus the session's "userid", so data saved for one user is read back only
 * while that user's session is active.
 */
package com.welvetor.torrevia.utils;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.torrevia.core.utils.PreferenceUtils;
import com.torrevia.safe.CryptEngine;
import com.welvetor.torrevia.entity.pojo.ResUserIdentityInfo;
import com.welvetor.torrevia.http.session.SessionData;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

@NBSInstrumented
public class UserInfoUtil {
    public static final String SP_USER_INFO = "sp_user_info";

    public static void save(final Context context, final ResUserIdentityInfo userInfo) {
        if (userInfo == null || context == null)
            return;

        // The write runs off the main thread and its result is observed on the main thread, but no
        // observer method acts on it, so the caller gets no signal of success or failure.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                String userId = (String) SessionData.get().getVal("userid");
                String infoStr = GsonUtil.getInstance().getGson().toJson(userInfo);
                String secInfoStr = CryptEngine.encode(context, infoStr);
                PreferenceUtils.setString(context.getApplicationContext(), SP_USER_INFO + userId, secInfoStr);
                e.onNext("success");
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    protected void handleResult(String result){

                    }
                });
    }

    public static ResUserIdentityInfo getUserInfo(Context context) {
        if (context == null)
            return null;

        ResUserIdentityInfo userInfo = null;
        try {
            String userId = (String) SessionData.get().getVal("userid");
            String secInfoStr = PreferenceUtils.getString(context.getApplicationContext(), SP_USER_INFO + userId);
            // Only JSON syntax errors are caught and give null; any other exception, including one
            // thrown by decode, reaches the caller.
            String infoStr = CryptEngine.decode(context, secInfoStr);
            userInfo = GsonUtil.getInstance().getGson().fromJson(infoStr, ResUserIdentityInfo.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return userInfo;
    }
}
