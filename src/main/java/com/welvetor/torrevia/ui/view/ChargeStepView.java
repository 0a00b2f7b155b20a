/*
 * Rebuilds a horizontal row of step nodes on each updateStep call: a dot above a label for each
 * step, with a line of weight 1 between neighbours so the lines share the free width. A step and
 * the line before it are highlighted when the step's index is at most the parsed status.
 */
package com.welvetor.torrevia.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.module.mvp.model.StepFlowItem;

import java.util.List;

/**
 * The steps of a charge, withdrawal or repayment in a row: one dot and label per step of the flow,
 * joined by lines. The steps up to the current status are drawn highlighted. The label of step i is
 * the charge status text i (type "1"), the withdrawal status text i (type "2") or, for any other
 * type (a repayment: "3"), the step's own title.
 */
public class ChargeStepView extends LinearLayout {
	/**
	 * Label texts by step index; in a charge or withdrawal flow, steps after the fifth get no
	 * label.
	 */
	private static final int[] CHARGE_STATUS = {R.string.charge_status_0, R.string.charge_status_1,
			R.string.charge_status_2, R.string.charge_status_3, R.string.charge_status_4};
	private static final int[] WITHDRAW_STATUS = {R.string.withdraw_status_0, R.string.withdraw_status_1,
			R.string.withdraw_status_2, R.string.withdraw_status_3, R.string.withdraw_status_4};

	public ChargeStepView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public ChargeStepView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	/**
	 * @param steps  the flow, one entry per step
	 * @param status the index of the current step ("0" is the first); anything else marks none
	 * @param type   "1" for a charge, "2" for a withdrawal, another (a repayment: "3") for the steps' titles
	 */
	public void updateStep(List<StepFlowItem> steps, String status, String type) {
		// Old nodes are dropped first, so repeated calls do not stack rows.
		removeAllViews();
		// A null or empty flow leaves the view empty, because the old nodes are already gone.
		if (steps == null || steps.isEmpty()) {
			return;
		}
		int current = -1;
		try {
			// A null or non-numeric status throws here and leaves current at -1, so nothing is
			// highlighted; a status of "1" with four steps highlights steps 0 and 1 and the line
			// between them.
			current = Integer.parseInt(status);
		} catch (NumberFormatException e) {
			// No step is marked.
		}
		// A null array means the labels come from the steps' own titles.
		int[] labels = "2".equals(type) ? WITHDRAW_STATUS : "1".equals(type) ? CHARGE_STATUS : null;
		int highlight = getResources().getColor(R.color.highlight_text_color);
		int normal = getResources().getColor(R.color.normal_border_deep);
		for (int i = 0; i < steps.size(); i++) {
			boolean reached = i <= current;
			if (i > 0) {
				View line = new View(getContext());
				line.setBackgroundColor(reached ? highlight : normal);
				LayoutParams lineParams = new LayoutParams(0, dp(1), 1);
				// The 5 dp top margin puts the 1 dp line across the middle of the 11 dp dots.
				lineParams.topMargin = dp(5);
				addView(line, lineParams);
			}
			LinearLayout node = new LinearLayout(getContext());
			node.setOrientation(VERTICAL);
			node.setGravity(Gravity.CENTER_HORIZONTAL);
			View dot = new View(getContext());
			GradientDrawable circle = new GradientDrawable();
			circle.setShape(GradientDrawable.OVAL);
			circle.setColor(reached ? highlight : normal);
			dot.setBackgroundDrawable(circle);
			node.addView(dot, new LayoutParams(dp(11), dp(11)));
			TextView label = new TextView(getContext());
			label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			label.setTextColor(reached ? highlight : normal);
			if (labels == null) {
				label.setText(steps.get(i).getTitle());
			} else if (i < labels.length) {
				label.setText(labels[i]);
			}
			node.addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			addView(node, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}
}
