/*
 * Singleton that fetches ad-dialog and notice configuration from the server and serves it to
 * pages. Each fetch goes through its own CacheDataLoader, and onQueryComplete routes the result by
 * loader tag. Dialog lists are written to the ad database through AppDbHelperEngine, and notice
 * lists are kept in an in-memory map keyed by position. Pages call checkAdStrategyFromDb or
 * checkAdStrategyFromList to decide on and show an ad dialog through DialogEngine, and
 * checkNoticeStrategy to get the notice for a position. removeAllNotice empties the map at logout.
 */
package com.welvetor.torrevia.engine.config;

import android.content.Context;
import android.text.TextUtils;

import com.torrevia.core.utils.LogUtils;
import com.welvetor.torrevia.db.AppDbHelperEngine;
import com.welvetor.torrevia.engine.dialog.DialogContract;
import com.welvetor.torrevia.engine.dialog.DialogEngine;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.db.AdEntity;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.NoticeEntity;
import com.welvetor.torrevia.entity.req.AppConfigReq;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.system.Application;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

/**
 * 配置功能管理类
 **/

public class AppConfigEngine implements IDialogConfig, INoticeConfig, BaseDataLoader.DataLoaderCallback {

    static AppConfigEngine sharedInstance;
    private CacheDataLoader noticeLoader;
    private CacheDataLoader dialogLoader;
    /**
     * These tags must stay final with literal values because onQueryComplete uses them as switch
     * case labels, which require compile-time constants.
     */
    private final String noticeTag = "tag_notice_loader";
    private final String dialogTag = "tag_dialog_loader";
    /**
     * Maps a position string to its notice; cacheNoticeList fills it and checkNoticeStrategy reads
     * it.
     */
    private HashMap<String, NoticeEntity> noticeMap;

    public AppConfigEngine() {
        // The engine is the callback for both loaders, so both results arrive in the same
        // onQueryComplete and are told apart by tag.
        noticeLoader = new CacheDataLoader(noticeTag, this);
        dialogLoader = new CacheDataLoader(dialogTag, this);
        noticeMap = new HashMap<>();
    }

    /**
     * Created lazily; the second null check, made while holding the class lock, stops a thread
     * that waited on the lock from creating another instance.
     */
    public static AppConfigEngine instance() {
        if (sharedInstance == null) {
            synchronized (AppConfigEngine.class) {
                if (sharedInstance == null) {
                    sharedInstance = new AppConfigEngine();
                }
            }
        }
        return sharedInstance;
    }

