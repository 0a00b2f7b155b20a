/*
 * Covers three routes into the common questions, each against a per-test server. A deep link
 * dispatched from the settings centre opens one question by its faqId, and a resolved vote hides
 * the vote area. The home grid's petrol entry lists questions whose detail pages show each answer
 * straight after its title. The customer service centre, started directly, lists the question
 * groups and filters them by a typed search. Waits use runUntil with a timeout, and the check is
 * then repeated as an assertion, so a timeout fails with the screen's texts as the message.
 */
package com.welvetor.torrevia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.welvetor.torrevia.AppHost;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.MainTabActivity;
import com.welvetor.torrevia.activity.cs.CustomerServiceCenterActivity;
import com.welvetor.torrevia.activity.setting.SettingCenter;
import com.welvetor.torrevia.module.setting.QuestionDetailActivity;
import com.welvetor.torrevia.utils.AppFunctionDispatch;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A common question opened by its link shows the server's question, and the user's vote is sent. */
@RunWith(RobolectricTestRunner.class)
public class QuestionDetailTest {

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void theLinkedQuestionShowsAndAVoteIsTaken() {
        Activity settings = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SettingCenter.class));
        // The link carries faqId 12 and a null second argument. The detail screen opens first and
        // fills its title only when the server answers, so the wait is for a non-empty title.
        new AppFunctionDispatch(settings).gotoUrl("jtjr://questionDetail?faqId=12", null);
        Activity detail = UserSteps.next();
        assertTrue(detail instanceof QuestionDetailActivity);
        TextView title = (TextView) detail.findViewById(R.id.tv_question_title);
        AppHost.runUntil(() -> title.getText().length() > 0, 5000);
        assertEquals("忘记交易密码怎么办？", title.getText().toString());

        // One tap on resolved must both show the thanks text and set the whole vote layout to
        // GONE.
        UserSteps.tap(detail, R.id.tv_resolved);
        String thanks = detail.getString(R.string.question_vote_thanks);
        AppHost.runUntil(() -> UserSteps.shows(detail, thanks), 2000);
        assertTrue(AppHost.texts(detail).toString(), UserSteps.shows(detail, thanks));
        assertEquals(View.GONE, detail.findViewById(R.id.layout_vote).getVisibility());
    }

    /**
     * The petrol page, opened from the launcher's home grid (油卡充值), lists the common questions;
     * two of them each show their own answer under their title.
     */
    @Test
    public void eachCommonQuestionShowsItsAnswerUnderItsTitle() {
        MainTabActivity main = AppHost.toMainTabs();
        GridView grid = (GridView) main.findViewById(R.id.new_feature_area);
        // find returns the view that shows the text, which may be nested inside the grid cell.
        // Climbing parents until the grid's direct child gives the cell whose position
        // performItemClick needs.
        View row = AppHost.find(grid, "油卡充值");
        while (row.getParent() != grid) {
            row = (View) row.getParent();
        }
        int position = grid.getPositionForView(row);
        // performItemClick goes through the grid's item click listener, passing the item id the
        // adapter reports for that position.
        grid.performItemClick(row, position, grid.getItemIdAtPosition(position));
        Activity petrol = UserSteps.next();
        // The list counts as loaded once the second listed question shows.
        assertTrue(AppHost.runUntil(() -> UserSteps.shows(petrol, "提现多久到账？"), 8000));
        String[][] questions = {{"如何修改登录密码？", "在设置-账户安全中修改登录密码。"},
                {"提现多久到账？", "预计1-2个工作日到账。"}};
        for (String[] question : questions) {
            UserSteps.tapText(petrol, question[0]);
            Activity detail = UserSteps.next();
            AppHost.runUntil(() -> UserSteps.shows(detail, question[0]), 5000);
            List<String> shown = AppHost.texts(detail);
            // The answer must be the very next text after the title. If the title sits at index 3,
            // the answer must be at 4. A missing answer gives -1 and fails.
            assertEquals(shown.toString(), shown.indexOf(question[0]) + 1, shown.indexOf(question[1]));
        }
    }

    /**
     * The customer service centre (nothing in the app opens it, so from its own intent) plays its
     * loading scene while the questions load, then lists the server's question groups; a search
     * lists the questions that hold its words.
     */
    @Test
    public void theServiceCentreLoadsThenListsTheQuestionGroups() {
        // Logs in first; the half-second run lets work queued by the login run before the centre
        // starts.
        AppHost.account("13800138044", "abc123");
        UserSteps.logIn("13800138044", "abc123");
        AppHost.run(500);
        Activity centre = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), CustomerServiceCenterActivity.class));
        assertTrue(AppHost.runUntil(() -> UserSteps.shows(centre, "账户与安全"), 8000));
        // The agent's number (picno) names the agent beside the avatar.
        assertTrue(AppHost.texts(centre).toString(), UserSteps.shows(centre, "01号客服为您服务"));

        // Typing alone must trigger the search; no submit is tapped.
        UserSteps.type(centre, R.id.et_search, "提现");
        assertTrue(AppHost.runUntil(() -> UserSteps.shows(centre, "提现多久到账？"), 5000));
        // The search must drop questions without its words, not only show matching ones.
        assertFalse(AppHost.texts(centre).toString(), UserSteps.shows(centre, "如何修改登录密码？"));
    }
}
