/*
 * Supplies the pages of a looping RollPagerView, turning each ImgRes into a rounded
 * DynamicImageView that loads the entry's pic. Tapping a page opens that entry's url through
 * AppFunctionDispatch, tagged with the page name, and then records a tracking event. getRealCount,
 * getView and the click handler all read the same list that the constructor or setImgs stored, so
 * that list has to stay in step with the pager.
 */
package com.welvetor.torrevia.ui.adapter.store;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.torrevia.core.ui.image.DynamicImageView;
import com.torrevia.core.ui.rollviewpager.RollPagerView;
import com.torrevia.core.ui.rollviewpager.adapter.LoopPagerAdapter;
import com.welvetor.torrevia.entity.pojo.ImgRes;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.welvetor.torrevia.thirdpart.mta.MTA;

import java.util.List;

public class RoundImageLoopAdapter extends LoopPagerAdapter {

    private Context mContext;
    private List<ImgRes> mImgs;
    /**
     * Passed unchanged as the third argument of gotoUrl on every click.
     */
    private String mPage;

    public RoundImageLoopAdapter(Context context, RollPagerView viewPager, List<ImgRes> imgs,
            String page) {
        super(viewPager);
        this.mContext = context;
        this.mImgs = imgs;
        this.mPage = page;
    }

    public void setImgs(List<ImgRes> imgs) {
        this.mImgs = imgs;
    }

    @Override
    public View getView(final ViewGroup parent, final int position) {
        ImgRes imgRes = mImgs.get(position);

        // The play string becomes the view's count. Null or empty gives -1, "3" gives 3, and a
        // non-numeric value such as "x" is logged and leaves the count at 0.
        int count = 0;
        try {
            String play = imgRes.getPlay();
            count = TextUtils.isEmpty(play) ? -1 : Integer.parseInt(play);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Playback is turned on only when the list holds exactly one image. Every page gets an 8
        // corner radius.
        DynamicImageView mView = new DynamicImageView.Builder(parent.getContext()).size(-1, -1)
                .play(mImgs != null && mImgs.size() == 1)
                .keepViewBounds(false)
                .radius(8)
                .count(count)
                .load(imgRes.getPic())
                .build();
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The url is looked up again at click time, so a setImgs call made after the page
                // was built changes which entry's url is used at this position.
                String url = mImgs.get(position).getUrl();
                new AppFunctionDispatch(parent.getContext()).gotoUrl(url, null, mPage);
                MTA.trackEvent("index.ad", "事件名称", "banner广告");
            }
        });
        return mView;
    }

    @Override
    public int getRealCount() {
        // The list size is the real page count handed to the looping base adapter.
        return mImgs.size();
    }
}
