/*
 * A single tab of the drop-down menu that inflates the filter_tab layout, centres it, and shows a
 * label and an indicator image whose colour and drawable follow setSelected. When the tab is built
 * with a tab count, the label's maximum width is capped to a share of the screen.
 */
package com.welvetor.torrevia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvetor.torrevia.utils.Util;
import com.welvetor.torrevia.R;

public class FilterTabView extends RelativeLayout {
    private TextView tab;
    private ImageView tabIndicator;
    private int textUnselectedColor = 0xBB333333;
    private int textSelectedColor = 0xBBFF6600;
    private int num;

    public FilterTabView(Context context, int num) {
        super(context);
        setFilterNum(num);
        initView(context);
    }

    public FilterTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void setFilterNum(int num) {
        this.num = num;
    }

    private void initView(Context context) {
        View view =  LayoutInflater.from(context).inflate(R.layout.filter_tab,null);
        tab = (TextView)view.findViewById(R.id.txt);
        tabIndicator = (ImageView)view.findViewById(R.id.img);

        // The count stays 0 with the AttributeSet constructor, so this guard skips the cap and
        // avoids dividing by zero. The division runs before the multiplication: with a first
        // display value of 1080 and 4 tabs, 1080/4*4/5 gives 216.
        if(num>0){
            int maxWidthTV = Util.getScreenDispaly(context)[0]/num*4/5;
            tab.setMaxWidth(maxWidthTV);
        }
        // Applies the unselected look right after inflation, since setSelected needs tab and
        // tabIndicator to be assigned already.
        setSelected(false);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        this.addView(view,lp);
    }

    public void setText(String str) {
        tab.setText(str);
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            tab.setTextColor(textSelectedColor);
            tabIndicator.setImageResource(R.drawable.drop_down_selected_icon);
        } else {
            tab.setTextColor(textUnselectedColor);
            tabIndicator.setImageResource(R.drawable.drop_down_unselected_icon);
        }
    }
}
