/*
 * Multiplies a subclass's real page count by LOOP_TIMES so a ViewPager can be swiped far either
 * way, and maps every pager position back to a real page with %. getStartPosition gives the middle
 * position showing real page 0, which RollPagerView jumps to after each data change that
 * notifyDataSetChanged passes to it.
 */
package com.torrevia.core.ui.rollviewpager.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.torrevia.core.ui.rollviewpager.RollPagerView;

/**
 * Pager adapter that goes round: with more than one page it reports the real pages many times over,
 * and each position is shown as the real page position % getRealCount().
 */
public abstract class LoopPagerAdapter extends PagerAdapter {
    /** How many times the real pages are repeated; the pager starts in the middle. */
    private static final int LOOP_TIMES = 200;

    private final RollPagerView mViewPager;

    public LoopPagerAdapter(RollPagerView viewPager) {
        mViewPager = viewPager;
    }

    public abstract View getView(ViewGroup container, int position);

    public abstract int getRealCount();

    @Override
    public int getCount() {
        int realCount = getRealCount();
        // 0 or 1 real pages are not repeated, so one page cannot be swiped round and an empty
        // adapter has no pages; 3 real pages give 600.
        return realCount <= 1 ? realCount : realCount * LOOP_TIMES;
    }

    /** The position of the first real page nearest the middle, where the pager starts. */
    public int getStartPosition() {
        int realCount = getRealCount();
        if (realCount <= 1) {
            return 0;
        }
        int middle = getCount() / 2;
        // With 3 real pages: count 600, middle 300, and 300 % 3 is 0, so real page 0 shows at 300.
        return middle - middle % realCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Never reached with 0 real pages, since getCount is then 0.
        View view = getView(container, position % getRealCount());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are built again after a data change, since the real pages may have changed.
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Tells the owning pager so it goes back to the start page and rebuilds its dots.
        if (mViewPager != null) {
            mViewPager.onDataSetChanged();
        }
    }
}
