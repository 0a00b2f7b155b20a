/*
 * Supplies pages for a looping RollPagerView, one inflated item_freemall_ad view per
 * HomeFunctionItem, with the item's picture loaded by Glide into a rounded image. Tapping the
 * image opens the item's act_url through AppFunctionDispatch with the freemall string as title.
 * Each click is bracketed by the trace engine's enter and exit calls, and its join point is handed
 * to the UBC aspect. getRealCount reports the list size at the time it is called.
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
import com.welvetor.ubc.util.UBCAspectJ;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class InvestmentImageViewAdapter extends LoopPagerAdapter {

	// Join point of the ad image click, reported to the UBC aspect
	private static final JoinPoint.StaticPart AD_CLICK_JOIN_POINT;

	static {
		Factory factory = new Factory("InvestmentImageViewAdapter.java", InvestmentImageViewAdapter.class);
		AD_CLICK_JOIN_POINT = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick",
						"com.welvetor.torrevia.ui.adapter.InvestmentImageViewAdapter$1", "android.view.View", "v", "",
						"void"), 38);
	}

	private List<HomeFunctionItem> items;

	public InvestmentImageViewAdapter(RollPagerView viewPager, List<HomeFunctionItem> items) {
		super(viewPager);
		this.items = items;
	}

	@Override
	public View getView(final ViewGroup parent, final int position) {
		// Inflated with a null parent, so layout parameters from the XML root are not applied.
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_freemall_ad, null);
		RoundImageView adImg = (RoundImageView) v.findViewById(R.id.ad_img);
		// The corner radius is the dimension rounded up, so for example 7.5px becomes 8.
		adImg.setRadius((int) Math.ceil(parent.getContext().getResources().getDimension(R.dimen.common_size_s3)));
		adImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The join point is built before the try so the finally block can report it even
				// when the item lookup or the URL dispatch throws.
				JoinPoint joinPoint = Factory.makeJP(AD_CLICK_JOIN_POINT, this, this, v);
				try {
					// The item is read from the list when the tap happens, using the position this
					// page was created for.
					String actURL = items.get(position).getAct_url();
					AppFunctionDispatch dispatch = new AppFunctionDispatch(parent.getContext());
					dispatch.gotoUrl(actURL, null, parent.getContext().getString(R.string.freemall));
				} finally {
					UBCAspectJ.aspectOf().onClick(joinPoint, v);
					NBSEventTraceEngine.onClickEventExit();
				}
			}
		});
		String imgURL = items.get(position).getPic_url();
		// With an empty or null URL neither the scale type nor an image is set, so the layout's
		// defaults stay in place.
		if (!TextUtils.isEmpty(imgURL)) {
			adImg.setScaleType(ImageView.ScaleType.FIT_XY);
			Glide.with(parent.getContext()).load(imgURL).into(adImg);
		}
		return v;
	}

	@Override
	public int getRealCount() {
		return items.size();
	}

}
