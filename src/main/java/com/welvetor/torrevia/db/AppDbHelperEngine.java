/*
 * Wraps one greenDAO DaoSession over the "JYB_DATA.db" database and exposes ad reads and writes as
 * RxJava streams. A lazily created singleton opens the database once through MySQLiteOpenHelper,
 * and every method then works through the shared daoSession. The dialog checks first ask
 * DbEntityUtils whether the page already showed an ad, then pick an ad from a given list or from
 * stored AD_ENTITY rows. insertDialogConfigList replaces the stored ads, updateDialogHistory
 * records a display in both history tables, and getAllAdForIndex turns "index" ads into ImageData.
 */
package com.welvetor.torrevia.db;

import android.text.TextUtils;

import com.welvetor.torrevia.entity.db.AdEntity;
import com.welvetor.torrevia.entity.db.AdPageHistory;
import com.welvetor.torrevia.entity.db.AdShowHistory;
import com.welvetor.torrevia.entity.item.ImageData;
import com.welvetor.torrevia.system.Application;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Db获取数据帮助类
 * 负责管理Db数据查询
 */
public class AppDbHelperEngine implements DbHelper {

    /**
     * Created once in the constructor and shared by every method and every thread that uses the
     * singleton.
     */
    private final DaoSession daoSession;
    /**
     * Assigned only inside the synchronized block in instance().
     */
    private static AppDbHelperEngine INSTANCE;


