/*
 * Supplies Gallery items for a list of products, each shown as a pre-rendered image rather than a
 * live layout. At construction every product is rendered twice, once with the normal circle layout
 * and once with the center circle layout. The bitmaps are kept in two arrays indexed like the
 * product list. getView shows the center bitmap at the position the host activity reports as
 * selected, and the normal one elsewhere. The context must be a PetrolPurchase, since getView
 * casts it. createBitmaps must run again if the list changes, and destroyViews recycles all held
 * bitmaps.
 */
package com.welvetor.torrevia.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.purchase.PetrolPurchase;
import com.welvetor.torrevia.entity.pojo.ProductPojo;
import com.welvetor.torrevia.utils.Util;

import java.util.List;

public class CircleAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Unselected images, one per product at the same index as in prds.
	 */
	private Bitmap[] normalBitmaps;
	/**
	 * Selected images, parallel to normalBitmaps.
	 */
	private Bitmap[] centerBitmaps;
	private List<ProductPojo> prds;
	/**
	 * Size values picked by screen density in the constructor from the _L and _S constant sets
	 * below.
	 */
	private int CENTER_FONT_SIZE_DISCOUNT = 70;
	private int NORMAL_FONT_SIZE_DISCOUNT = 60;
	private int NORMAL_FONT_SIZE_TEXT = 55;
	private int SMALL_FONT_SIZE_TEXT = 45;
	private int CENTER_NORMAL_FONT_SIZE_TEXT = 45;
	private int CENTER_SMALL_FONT_SIZE_TEXT = 35;
	private int ajust_constant = 23;
	private int small_ajust_constant = 16;
	private static final int CENTER_FONT_SIZE_DISCOUNT_L = 80;
	private static final int NORMAL_FONT_SIZE_DISCOUNT_L = 80;
	private static final int NORMAL_FONT_SIZE_TEXT_L = 65;
	private static final int SMALL_FONT_SIZE_TEXT_L = 55;
	private static final int CENTER_NORMAL_FONT_SIZE_TEXT_L = 55;
	private static final int CENTER_SMALL_FONT_SIZE_TEXT_L = 45;
	private static final int CENTER_NORMAL_FONT_SIZE_TEXT_S = 45;
	private static final int CENTER_FONT_SIZE_DISCOUNT_S = 70;
	private static final int CENTER_SMALL_FONT_SIZE_TEXT_S = 35;

	private static final int NORMAL_FONT_SIZE_DISCOUNT_S = 60;
	private static final int NORMAL_FONT_SIZE_TEXT_S = 55;
	private static final int SMALL_FONT_SIZE_TEXT_S = 45;
	private static final int IMAGE_WIDTH = 90;
	private static final int IMAGE_HEIGHT = 90;

	@SuppressWarnings("deprecation")
	public CircleAdapter(Context context, List<ProductPojo> prds) {
		this.mContext = context;
		this.prds = prds;
		inflater = LayoutInflater.from(this.mContext);
		DisplayMetrics mDisplayMetrics = mContext.getResources()
				.getDisplayMetrics();
		float density = mDisplayMetrics.density;

		// Density 3.0 or above takes the larger set, e.g. center discount size 80 instead of 70
		// and ajust_constant 30 instead of 23.
		if (density >= 3.0f) {
			this.CENTER_FONT_SIZE_DISCOUNT = CENTER_FONT_SIZE_DISCOUNT_L;
			this.NORMAL_FONT_SIZE_DISCOUNT = NORMAL_FONT_SIZE_DISCOUNT_L;
			this.NORMAL_FONT_SIZE_TEXT = NORMAL_FONT_SIZE_TEXT_L;
			this.SMALL_FONT_SIZE_TEXT = SMALL_FONT_SIZE_TEXT_L;
			this.CENTER_NORMAL_FONT_SIZE_TEXT = CENTER_NORMAL_FONT_SIZE_TEXT_L;
			this.CENTER_SMALL_FONT_SIZE_TEXT = CENTER_SMALL_FONT_SIZE_TEXT_L;
			this.ajust_constant = 30;
			this.small_ajust_constant = 18;
		} else {
			this.CENTER_FONT_SIZE_DISCOUNT = 70;
			this.NORMAL_FONT_SIZE_DISCOUNT = NORMAL_FONT_SIZE_DISCOUNT_S;
			this.NORMAL_FONT_SIZE_TEXT = NORMAL_FONT_SIZE_TEXT_S;
			this.SMALL_FONT_SIZE_TEXT = SMALL_FONT_SIZE_TEXT_S;
			this.CENTER_NORMAL_FONT_SIZE_TEXT = 45;
			this.CENTER_SMALL_FONT_SIZE_TEXT = 35;
			this.ajust_constant = 23;
			this.small_ajust_constant = 16;
		}
		createBitmaps();
	}

	/**
	 * Rebuilds both arrays from the current list; getView indexes them by position, so this must
	 * run again after prds changes in size or content.
	 */
	public void createBitmaps() {
		normalBitmaps = new Bitmap[prds.size()];
		centerBitmaps = new Bitmap[prds.size()];
		for (int i = 0; i < prds.size(); i++) {
			normalBitmaps[i] = createNormalView(prds.get(i));
			centerBitmaps[i] = createCenterView(prds.get(i));
		}
	}

	private Bitmap createNormalView(ProductPojo prd) {
		// Constructing the View using Android built in LayoutInflator
		View view = inflater.inflate(R.layout.normal_circle, null);
		TextView discount_value = (TextView) view
				.findViewById(R.id.discount_value);
		TextView prd_desp = (TextView) view.findViewById(R.id.prd_desp);
		discount_value.setText(prd.getDiscount_name());
		prd_desp.setText(prd.getPrd_nameOriginal());
		// Caching the View as a Bitmap
		view.setDrawingCacheEnabled(true);
		// UNSPECIFIED lets the view take its natural size, and layout then fixes its bounds at
		// that size; buildDrawingCache needs this, since a view never laid out has zero width and
		// height.
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));  
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight()); 
		view.buildDrawingCache();
		// The result is the view's own drawing cache; the view itself is not kept afterwards.
		return view.getDrawingCache();
	}

	private Bitmap createCenterView(ProductPojo prd) {
		// Constructing the View using Android built in LayoutInflator
		View view = inflater.inflate(R.layout.center_circle, null);
		TextView discount_value = (TextView) view
				.findViewById(R.id.discount_value);
		TextView discount_value2 = (TextView) view
				.findViewById(R.id.discount_value2);
		TextView prd_desp = (TextView) view.findViewById(R.id.prd_desp);
		String discount_name = prd.getDiscount_name();

		if (!TextUtils.isEmpty(discount_name)) {
			// A trailing 折 is split off into discount_value2, so "8.5折" shows "8.5" and "折"
			// separately. A bare "折" leaves no discount text. A name without the suffix hides
			// discount_value2 and is shown in full.
			if (discount_name.endsWith("折")) {
				if (discount_name.length() > 1) {
					discount_name = discount_name.substring(0,
							discount_name.length() - 1);
					discount_value2.setText("折");
				} else {
					discount_name = null;
				}
			}else{
				discount_value2.setVisibility(View.GONE);
			}
		} else {
			// Empty or null names clear the discount text, and discount_value2 keeps whatever the
			// layout gives it.
			discount_name = null;
		}

		discount_value.setText(discount_name);
		prd_desp.setText(prd.getPrd_nameOriginal());
		// Caching the View as a Bitmap
		view.setDrawingCacheEnabled(true);
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));  
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight()); 
		view.buildDrawingCache();
		return view.getDrawingCache();
	}

	@Override
	public int getCount() {
		return prds.size();
	}

	@Override
	public Object getItem(int position) {
		return prds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Recycles each bitmap in both arrays, skipping nulls and ones already recycled, so a second
	 * call does nothing more; the arrays keep their references.
	 */
	public void destroyViews() {
		if (this.normalBitmaps != null && this.normalBitmaps.length > 0) {
			for (int i = 0; i < normalBitmaps.length; i++) {
				Bitmap tmp = normalBitmaps[i];
				if (tmp != null && !tmp.isRecycled()) {
					tmp.recycle();
				}
			}

		}
		if (this.centerBitmaps != null && this.centerBitmaps.length > 0) {
			for (int i = 0; i < centerBitmaps.length; i++) {
				Bitmap tmp = centerBitmaps[i];
				if (tmp != null && !tmp.isRecycled()) {
					tmp.recycle();
				}
			}

		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view2 = convertView;
		ImageView img1;

		// Read on every bind, so the center image follows the activity's current selection
		// whenever the Gallery rebinds a view.
		int selectPos = ((PetrolPurchase) this.mContext).getSelectPos();
		if (view2 == null) {
			// A supplied convertView is reused as-is and assumed to be an ImageView.
			view2 = new ImageView(mContext);
		}

		img1 = (ImageView) view2;
		
		// Both branches use the same 90 by 90 dp box converted to pixels by Util.dip2px, and
		// FIT_XY stretches the bitmap to fill it whatever its rendered size, so only the picture
		// differs between selected and unselected items.
		if (position == selectPos) {
			img1.setImageBitmap(centerBitmaps[position]);
			img1.setLayoutParams(new Gallery.LayoutParams(Util.dip2px(mContext, IMAGE_WIDTH),
					Util.dip2px(mContext, IMAGE_HEIGHT)));
			img1.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			img1.setImageBitmap(normalBitmaps[position]);
			img1.setLayoutParams(new Gallery.LayoutParams(Util.dip2px(mContext, IMAGE_WIDTH),
					Util.dip2px(mContext, IMAGE_HEIGHT)));
			img1.setScaleType(ImageView.ScaleType.FIT_XY);
		}

		return view2;
	}
}
