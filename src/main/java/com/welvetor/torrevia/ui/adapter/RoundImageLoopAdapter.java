/*
 * Feeds a looping RollPagerView carousel with rounded banner images built from a list of ImgRes
 * entries. getRealCount reports the list size so the looping base class knows how many distinct
 * pages exist. getView builds a new image view each time it is called and loads its picture with
 * Glide. It also wires a click that opens the entry's URL, tagged with the page name given at
 * construction, and logs an analytics event.
 */
package com.welvetor.torrevia.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torrevia.core.ui.rollviewpager.RollPagerView;
import com.torrevia.core.ui.rollviewpager.adapter.LoopPagerAdapter;
import com.torrevia.core.ui.shadowimageview.RoundImageView;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.pojo.ImgRes;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.welvetor.torrevia.thirdpart.mta.MTA;

import java.util.List;

public class RoundImageLoopAdapter extends LoopPagerAdapter {
    private Context mContext;
    private List<ImgRes> mImgs;
    private String mPage;

    public RoundImageLoopAdapter(Context context,RollPagerView viewpager, List<ImgRes> imgs,String page) {
        super(viewpager);
        mContext = context;
        mImgs = imgs;
        mPage = page;
    }

    /**
     * Replaces the list without notifying the pager. Clicks on views already built read the new
     * list, because the listener looks the entry up at click time.
     */
    public void setImgs(List<ImgRes> imgs){
        mImgs = imgs;
    }

    @Override
    public View getView(ViewGroup container, final int position) {
        final ViewGroup finalContainer = container;
        RoundImageView view = new RoundImageView(container.getContext());
        // Rounded up, so a fractional dimension such as 4.5 px still yields a 5 px corner radius.
        int round = (int) Math.ceil(container.getContext().getResources().getDimension(R.dimen.common_size_s3));

        view.setRadius(round);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = mImgs.get(position).getUrl();
                new AppFunctionDispatch(finalContainer.getContext()).gotoUrl(url,null,mPage);
                //统计点击事件
                MTA.trackEvent("index.ad", "事件名称", "banner广告");
            }
        });
        // An empty pic leaves the view without any image, since no placeholder is set.
        if (!TextUtils.isEmpty(mImgs.get(position).getPic())) {
            Glide.with(mContext).load(mImgs.get(position).getPic()).into(view);
        }
        return view;

    }

    @Override
    public int getRealCount() {
        return mImgs.size();
    }
}
