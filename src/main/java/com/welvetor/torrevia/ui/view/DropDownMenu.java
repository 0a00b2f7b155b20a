/*
 * Builds a vertical filter bar made of a horizontal row of FilterTabView tabs with thin vertical
 * dividers between them, followed by a full-width divider line. setDropDownMenu fills the row from
 * QueryConditionItem labels and sends each tab click to the OnTabClickListener by the tab's
 * position. openMenu, closeMenu and setTabText find a tab by position, so they rely on the
 * tab-divider pattern that addTab builds.
 */
package com.welvetor.torrevia.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.pojo.QueryConditionItem;

import java.util.List;

public class DropDownMenu extends LinearLayout {
    private LinearLayout tabMenuView;
    private int dividerColor = 0xffcccccc;
    private int menuTextSize = 14;
    private OnTabClickListener listener;


    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        LayoutParams params;
        setOrientation(VERTICAL);

        // Colours and text size are read by index from the DropDownMenu styleable, and each
        // getter's second argument is used when that attribute is unset; recycle must come after
        // the last read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DropDownMenu);
        int dividerLineColor = a.getColor(0, 0xffcccccc);
        dividerColor = a.getColor(1, dividerColor);
        int tabMenuBackgroundColor = a.getColor(4, 0xffffffff);
        menuTextSize = a.getDimensionPixelSize(6, menuTextSize);
        a.recycle();

        tabMenuView = new LinearLayout(context);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(tabMenuBackgroundColor);
        tabMenuView.setLayoutParams(params);
        // Index 0 holds the tab row and index 1 the bottom divider, which keeps the row above the
        // line.
        addView(tabMenuView, 0);

        View dividerLine = new View(getContext());
        // 0.67dp goes through dpTpPx, which gives 1px at density 2 and 2px at density 3.
        params = new LayoutParams(LayoutParams.MATCH_PARENT, dpTpPx(0.67f));
        dividerLine.setLayoutParams(params);
        dividerLine.setBackgroundColor(dividerLineColor);
        addView(dividerLine, 1);

    }

    /**
     * Click the selected menu
     */
    public interface OnTabClickListener {
        void OnTabClick(int clickIndex);
    }


    public void setDropDownMenu(
            @NonNull List<QueryConditionItem> tabs) {

        // Tabs are appended rather than replaced, so a second call adds to the tabs already in the
        // row.
        for (int i = 0; i < tabs.size(); i++) {
            addTab(tabs, i);
        }
    }

    private void addTab(@NonNull List<QueryConditionItem> tabs, final int i) {
        FilterTabView v = new FilterTabView(getContext(), tabs.size());
        // A width of 0 with weight 1 gives every tab an equal share of the row.
        v.setLayoutParams(new LayoutParams(0,
                LayoutParams.WRAP_CONTENT, 1));
        int padding = dpTpPx(5);
        int bigPadding = dpTpPx(12);
        v.setPadding(padding,
                bigPadding, padding, bigPadding);
        v.setText(tabs.get(i).toString());
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnTabClick(i);
                }
            }
        });
        tabMenuView.addView(v);
        // A divider follows every tab except the last, so n tabs produce 2n-1 children.
        if (i < tabs.size() - 1) {
            View view = new View(getContext());
            LayoutParams params = new LayoutParams(dpTpPx(0.67f), dpTpPx(25));
            params.gravity = Gravity.CENTER_VERTICAL;
            view.setLayoutParams(params);

            view.setBackgroundColor(dividerColor);
            tabMenuView.addView(view);
        }
    }

    /**
     * Register the DropMenu tabs clicking event
     */
    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    /**
     * Simulate a drop-down tabs have been selected
     */
    public void clickTab(int index) {
        // Calls the listener directly without touching any tab view, so the tab's look only
        // changes if openMenu is also called.
        if (listener != null) {
            listener.OnTabClick(index);
        }
    }

    public void openMenu(int index) {
        // Tab k is child k*2 because each earlier tab is followed by one divider; for example, tab
        // 2 is child 4, after tab 0, a divider, tab 1 and a divider.
        FilterTabView tab = (FilterTabView) tabMenuView.getChildAt(index * 2);//link "0,1,2,3..." and "tab+divider"
        tab.setSelected(true);
    }

    public void closeMenu(int index) {
        FilterTabView tab = (FilterTabView) tabMenuView.getChildAt(index * 2);//link "0,1,2,3..." and "tab+divider"
        tab.setSelected(false);
    }

    public void setTabText(int index, String str) {
        FilterTabView tab = (FilterTabView) tabMenuView.getChildAt(index * 2);//link "0,1,2,3..." and "tab+divider"
        tab.setText(str);
    }

    /**
     * Scales dp by the display density and adds 0.5 before truncating, which rounds to the nearest
     * pixel; 5dp at density 2.75 is 13.75, giving 14.
     */
    public int dpTpPx(float dpValue) {
        double pxValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
        return (int) (pxValue + 0.5);
    }

}
