/*
 * Checks how a home-menu item picks its link after the link has been followed once, and what the
 * sp_config-backed reads return for that link afterwards.
 */
package com.welvetor.torrevia.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.torrevia.core.utils.SpUtils;
import com.welvetor.torrevia.entity.item.HomeFunctionItem;
import com.welvetor.torrevia.shareprefrence.SpConfig;
import com.welvetor.torrevia.utils.AppFunctionDispatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Flags the app keeps in its "sp_config" preferences. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceRulesTest {

    @Test
    public void aHomeFunctionOpensItsFirstVisitPageUntilTheUserHasBeenThere() {
        HomeFunctionItem item = new HomeFunctionItem();
        item.setAct_url("torrevia://home");
        item.setOpt_url("https://h5.site.example/guide?title=%E6%96%B0%E6%89%8B");
        // While the optional link has not been followed, getAct_url returns it in place of the
        // stored act url. The second identical read shows that reading does not change that.
        assertEquals(item.getOpt_url(), item.getAct_url());
        assertEquals(item.getOpt_url(), item.getAct_url());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Following the link through the app's dispatcher is what changes the item's answer.
        new AppFunctionDispatch(activity).gotoUrl(item.getOpt_url());

        // After the dispatch, the item falls back to its own act url.
        assertEquals("torrevia://home", item.getAct_url());
        assertEquals(false, SpUtils.getBoolean(activity, item.getOpt_url()));
        // Both SpUtils and SpConfig read false under the link as key after the visit.
        assertEquals(false, SpConfig.getBoolean(item.getOpt_url()));
    }
}