    public static AppDbHelperEngine instance() {
        // The outer check avoids locking once the instance exists. The inner check, inside the
        // lock, stops two threads that both saw null from each opening the database.
        if (INSTANCE == null) {
            synchronized (AppDbHelperEngine.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AppDbHelperEngine(new MySQLiteOpenHelper(Application.getInstance().getApplication(),  "JYB_DATA.db"));
                }
            }
        }
        return INSTANCE;
    }


    private AppDbHelperEngine(MySQLiteOpenHelper dbOpenHelper) {
        // getWritableDb opens or creates the database on the calling thread, so the first
        // instance() call pays that cost.
        DaoMaster daoMaster = new DaoMaster(dbOpenHelper.getWritableDb());
        daoSession = daoMaster.newSession();
    }

    @Override
    public Observable<Boolean> isContainItem(final String configId) {
        // No scheduler is set here, so the query runs on whichever thread subscribes. unique()
        // fails the stream if more than one AD_ENTITY row has this configId.
        return Observable.fromCallable(new Callable() {
            @Override
            public Boolean call() throws Exception {
                boolean hasAd= daoSession.getAdEntityDao().queryBuilder().where(AdEntityDao.Properties.Config_id.eq(configId)).unique()!=null;
                return hasAd;
            }
        });
    }

    @Override
    public Observable<Object> checkAdDialogStrategyFromList(final String pos, final List<AdEntity> ads) {
        // The callable runs on the io scheduler, and its result is delivered on the Android main
        // thread.
        return Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                String user_id = DbEntityUtils.getUserId();
                // The page check comes first. When the page has already shown a dialog, the stream
                // emits DbEntityUtils.NullObject() and the ad search is skipped.
                if (DbEntityUtils.checkStrategyByPage(user_id, pos, daoSession)) {
                    // 当前页面已经弹出广告框
                    return DbEntityUtils.NullObject();
                }

                Object ad = DbEntityUtils.findEffectiveAdByStrategy(user_id, ads, daoSession);
                return ad;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public Observable<Object> checkAdDialogStrategyFromDb(final String pos) {
        return Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                String user_id = DbEntityUtils.getUserId();
                if (DbEntityUtils.checkStrategyByPage(user_id, pos, daoSession)) {
                    // 当前页面已经弹出广告框
                    return DbEntityUtils.NullObject();
                }

                // The candidates are this page's stored ads, sorted by the Priority column in
                // ascending order.
                List<AdEntity> indexAds = daoSession.getAdEntityDao().queryBuilder()
                        .where(AdEntityDao.Properties.Pos.eq(pos))
                        .orderAsc(AdEntityDao.Properties.Priority)
                        .list();

                Object ad = DbEntityUtils.findEffectiveAdByStrategy(user_id, indexAds, daoSession);
                return ad;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void insertDialogConfigList(final List<AdEntity> ads) {
        // A null or empty list clears all stored ads at once on the caller's thread and returns
        // without starting the stream.
        if(ads == null || ads.size() == 0) {
            deleteAllAd();
            return;
        }

        Observable.fromIterable(ads)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        daoSession.getAdEntityDao().deleteAll();
                    }
                })
                .subscribeOn(Schedulers.io())
                .concatMap(new Function<AdEntity, ObservableSource<Long>>() {
                    @Override
                    public ObservableSource<Long> apply(AdEntity adEntity) throws Exception {
                        Long id = daoSession.getAdEntityDao().insertOrReplace(adEntity);
                        return Observable.just(id);
                    }
                })
                .toList()
                .subscribe(new SingleObserver<java.util.List<java.lang.Long>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<Long> longs) {
                        onEntitiesInserted(longs);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    public void onEntitiesInserted(List<Long> longs) {

                    }
                });
    }

    @Override
    public void updateDialogHistory(final AdEntity entity) {
        // A null entity returns without touching the database.
        if (entity == null) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                String user_id = DbEntityUtils.getUserId();

                // 记录该条广告的展示次数
                AdShowHistory history = daoSession.getAdShowHistoryDao().queryBuilder()
                        .where(AdShowHistoryDao.Properties.UserId.eq(user_id))
                        .where(AdShowHistoryDao.Properties.Config_id.eq(entity.getConfig_id()))
                        .unique();

                // 记录该页面的广告展示次数
                AdPageHistory pageHistory = daoSession.getAdPageHistoryDao().queryBuilder()
                        .where(AdPageHistoryDao.Properties.UserId.eq(user_id))
                        .where(AdPageHistoryDao.Properties.Page.eq(entity.getPos()))
                        .unique();

                // 更新广告弹层页面弹窗记录
                if (pageHistory != null) {
                    // An existing page row is incremented; for example, a count of 2 becomes 3
                    // with a fresh timestamp. A new row starts at 1.
                    pageHistory.setCount(pageHistory.getCount() + 1);
                    pageHistory.setLastTime(System.currentTimeMillis());
                } else {
                    pageHistory = new AdPageHistory();
                    pageHistory.setLastTime(System.currentTimeMillis());
                    pageHistory.setCount(1);
                    pageHistory.setPage(entity.getPos());
                    pageHistory.setUserId(user_id);
                }
                // insertOrReplace updates the loaded row by its id, or inserts a new row when the
                // id is null.
                daoSession.getAdPageHistoryDao().insertOrReplace(pageHistory);

                // 更新广告弹层广告弹窗记录
                if (history != null) {
                    history.setCount(history.getCount() + 1);
                    history.setLastShowTime(System.currentTimeMillis());
                } else {
                    // A new show-history row copies pos, style, pop_param_n and priority from the
                    // ad. An existing row keeps its stored copies, and only count and time change.
                    history = new AdShowHistory();
                    history.setConfig_id(entity.getConfig_id());
                    history.setLastShowTime(System.currentTimeMillis());
                    history.setPop_param_n(entity.getPop_param_n());
                    history.setPop_style(entity.getPop_style());
                    history.setPos(entity.getPos());
                    history.setPriority(entity.getPriority());
                    history.setUserId(user_id);
                    history.setCount(1);
                }
                daoSession.getAdShowHistoryDao().insertOrReplace(history);
                emitter.onNext("success");
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object o) {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public Single<List<ImageData>> getAllAdForIndex() {
            // list() runs when getAllAdForIndex is called, on the caller's thread, because
            // fromIterable needs the finished list. subscribeOn(io) moves only the filter, map and
            // toList work.
            return Observable.fromIterable(daoSession.getAdEntityDao().queryBuilder()
                    .where(AdEntityDao.Properties.Pos.eq("index"))
                    .orderAsc(AdEntityDao.Properties.Priority)
                    .list())
                    .filter(new Predicate<AdEntity>() {
                        @Override
                        public boolean test(AdEntity idxAd) throws Exception {
                            // Keeps ads whose pic_link is non-empty and does not end with ".zip"
                            // or ".gif". The match is case-sensitive, so "a.GIF" passes.
                            if (TextUtils.isEmpty(idxAd.getPic_link())) {
                                return false;
                            } else {
                                return !idxAd.getPic_link().endsWith(".zip") && !idxAd.getPic_link().endsWith(".gif");
                            }
                        }
                    })
                    .map(new Function<AdEntity, ImageData>() {
                        @Override
                        public ImageData apply(AdEntity idxAd) throws Exception {
                            ImageData data = new ImageData();
                            // The image's url comes from jump_link, and its pic comes from
                            // pic_link.
                            data.setUrl(idxAd.getJump_link());
                            data.setPic(idxAd.getPic_link());
                            return data;
                        }
                    })
                    .toList()
                    .subscribeOn(Schedulers.io());
    }

    @Override
    public void deleteAllAd() {
        if(daoSession != null) {
            daoSession.getAdEntityDao().deleteAll();
        }
    }

    /**
     * Exposes the shared session so callers can use the DAOs directly.
     */
    public DaoSession getDaoSession() {
        return daoSession;
    }

}