    @Override
    public void checkAdStrategyFromDb(Context mContext, String pos, ProgressListener listener) {
        // A null context, or a position DialogEngine refuses, ends the check at once, and the
        // listener still gets finish so the caller is not left waiting.
        if (mContext == null || !DialogEngine.instance().canShowAdDialog(pos)) {
            LogUtils.dTag("config_log", "****************检查未通过****************" + pos);
            if (null != listener) {
                listener.finish();
            }
            return;
        }

        // Only an emitted AdEntity leads to a dialog, and its dismissal triggers finish. Any other
        // emitted item, or an error, triggers finish straight away; onComplete does nothing.
        AppDbHelperEngine.instance().checkAdDialogStrategyFromDb(pos)
                .subscribe(new Observer<Object>() {


                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != listener) {
                            listener.finish();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object object) {
                        if (object instanceof AdEntity) {
                            LogUtils.dTag("config_log",
                                    "弹窗策略检查通过__" + pos);
                            DialogEngine.instance().showAdDialogByStrategy(mContext,
                                    (AdEntity) object, new DialogContract.DialogListener() {
                                        @Override
                                        public void dismiss() {
                                            if (null != listener) {
                                                listener.finish();
                                            }
                                        }
                                    });
                        } else {
                            if (null != listener) {
                                listener.finish();
                            }
                            LogUtils.dTag("config_log", "****************检查未通过****************" + pos);
                        }
                    }
                });
    }

    /**
     * 检查数据库中的广告弹窗策略，通过则弹出广告弹窗
     */
    @Override
    public void checkAdStrategyFromDb(Context mContext, String pos) {
        // Runs the same check with no listener to notify.
        checkAdStrategyFromDb(mContext, pos, null);
    }

    /**
     * 按给定的广告列表检查弹窗策略，通过则弹出广告弹窗
     */
    @Override
    public void checkAdStrategyFromList(Context mContext, String pos, List<AdEntity> adList) {

        // Unlike the database variant, this has no listener, and errors from the list check are
        // ignored.
        if (mContext == null || !DialogEngine.instance().canShowAdDialog(pos)) {
            LogUtils.dTag("config_log", "****************检查未通过****************" + pos);
            return;
        }

        AppDbHelperEngine.instance().checkAdDialogStrategyFromList(pos, adList)
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object object) {
                        if (object instanceof AdEntity) {
                            LogUtils.dTag("config_log",
                                    "弹窗策略检查通过__" + pos);
                            DialogEngine.instance().showAdDialogByStrategy(mContext,
                                    (AdEntity) object);
                        } else {
                            LogUtils.dTag("config_log", "****************检查未通过****************" + pos);
                        }
                    }
                });
    }


    /**
     * The loaders' start, progress and cancel callbacks need no action here.
     */
    @Override
    public void onStartQuery(BaseDataLoader loader) {

    }

    @Override
    public void onQueryComplete(BaseDataLoader loader, boolean isCache) {
        // Data is used only when it is a BaseHttpResponseData with code "0"; any other code leaves
        // the stored ads and notices unchanged.
        Object object = loader.getData();
        LogUtils.json(object);
        if (object != null && object instanceof BaseHttpResponseData) {
            BaseHttpResponseData responseData = (BaseHttpResponseData) object;
            if ("0".equals(responseData.getCode())) {
                switch (loader.getTag()) {
                    case dialogTag:
                        Object dataObj = responseData.getData();
                        // A successful reply without a list is treated as having no ad dialogs, so
                        // all stored ads are deleted.
                        if (dataObj != null && dataObj instanceof List<?>) {
                            List<AdEntity> entityList = (List<AdEntity>) dataObj;
                            AppDbHelperEngine.instance().insertDialogConfigList(entityList);
                        } else {
                            AppDbHelperEngine.instance().deleteAllAd();
                        }
                        break;
                    case noticeTag:
                        dataObj = responseData.getData();
                        if (dataObj != null && dataObj instanceof List<?>) {
                            List<NoticeEntity> entityList = (List<NoticeEntity>) dataObj;
                            cacheNoticeList(entityList);
                        } else {
                            // Likewise, a successful reply without a notice list empties the
                            // notice map.
                            if (null != noticeMap) {
                                noticeMap.clear();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }


    /**
     * 缓存可处理的通知列表
     */
    private void cacheNoticeList(List<NoticeEntity> list) {
        // A null or empty list clears the map. Otherwise the map is cleared when the io-thread
        // subscription starts, before the first put, and then refilled.
        if (null != list && 0 != list.size()) {
            Observable.fromIterable(list)
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            if (null != noticeMap) {
                                noticeMap.clear();
                            } else {
                                noticeMap = new HashMap<>();
                            }
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<NoticeEntity>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(NoticeEntity value) {
                            // Entries are keyed by position, so when two notices share a position
                            // the later one in the list wins.
                            noticeMap.put(value.getPos(), value);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            if (null != noticeMap) {
                noticeMap.clear();
            }
        }
    }

    @Override
    public void onQuerying(BaseDataLoader loader) {

    }

    @Override
    public void onQueryCanceled(BaseDataLoader loader) {

    }

    @Override
    public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode retCode, String errorMsg) {
        // Errors are only logged, so previously stored ads and notices stay in place.
        LogUtils.dTag("config_log", loader.getTag() + "*********retCode:" + retCode + "*****errorMsg:" + errorMsg);
    }

    @Override
    public NoticeEntity checkNoticeStrategy(String pos) {
        // Returns null for an empty position or for one with no cached notice.
        if (null != noticeMap && !TextUtils.isEmpty(pos)) {
            if (noticeMap.containsKey(pos)) {
                return noticeMap.get(pos);
            }
        }
        return null;
    }

    @Override
    public void getDialogConfigListByNet() {
        AppConfigReq reqObj = new AppConfigReq();
        reqObj.setCmd(HttpTagDispatch.HttpTag.GET_APP_DIALOG_CONFIG);

        HttpDataRequest dataRequest = HttpReqFactory.getInstance()
                .post(reqObj, Application.getInstance()
                        .getApplication());

        // The reply comes back through onQueryComplete under dialogTag.
        dialogLoader.loadData(2,
                dataRequest);
    }

    @Override
    public void getNoticeConfigListByNet() {
        AppConfigReq reqObj = new AppConfigReq();
        reqObj.setCmd(HttpTagDispatch.HttpTag.GET_APP_NOTICE_CONFIG);

        HttpDataRequest dataRequest = HttpReqFactory.getInstance()
                .post(reqObj, Application.getInstance()
                        .getApplication());

        // The reply comes back through onQueryComplete under noticeTag.
        noticeLoader.loadData(2,
                dataRequest);
    }

    /**
     * LoginEngine.clearDataByLogout calls this at logout.
     */
    public void removeAllNotice() {
        noticeMap.clear();
    }
}
