/*
 * Pager adapter for a looping image carousel. Each page is a new full-width ImageView that Glide
 * loads from the item's picture. Tapping a page opens the item's URL through AppFunctionDispatch
 * with the page name given at construction, then records a tracking event.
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
import com.welvetor.torrevia.entity.pojo.ImgRes;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.welvetor.torrevia.thirdpart.mta.MTA;

import java.util.List;

/**
 * 支持轮播的图片适配器
 *
 */
public class ImageLoopAdapter extends LoopPagerAdapter {
	private Context mContext;
    private List<ImgRes> mImgs;
    private String mPage;

    public ImageLoopAdapter(Context context, RollPagerView viewpager, List<ImgRes> imgs, String page) {
        super(viewpager);
        mContext = context;
        mImgs = imgs;
        mPage = page;
    }

    /**
     * Swaps the reference only. Pages already built keep their images, but their click handlers
     * read the list at tap time and so see the new one.
     */
    public void setImgs(List<ImgRes> imgs) {
    		mImgs = imgs;
    }
    
    @Override
    public View getView(final ViewGroup container, int position) {
        ImageView view = new ImageView(container.getContext());
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final int i = position;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = mImgs.get(i).getUrl();
				new AppFunctionDispatch(container.getContext()).gotoUrl(url, null, mPage);
				MTA.trackEvent("index.ad", "事件名称", "banner广告");
			}
		});
        // A page with an empty picture stays blank but still responds to taps.
        if (!TextUtils.isEmpty(mImgs.get(position).getPic())) {
	      	Glide.with(mContext)
	       	.load(mImgs.get(position).getPic())
	       	.into(view);
        }
        return view;
    }

    @Override
    public int getRealCount() {
        return mImgs.size();
    }
}
