/*
 * Loads one FAQ entry by faq_id through QuestionDetailPresenter and shows it. The presenter
 * reports the load through loadSuccess or loadError, and a vote through handleSuccess or
 * handleError. The two vote buttons send "1" for resolved and "0" for unresolved, with the same id
 * used for loading. A missing faq_id is passed on as null.
 */
package com.welvetor.torrevia.module.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.activity.other.IMLoginActivity;
import com.welvetor.torrevia.module.mvp.model.QuestionDetailResp;
import com.welvetor.torrevia.module.mvp.presenter.QuestionDetailPresenter;
import com.welvetor.torrevia.module.mvp.view.IQuestionDetailView;

/**
 * 常见问题详情：按 faq_id 取问题和解答，可反馈“已解决 / 未解决”，也可转在线客服。
 */
public class QuestionDetailActivity extends BaseActivity implements IQuestionDetailView, View.OnClickListener {

    private TextView mTitle;
    private TextView mContent;
    private View mVoteLayout;
    private String mFaqId;
    private QuestionDetailPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);
        setTitle(getString(R.string.question_detail_title));
        mTitle = (TextView) findViewById(R.id.tv_question_title);
        mContent = (TextView) findViewById(R.id.tv_question_content);
        mVoteLayout = findViewById(R.id.layout_vote);
        findViewById(R.id.tv_resolved).setOnClickListener(this);
        findViewById(R.id.tv_unresolved).setOnClickListener(this);
        findViewById(R.id.tv_online_service).setOnClickListener(this);

        mFaqId = getIntent().getStringExtra("faq_id");
        mPresenter = new QuestionDetailPresenter(this);
        mPresenter.getQuestionDetail(mFaqId);
    }

    @Override
    public void onClick(View v) {
        // One listener serves all three buttons; they are told apart by view id.
        switch (v.getId()) {
            case R.id.tv_resolved:
                mPresenter.vote(mFaqId, "1");
                break;
            case R.id.tv_unresolved:
                mPresenter.vote(mFaqId, "0");
                break;
            case R.id.tv_online_service:
                // Opens IMLoginActivity with no extras and leaves this screen open.
                startActivity(new Intent(this, IMLoginActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void loadSuccess(Object object) {
        // Data of any other type is ignored, and the title and content stay as they were.
        if (object instanceof QuestionDetailResp) {
            QuestionDetailResp resp = (QuestionDetailResp) object;
            mTitle.setText(resp.getTitle());
            mContent.setText(resp.getContent());
        }
    }

    @Override
    public void loadError(String errorType, String errorCode, String errorMessage) {
        // Shows the error code when there is one, otherwise the generic service error text.
        showToast(TextUtils.isEmpty(errorCode) ? getString(R.string.string_http_service_error) : errorCode);
    }

    @Override
    public void handleSuccess() {
        // 每个问题只反馈一次
        mVoteLayout.setVisibility(View.GONE);
        showToast(getString(R.string.question_vote_thanks));
    }

    @Override
    public void handleError(String errorType, String errorCode, String errorMessage) {
        // A failed vote leaves the vote row visible, so the user can try again.
        showToast(TextUtils.isEmpty(errorCode) ? getString(R.string.string_http_service_error) : errorCode);
    }
}
