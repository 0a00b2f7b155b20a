/*
 * Decides whether an ad dialog may be shown by checking stored per-user history rows against ad
 * configuration and calendar rules. getUserId supplies the user key for history lookups and falls
 * back to a stored random id when no session user exists. checkStrategyByPage limits how often a
 * page shows a dialog in one day. findEffectiveAdByStrategy walks the configs in order, refreshes
 * each stored history from its config through updateHistoryEntity, then tests it with isSameDay or
 * isDistance. The result is either the chosen AdEntity or an RxNullObj placeholder.
 */
package com.welvetor.torrevia.db;

import android.text.TextUtils;

import com.torrevia.core.utils.PreferenceUtils;
import com.welvetor.torrevia.entity.db.AdEntity;
import com.welvetor.torrevia.entity.db.AdPageHistory;
import com.welvetor.torrevia.entity.db.AdShowHistory;
import com.welvetor.torrevia.entity.rx.RxNullObj;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.system.Application;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

public class DbEntityUtils {

    /**
     * Returns the session's userid when present. Otherwise it returns a 32-character hex id made
     * from a random UUID with its dashes removed. That id is saved in preferences on first use, so
     * every later call without a session returns the same value.
     */
    public static String getUserId() {
        String userId = (String) SessionData.get().getVal("userid");
        if (userId == null) {
            //未登录
            userId = PreferenceUtils.getString(Application.getInstance().getApplication(), "device_id_simulate");
            if (TextUtils.isEmpty(userId)) {
                userId = UUID.randomUUID().toString().replaceAll("-", "");
                PreferenceUtils.setString(Application.getInstance().getApplication(), "device_id_simulate", userId);
            }
        }
        return userId;
    }

    /**
     * @return if timeStamp1 and timeStamp2 are in the same day.
     */
    public static boolean isSameDay(long timeStamp1, long timeStamp2) {
        // Both timestamps are read in the device's default time zone, so the result follows the
        // device setting. isDistance uses a fixed GMT+8 zone instead.
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(timeStamp1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(timeStamp2);

        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)
                && calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * @return if at least 'distance' days lie between the day of distanceTimeByTimestamp and the day of nowTimeByTimestamp.
     */
    public static boolean isDistance(long nowTimeByTimestamp, long distanceTimeByTimestamp, int distance) {
        // Both calendars are pinned to 01:01:01 in a fixed GMT+8 zone, so the time of day cancels
        // out and the difference counts whole calendar days.
        Calendar distanceCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        distanceCalendar.setTimeInMillis(distanceTimeByTimestamp);
        distanceCalendar.set(Calendar.HOUR_OF_DAY, 1);
        distanceCalendar.set(Calendar.MINUTE, 1);
        distanceCalendar.set(Calendar.SECOND, 1);

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        calendar.setTimeInMillis(nowTimeByTimestamp);
        calendar.set(Calendar.HOUR_OF_DAY, 1);
        calendar.set(Calendar.MINUTE, 1);
        calendar.set(Calendar.SECOND, 1);

        // Milliseconds are dropped by the division, so the seconds differ by an exact multiple of
        // 86400. For example, last shown on the 3rd and now the 5th gives 172800 / 3600 / 24 = 2,
        // so a distance of 2 passes and 3 fails. A last time later than now is clamped to 0.
        int betweenDay = ((int) (calendar.getTimeInMillis() / 1000) -
                (int) (distanceCalendar.getTimeInMillis() / 1000)) / 3600 / 24;
        if (betweenDay < 0) {
            betweenDay = 0;
        }

        return betweenDay >= distance;
    }

    /**
     * A placeholder object is returned in place of null, because RxJava 2 streams do not accept
     * null values.
     */
    public static RxNullObj NullObject() {
        return new RxNullObj();
    }

    /**
     * @return true 不弹出
     */
    public static boolean checkStrategyByPage(String userId, String page, DaoSession daoSession) {
        AdPageHistory pageHistory = daoSession.getAdPageHistoryDao().queryBuilder()
                .where(AdPageHistoryDao.Properties.Page.eq(page))
                .where(AdPageHistoryDao.Properties.UserId.eq(userId))
                .unique();
        // A history row from an earlier day is deleted, so the page count starts over. A same-day
        // row blocks the dialog only once its count reaches 5.
        if (pageHistory != null) {
            if (isSameDay(pageHistory.getLastTime(), System.currentTimeMillis())) {
                if (pageHistory.getCount() >= 5) { //页面策略 5
                    return true;
                }
            } else {
                daoSession.getAdPageHistoryDao().delete(pageHistory);
            }
        }
        return false;
    }

    /**
     * @param userId     用户id
     * @param adEntities 弹框配置列表
     */
    public static Object findEffectiveAdByStrategy(String userId, List<AdEntity> adEntities, DaoSession daoSession) {
        // Configs are checked in list order and the first one that qualifies wins. An ad with no
        // history row for this user has never been shown, so it is returned at once.
        if (adEntities != null && adEntities.size() != 0) {
            for (AdEntity mAdEntity : adEntities) {
                String config_id = mAdEntity.getConfig_id();
                AdShowHistory showHistory = daoSession.getAdShowHistoryDao().queryBuilder()
                        .where(AdShowHistoryDao.Properties.UserId.eq(userId))
                        .where(AdShowHistoryDao.Properties.Config_id.eq(config_id))
                        .unique();

                if (showHistory == null) {
                    //返回该ad
                    return mAdEntity;
                } else {

                    //更新该配置的pop相关策略
                    updateHistoryEntity(showHistory, mAdEntity, daoSession);

                    // The history row was just overwritten with the current config's pop_style and
                    // pop_param_n. The rules below therefore follow the latest configuration, not
                    // the values saved at the last show.
                    String pop_style = showHistory.getPop_style();
                    String pop_param_n = showHistory.getPop_param_n();
                    int showTimes = showHistory.getCount();

                    // A missing or non-numeric pop_param_n falls back to 1.
                    int popParamN = 1;
                    try {
                        popParamN = Integer.parseInt(pop_param_n);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    // Style "1" requires at least N calendar days since the last show. Any other
                    // style allows a show on a new day while the stored count is below N. For
                    // example, with N=3 and a count of 2, the ad passes on a later day.
                    if ("1".equals(pop_style)) {
                        if (isDistance(System.currentTimeMillis(),
                                showHistory.getLastShowTime(), popParamN)) {
                            //间隔N天
                            return mAdEntity;
                        }
                    } else {
                        if (!isSameDay(showHistory.getLastShowTime(), System.currentTimeMillis())
                                && showTimes < popParamN) {
                            //非同一天且小于N次
                            return mAdEntity;
                        }
                    }
                }
            }
        }
        // Reached when the list is null or empty, or when no config qualifies.
        return NullObject();
    }

    //更新该配置的pop相关策略
    public static void updateHistoryEntity(AdShowHistory adShowHistory, AdEntity adEntity, DaoSession daoSession) {
        // Does nothing if any argument is null. Otherwise it copies pop style, N and priority onto
        // the history row and writes it back with insertOrReplace.
        if (adShowHistory != null && adEntity != null && daoSession != null) {
            adShowHistory.setPop_param_n(adEntity.getPop_param_n());
            adShowHistory.setPop_style(adEntity.getPop_style());
            adShowHistory.setPriority(adEntity.getPriority());
            daoSession.getAdShowHistoryDao().insertOrReplace(adShowHistory);
        }
    }
}
