/*
 * Compound view that shows one repayment entry from a PaymentItem. Construction inflates the
 * loan_step layout, binds its child views with ButterKnife and adds that layout to this frame.
 * setData then shows either a centred status row with an icon, for status "1" or "4", or a
 * left-aligned row with text, date and an amount split into a whole part and a decimal suffix.
 */
package com.welvetor.torrevia.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.module.mvp.model.PaymentItem;

public class LoanReturnView extends FrameLayout {

    private Context mContext;

    @BindView(R.id.desp) TextView desp;
    @BindView(R.id.date) TextView date;
    @BindView(R.id.amount) TextView amount;
    @BindView(R.id.amount_suffix) TextView amount_suffix;
    @BindView(R.id.return_type1) View return_type1;
    @BindView(R.id.return_type2) View return_type2;
    @BindView(R.id.status_desp) TextView status_desp;

    @TargetApi(21)
    public LoanReturnView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public LoanReturnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LoanReturnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoanReturnView(Context context) {
        super(context);
        init();
    }

    private void init() {
        mContext = getContext();
        // Inflated without a parent, so the root's XML layout_ attributes are dropped and it gets
        // FrameLayout defaults when added.
        View root = LayoutInflater.from(mContext).inflate(R.layout.loan_step, null);
        // Binding before addView works because every bound view is looked up inside root.
        ButterKnife.bind(this, root);
        addView(root);
    }

    /**
     * The view's own layout params are cast to LinearLayout.LayoutParams, so it must sit in a
     * LinearLayout and already have params when setData runs.
     */
    private void initTextViews(PaymentItem item) {
        // Status "1" shows the centred status row with the time-tips icon and status_desc as its
        // text.
        if ("1".equals(item.getStatus())) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
            lp.gravity = Gravity.CENTER;
            return_type1.setVisibility(GONE);
            return_type2.setVisibility(VISIBLE);
            Drawable drawable = getResources().getDrawable(R.drawable.loan_time_tips_icon);
            // Bounds must be set by hand because setCompoundDrawables draws the drawable with the
            // bounds it already has.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            status_desp.setCompoundDrawables(drawable, null, null, null);
            status_desp.setText(item.getStatus_desc() == null ? "" : item.getStatus_desc());
        } else if ("4".equals(item.getStatus())) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
            lp.gravity = Gravity.CENTER;
            return_type1.setVisibility(GONE);
            return_type2.setVisibility(VISIBLE);
            Drawable drawable = getResources().getDrawable(R.drawable.loan_end);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            status_desp.setCompoundDrawables(drawable, null, null, null);
            status_desp.setText(item.getStatus_desc() == null ? "" : item.getStatus_desc());
        } else {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
            lp.gravity = Gravity.LEFT;
            // Only this branch sets the left margin; the centred branches keep whatever margin was
            // there.
            lp.leftMargin = (int)getContext().getResources().getDimension(R.dimen.margin_m13_3);
            return_type1.setVisibility(VISIBLE);
            return_type2.setVisibility(GONE);

            desp.setText(item.getTxt() == null ? "" : item.getTxt());
            // The date view shows status_desc.
            date.setText(item.getStatus_desc() == null ?"":item.getStatus_desc());
            // The formatted amount is split at the first dot: a string such as "12.50" puts "12"
            // in amount and ".50" plus the currency unit in amount_suffix. With no dot the suffix
            // is only the unit.
            String amount_source = StringUtil.fen2yuan(item.getAmount());
            String amount_sfx = "";
            int index = amount_source.indexOf(".");
            if (index >= 0) {
                amount_sfx = amount_source.substring(index);
                amount_source = amount_source.substring(0, index);
            }
            amount.setText(amount_source == null ? "" : amount_source);
            amount_suffix.setText(amount_sfx + mContext.getString(R.string.monetary_unit));
        }
    }

    /**
     * A null item is ignored and the previous content stays.
     */
    public void setData(PaymentItem item) {
        if (item != null) {
            initTextViews(item);
        }
    }
}
