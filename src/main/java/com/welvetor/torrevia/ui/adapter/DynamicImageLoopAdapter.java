/*
 * Supplies banner pages to a RollPagerView through LoopPagerAdapter, building a new view for each
 * ImgRes picture. Paths containing ".zip" or ".json" go to a DynamicImageView, and all others to a
 * plain ImageView filled by Glide. A tap on any page sends that entry's url to AppFunctionDispatch
 * together with the page name given at construction, and records an "index.ad" event with MTA.
 */
package com.welvetor.torrevia.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torrevia.core.ui.image.DynamicImageView;
import com.torrevia.core.ui.rollviewpager.RollPagerView;
import com.torrevia.core.ui.rollviewpager.adapter.LoopPagerAdapter;
import com.welvetor.torrevia.entity.pojo.ImgRes;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.welvetor.torrevia.thirdpart.mta.MTA;

import java.util.List;

/**
 * Banner广告
 */
public class DynamicImageLoopAdapter extends LoopPagerAdapter {
	private Context mContext;
	private List<ImgRes> mImgs;
	private String mPage;

	public DynamicImageLoopAdapter(Context context, RollPagerView viewPager, List<ImgRes> imgs, String page) {
		super(viewPager);
		this.mContext = context;
		this.mImgs = imgs;
		this.mPage = page;
	}

	/**
	 * Replaces only the list reference; the click listeners read mImgs at tap time, so they follow
	 * the new list.
	 */
	public void setImgs(List<ImgRes> imgs) {
		this.mImgs = imgs;
	}

	@Override
	public View getView(final ViewGroup container, final int position) {

		View view;

		String pic = mImgs.get(position).getPic();
		// zip/json resources are played by DynamicImageView, everything else is loaded by Glide
		if (!TextUtils.isEmpty(pic)
				&& (pic.lastIndexOf(".zip") != -1
				|| pic.lastIndexOf(".json") != -1)) {

			// The check only tests that ".zip" or ".json" occurs somewhere in the path, not that
			// the path ends with it; this view is built with play(false) and a corner radius of 8.
			view = new DynamicImageView.Builder(mContext)
					.scaleType(ImageView.ScaleType.FIT_XY)
					.keepViewBounds(false)
					.play(false)
					.radius(8)
					.load(mImgs.get(position).getPic())
					.size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
					.build();
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}else {

			view = new ImageView(container.getContext());
			ImageView imageView = (ImageView) view;
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			// An empty pic leaves the ImageView blank but still clickable.
			if (!TextUtils.isEmpty(pic)) {
				Glide.with(mContext).load(pic).into(imageView);
			}
		}

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String url = mImgs.get(position).getUrl();

				AppFunctionDispatch afd = new AppFunctionDispatch(container.getContext());
				afd.gotoUrl(url, null, mPage);

				MTA.trackEvent("index.ad", "事件名称", "banner广告");// banner广告
			}
		});
		return view;
	}

	@Override
	public int getRealCount() {
		// Reports the list size as the real count LoopPagerAdapter asks for.
		return mImgs.size();
	}

}
