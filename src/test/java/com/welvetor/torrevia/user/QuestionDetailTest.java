package com.welvetor.torrevia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welvetor.torrevia.AppHost;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.cs.CustomerServiceCenterActivity;
import com.welvetor.torrevia.activity.setting.SettingCenter;
import com.welvetor.torrevia.module.setting.QuestionDetailActivity;
import com.welvetor.torrevia.utils.AppFunctionDispatch;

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
        new AppFunctionDispatch(settings).gotoUrl("jtjr://questionDetail?faqId=12", null);
        Activity detail = UserSteps.next();
        assertTrue(detail instanceof QuestionDetailActivity);
        TextView title = (TextView) detail.findViewById(R.id.tv_question_title);
        AppHost.runUntil(() -> title.getText().length() > 0, 5000);
        assertEquals("忘记交易密码怎么办？", title.getText().toString());

        UserSteps.tap(detail, R.id.tv_resolved);
        String thanks = detail.getString(R.string.question_vote_thanks);
        AppHost.runUntil(() -> UserSteps.shows(detail, thanks), 2000);
        assertTrue(AppHost.texts(detail).toString(), UserSteps.shows(detail, thanks));
        assertEquals(View.GONE, detail.findViewById(R.id.layout_vote).getVisibility());
    }

    /**
     * The customer service centre (nothing in the app opens it, so from its own intent) plays its
     * loading scene while the questions load, then lists the server's question groups; a search
     * lists the questions that hold its words.
     */
    @Test
    public void theServiceCentreLoadsThenListsTheQuestionGroups() {
        AppHost.account("13800138044", "abc123");
        UserSteps.logIn("13800138044", "abc123");
        AppHost.run(500);
        Activity centre = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), CustomerServiceCenterActivity.class));
        assertTrue(AppHost.runUntil(() -> UserSteps.shows(centre, "账户与安全"), 8000));
        // The agent's number (picno) names the agent beside the avatar.
        assertTrue(AppHost.texts(centre).toString(), UserSteps.shows(centre, "01号客服为您服务"));

        UserSteps.type(centre, R.id.et_search, "提现");
        assertTrue(AppHost.runUntil(() -> UserSteps.shows(centre, "提现多久到账？"), 5000));
        assertFalse(AppHost.texts(centre).toString(), UserSteps.shows(centre, "如何修改登录密码？"));
    }
}
