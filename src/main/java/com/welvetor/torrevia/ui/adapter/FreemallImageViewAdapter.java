/*
 * Supplies free-mall ad pages to a RollPagerView through LoopPagerAdapter, inflating a fresh
 * item_freemall_ad view with a rounded image for every page request. The picture comes from each
 * HomeFunctionItem's pic_url through Glide. A tap passes its act_url to AppFunctionDispatch, with
 * the freemall string as the page name.
 */
package com.welvetor.torrevia.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torrevia.core.ui.rollviewpager.RollPagerView;
import com.torrevia.core.ui.rollviewpager.adapter.LoopPagerAdapter;
import com.torrevia.core.ui.shadowimageview.RoundImageView;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.item.HomeFunctionItem;
import com.welvetor.torrevia.utils.AppFunctionDispatch;

import java.util.List;

/**
 * 免费商城广告
 */
public class FreemallImageViewAdapter extends LoopPagerAdapter {

    private List<HomeFunctionItem> items;

    public FreemallImageViewAdapter(RollPagerView viewPager, List<HomeFunctionItem> items) {
        super(viewPager);
        this.items = items;
    }

    @Override
    public View getView(final ViewGroup container, final int position) {
        LayoutInflater mInflater = LayoutInflater.from(container.getContext());
        View view = mInflater.inflate(R.layout.item_freemall_ad, null);
        RoundImageView imageView = (RoundImageView) view.findViewById(R.id.ad_img);
        float imageRadius = container.getContext().getResources().getDimension(R.dimen.common_size_s3);
        // getDimension returns a float in pixels; Math.ceil rounds it up before the int cast, so
        // for example 7.5 becomes 8.
        imageView.setRadius((int) Math.ceil(imageRadius));

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read when tapped, not when the page is built, so it uses whatever items holds at
                // that moment.
                String url = items.get(position).getAct_url();

                AppFunctionDispatch afd = new AppFunctionDispatch(container.getContext());
                afd.gotoUrl(url, null, container.getContext().getString(R.string.freemall));
            }
        });

        String url = items.get(position).getPic_url();
        // With no pic_url the image keeps its layout defaults and nothing is loaded.
        if (!TextUtils.isEmpty(url)) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(container.getContext()).load(url).into(imageView);
        }
        return view;
    }

    @Override
    public int getRealCount() {
        return items.size();
    }

}
