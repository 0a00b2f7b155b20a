/*
 * Shows a full-screen campaign popup of images in a ViewPager, built from ImageData passed in
 * through arguments. onCreate reads the list and onCreateView builds the pager; initViews makes
 * one rounded image view per entry, and the adapter serves those same views. Tapping a picture
 * dismisses the dialog and opens the picture's URL. Tapping the backdrop or the close icon only
 * dismisses. Every dismissal goes through dismissAllowingStateLoss, which notifies the
 * OnDismissCallBack first. Each click handler passes a join point to UBCAspectJ in a finally
 * block, so the tracking call runs even if the click logic throws.
 */
package com.welvetor.torrevia.ui.view;

import android.animation.ArgbEvaluator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.item.ImageData;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.welvetor.ubc.util.UBCAspectJ;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CampaignDialog extends DialogFragment implements
		View.OnClickListener {

	private View mRootView;
	private ImageView mClose;
	private ViewPager mViewPager;
	private OnDismissCallBack callBack;
	private List<ImageView> pics = new ArrayList<>();
	List<ImageData> images;
	private AppFunctionDispatch appFunc;
	private static final String KEY_IMAGES = "images";

	/**
	 * The list goes into the fragment arguments so it can be restored with the fragment. The cast
	 * means a List that is not an ArrayList throws ClassCastException here.
	 */
	public static CampaignDialog newInstance(List<ImageData> images) {
		CampaignDialog campaignDialog = new CampaignDialog();
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList(KEY_IMAGES, (ArrayList<? extends Parcelable>) images);
		campaignDialog.setArguments(bundle);
		return campaignDialog;
	}

	public void setOnDismissListener(OnDismissCallBack callBack) {
		this.callBack = callBack;
	}


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		appFunc = new AppFunctionDispatch(getActivity());
		// The images list must be present before onCreateView, which sizes the pager from it and
		// builds a page for each entry.
		images = getArguments().getParcelableArrayList(KEY_IMAGES);

	}

	@Override
	public void onStart() {
		super.onStart();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The window is sized to the full display with a transparent background. Because the
		// dialog is not cancelable, back and outside touches do nothing, and only the click
		// handlers can close it.
		getDialog().getWindow().setLayout(dm.widthPixels, dm.heightPixels);
		getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.argb(0, 0, 0, 0)));
		getDialog().setCancelable(false);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.dialog_campaign, null);
		mRootView = (View) contentView.findViewById(R.id.root_view);
		mRootView.setOnClickListener(CampaignDialog.this);
		mClose = (ImageView) contentView.findViewById(R.id.iv_close);
		mClose.setOnClickListener(CampaignDialog.this);
		mViewPager = (ViewPager) contentView.findViewById(R.id.vp_operation_picture);
		mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
		// The offscreen limit equals the image count, so every page stays attached and none are
		// destroyed while swiping.
		mViewPager.setOffscreenPageLimit(images.size());
		initViews();
		return contentView;
	}

	/**
	 * Shrinks and tints pages as they move away from the centre. For example, at position 0.1 the
	 * scale is max(0.8, 0.9) = 0.9 and the ArgbEvaluator fraction is 0.9, so the tint is near the
	 * transparent end. At 0.5 the scale bottoms out at 0.8.
	 */
	public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
		private static final float MIN_SCALE = 0.8f;

		@Override
		@SuppressLint("NewApi")
		public void transformPage(View view, float position) {
			ArgbEvaluator argbEvaluator = new ArgbEvaluator();

			// This cast holds because initViews adds only ShapedImageView pages.
			ShapedImageView shapedImageView = (ShapedImageView) view;

			if (position < -1) { // [-Infinity,-1)
				// This page is way off-screen to the left.
				view.setScaleX(MIN_SCALE);
				view.setScaleY(MIN_SCALE);
				shapedImageView.setColorFilter(0xB2000000,
						PorterDuff.Mode.SRC_OVER);
			} else if (position <= 1) { // [-1,1]
				// Modify the default slide transition to shrink the page as
				// well
				float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
				view.setScaleX(scaleFactor);
				view.setScaleY(scaleFactor);

				// Fade the page relative to its size.
				int color = (int) argbEvaluator.evaluate(
						Math.max(0, 1 - Math.abs(position)), 0xB2000000,
						0x00000000);
				shapedImageView.setColorFilter(color,
						PorterDuff.Mode.SRC_OVER);
			} else { // (1,+Infinity]
				// This page is way off-screen to the right.
				view.setScaleX(MIN_SCALE);
				view.setScaleY(MIN_SCALE);
				shapedImageView.setColorFilter(0xB2000000,
						PorterDuff.Mode.SRC_OVER);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	/**
	 * Builds all pages up front into pics. Each page stores its link in the pic_url tag for the
	 * click handler and loads its picture through Glide, showing the default banner while loading
	 * or on error.
	 */
	private void initViews() {
		for (int i = 0; i < images.size(); i++) {
			ShapedImageView picture = new ShapedImageView(getActivity());
			picture.setShapeMode(1);
			picture.setRadius((int) getResources().getDimension(R.dimen.common_size_s3));
			picture.setTag(R.id.pic_url, images.get(i).getUrl());
			picture.setScaleType(ImageView.ScaleType.FIT_XY);
			picture.setOnClickListener(onClickListener);
			Glide.with(getContext()).load(images.get(i).getPic())
					.apply(new RequestOptions().placeholder(R.drawable.operation_banner_default)
							.error(R.drawable.operation_banner_default)).into(picture);
			pics.add(picture);
		}
		mViewPager.setCurrentItem(0);
		mViewPager.setAdapter(new ViewPagerAdapter());
	}

	/**
	 * @Fields onClickListener 图片被点击监听
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		// 埋点切面的连接点
		private JoinPoint.StaticPart clickJoinPoint;

		{
			// The static join point is built once per listener instance. onClick then wraps it
			// with the clicked view for the UBCAspectJ call.
			Factory factory = new Factory("CampaignDialog.java", getClass());
			clickJoinPoint = factory.makeSJP("method-execution",
					factory.makeMethodSig("1", "onClick",
							"com.welvetor.torrevia.ui.view.CampaignDialog$1",
							"android.view.View", "view", "", "void"), 123);
		}

		@Override
		public void onClick(View v) {
			JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
			try {
				// Dismissal comes before navigation, so the dismiss callback fires before gotoUrl
				// opens the link.
				if (v.getTag(R.id.pic_url) != null) {
					String url = (String) v.getTag(R.id.pic_url);
					dismissAllowingStateLoss();
					appFunc.gotoUrl(url, null);
				}
			} finally {
				UBCAspectJ.aspectOf().onClick(joinPoint, v);
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Uses the class-level join point prepared in preClinit. The backdrop and close icon both
		// dismiss, and any other id is ignored apart from tracking.
		JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
		try {
			switch (v.getId()) {
			case R.id.root_view:
			case R.id.iv_close:
				dismissAllowingStateLoss();
				break;
			default:
				break;
			}
		} finally {
			UBCAspectJ.aspectOf().onClick(joinPoint, v);
		}
	}

	/**
	 * Serves the prebuilt views from pics instead of inflating them. The identity check in
	 * isViewFromObject works because instantiateItem returns the view itself as the key.
	 */
	class ViewPagerAdapter extends PagerAdapter {
		/**
		 * 获得viewPager中图片的个数
		 */
		@Override
		public int getCount() {
			return pics.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return (view == object);
		}

		/**
		 * 销毁Item
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pics.get(position));
		}

		/**
		 * 实例化一个Item
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = pics.get(position);
			container.addView(view);
			return view;
		}

	}

	/**
	 * @Title CampaignDialog.java
	 * @Package com.welvetor.torrevia.ui.view
	 * @Description 运营活动回调
	 */
	public interface OnDismissCallBack {
		public void dismiss();
	}

	/**
	 * 
	 * @Title dismissAllowingStateLoss
	 * @Description 重写dismissAllowingStateLoss做回调
	 */
	@Override
	public void dismissAllowingStateLoss() {
		// Running the callback before super means the listener is told about the dismissal on
		// every path that calls this method.
		if (null != callBack) {
			callBack.dismiss();
		}
		super.dismissAllowingStateLoss();
	}

	private static JoinPoint.StaticPart onClickJoinPoint = null;

	static {
		// Runs when the class loads, so onClickJoinPoint is ready before any click reaches
		// onClick.
		preClinit();
	}

	private static void preClinit() {
		Factory factory = new Factory("CampaignDialog.java",
				CampaignDialog.class);
		onClickJoinPoint = factory
				.makeSJP("method-execution",
						factory.makeMethodSig("1", "onClick",
								"com.welvetor.torrevia.ui.view.CampaignDialog",
								"android.view.View", "v", "", "void"), 133);
	}
}
