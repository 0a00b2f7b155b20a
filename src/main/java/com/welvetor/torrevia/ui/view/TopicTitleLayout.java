/*
 * A RelativeLayout that inflates its own title and description text views and, when both texts
 * together are too wide, moves the description onto a line below the title. The constructors
 * inflate view_topic into the layout and bind both views, so setTopic can be called right after
 * construction.
 */
package com.welvetor.torrevia.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvetor.torrevia.utils.Util;
import com.welvetor.torrevia.R;

public class TopicTitleLayout extends RelativeLayout {

    @BindView(R.id.title_main)
    TextView mTitleView;

    @BindView(R.id.title_desp)
    TextView mDespView;

    public TopicTitleLayout(Context context) {
        this(context, null);
    }

    public TopicTitleLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_topic, this);
        ButterKnife.bind(this);
    }

    public void setTopic(String title, String desp) {
        mTitleView.setText(title);
        mDespView.setText(desp);
        // If either text is empty, the layout params are left as they are.
        if(!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desp)){

            // The width limit is a fixed 301dp converted to pixels, not the real screen width; at
            // density 2 it is 602 px.
            int screenWidth = Util.dip2px(getContext(), 301.0F);

            Paint paint = new Paint();
            paint.setTextSize(getContext().getResources().getDimension(R.dimen.text_font_size_f15));
            // The widths are measured with the same two text sizes the views use, title at f15 and
            // description at f13. For example, a 400 px title plus a 250 px description gives 650,
            // which exceeds 602 and moves the description below.
            int maxWidth = (int) paint.measureText(title);
            paint.setTextSize(getContext().getResources().getDimension(R.dimen.text_font_size_f13));
            maxWidth += (int)paint.measureText(desp);

            // move the description below the title when both don't fit on one line
            if(screenWidth < maxWidth){
                // The rules are added to the existing params object in place, and nothing in
                // setTopic removes them on a later call.
                RelativeLayout.LayoutParams params = (LayoutParams) mDespView.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, R.id.title_main);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.leftMargin = 0;
            }
        }
    }
}
