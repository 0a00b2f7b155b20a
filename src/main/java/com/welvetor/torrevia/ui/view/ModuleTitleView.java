/*
 * Inflates a title/detail layout into itself and fills it in setTitle, which hides an empty detail
 * and makes the whole view a link only when a URL is given.
 */
package com.welvetor.torrevia.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.utils.AppFunctionDispatch;

/**
 * The heading of a home module: its title on the left and, when given, a detail text on the right.
 * With a link, a tap on the heading opens it.
 */
public class ModuleTitleView extends LinearLayout {
    private TextView mTitle;
    private TextView mDetail;

    public ModuleTitleView(Context context) {
        super(context);
        init(context);
    }

    public ModuleTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_module_title, this);
        mTitle = (TextView) findViewById(R.id.tv_module_title);
        mDetail = (TextView) findViewById(R.id.tv_module_detail);
    }

    public void setTitle(String title, String detail, final String url) {
        mTitle.setText(title == null ? "" : title);
        if (TextUtils.isEmpty(detail)) {
            // GONE frees the detail's space for the title.
            mDetail.setVisibility(GONE);
        } else {
            mDetail.setVisibility(VISIBLE);
            mDetail.setText(detail);
        }
        if (TextUtils.isEmpty(url)) {
            // setOnClickListener makes the view clickable and a null listener does not undo that,
            // so clickability is cleared as well.
            setOnClickListener(null);
            setClickable(false);
        } else {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On each tap, the link goes to a new AppFunctionDispatch for the current
                    // context.
                    new AppFunctionDispatch(getContext()).gotoUrl(url);
                }
            });
        }
    }
}
