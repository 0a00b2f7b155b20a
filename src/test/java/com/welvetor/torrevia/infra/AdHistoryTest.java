/*
 * Drives the ad dialog history through the app's database singleton: one updateDialogHistory call
 * per show, then reading the page row and the show row back through the DAO session's query
 * builders. The test waits for each step's rows and counts to appear before asserting, and only
 * then asks checkStrategyByPage whether the page is blocked. Both helpers clear the session first
 * and return null until a row exists, which is what the waits rely on.
 */
package com.welvetor.torrevia.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welvetor.torrevia.db.AdPageHistoryDao;
import com.welvetor.torrevia.db.AdShowHistoryDao;
import com.welvetor.torrevia.db.AppDbHelperEngine;
import com.welvetor.torrevia.db.DbEntityUtils;
import com.welvetor.torrevia.entity.db.AdEntity;
import com.welvetor.torrevia.entity.db.AdPageHistory;
import com.welvetor.torrevia.entity.db.AdShowHistory;
import com.welvetor.torrevia.http.HttpTestSupport;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The ad dialog history in the app's database: each time an ad dialog shows, the page's and the
 * ad's counts are saved for the user; five shows on a page in one day stop further dialogs there.
 */
@RunWith(RobolectricTestRunner.class)
public class AdHistoryTest {

    @Test
    public void shownAdIsSavedAndReadBackAndThePageRuleUsesIt() throws Exception {
        final AppDbHelperEngine db = AppDbHelperEngine.instance();
        // The config id "cfg-88" and the page "index" here must match the filters in shown() and
        // pageHistory(), or neither helper ever finds a row. The "2" is what comes back as
        // pop_param_n.
        AdEntity ad = new AdEntity(null, "cfg-88", "1", "2", "index", "http://127.0.0.1/img/ad.png",
                "jtjr://coupon", "1", 0L);
        final String userId = DbEntityUtils.getUserId();

        db.updateDialogHistory(ad);
        // A single call writes both rows, so the wait needs both of them before the counts are
        // read.
        HttpTestSupport.await(() -> pageHistory(db, userId) != null && shown(db, userId) != null);
        AdPageHistory page = pageHistory(db, userId);
        assertEquals(1, page.getCount());
        AdShowHistory shown = shown(db, userId);
        assertEquals(1, shown.getCount());
        assertEquals("2", shown.getPop_param_n());
        // One show is under the limit, so the page is not yet blocked.
        assertFalse(DbEntityUtils.checkStrategyByPage(userId, "index", db.getDaoSession()));

        // Each pass waits until both counts equal the pass number (2, 3, 4, 5). Without that wait
        // the next call could run before the last write landed, and the loop would end with the
        // counts still short of 5.
        for (int shows = 2; shows <= 5; shows++) {
            // The lambda needs an effectively final copy, because shows changes on every pass.
            final int count = shows;
            db.updateDialogHistory(ad);
            HttpTestSupport.await(() -> pageHistory(db, userId).getCount() == count
                    && shown(db, userId).getCount() == count);
        }
        // After the fifth show the count is 5, and the rule now reports the page as blocked.
        assertTrue(DbEntityUtils.checkStrategyByPage(userId, "index", db.getDaoSession()));
    }

    private static AdShowHistory shown(AppDbHelperEngine db, String userId) {
        // Clearing the session makes the query build its result from the stored rows rather than
        // from entities the session already holds. Without it, the polled count could stay stale.
        db.getDaoSession().clear();
        List<AdShowHistory> rows = db.getDaoSession().getAdShowHistoryDao().queryBuilder()
                .where(AdShowHistoryDao.Properties.UserId.eq(userId))
                .where(AdShowHistoryDao.Properties.Config_id.eq("cfg-88")).list();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Returns the first row for this user on page "index", or null when there is none yet.
     */
    private static AdPageHistory pageHistory(AppDbHelperEngine db, String userId) {
        db.getDaoSession().clear();
        List<AdPageHistory> rows = db.getDaoSession().getAdPageHistoryDao().queryBuilder()
                .where(AdPageHistoryDao.Properties.UserId.eq(userId))
                .where(AdPageHistoryDao.Properties.Page.eq("index")).list();
        return rows.isEmpty() ? null : rows.get(0);
    }
}
