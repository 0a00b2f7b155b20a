/*
 * Fills a vertical layout with a fixed heading and one clickable text line for each
 * RelativeFaqResp in the list; a tap starts QuestionDetailActivity with the question's faqid in
 * the extra faq_id.
 */
package com.welvetor.torrevia.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.module.mvp.model.RelativeFaqResp;
import com.welvetor.torrevia.module.setting.QuestionDetailActivity;

import java.util.List;

/**
 * The common questions under an order form: a heading and one line per question; a tap on a line
 * opens that question's answer.
 */
public class CommonQuestionLayout extends LinearLayout {

	public CommonQuestionLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public CommonQuestionLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	/** Shows the questions of the list; entries of another type are left out. */
	public void setQuestionList(List<?> questions) {
		// Earlier lines are removed first, so each call replaces the whole list.
		removeAllViews();
		// The heading is set at 15 sp above question lines at 13 sp, and all of them are indented
		// 15 dp.
		TextView heading = new TextView(getContext());
		heading.setText(R.string.common_question_title);
		heading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		heading.setTextColor(getResources().getColor(R.color.font_color_h1));
		heading.setPadding(dp(15), dp(12), dp(15), dp(8));
		addView(heading);
		// The heading stays even when there is no list or no matching entry.
		if (questions == null) {
			return;
		}
		for (Object item : questions) {
			if (!(item instanceof RelativeFaqResp)) {
				continue;
			}
			// Captured by the listener below, so each line keeps its own entry.
			final RelativeFaqResp question = (RelativeFaqResp) item;
			TextView line = new TextView(getContext());
			line.setText(question.getTitle());
			line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			line.setTextColor(getResources().getColor(R.color.font_color_h2));
			line.setPadding(dp(15), dp(8), dp(15), dp(8));
			line.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), QuestionDetailActivity.class);
					intent.putExtra("faq_id", question.getFaqid());
					getContext().startActivity(intent);
				}
			});
			addView(line);
		}
	}
}
