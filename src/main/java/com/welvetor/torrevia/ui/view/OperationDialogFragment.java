/*
 * Shows a full-screen, transparent, non-cancelable dialog that pages through operation images in a
 * ViewPager with a dot indicator. newInstance stores the ImageData list in the arguments. onCreate
 * reads them back and sets up image loading, and onCreateView builds one ImageView and one dot per
 * item. Tapping an image dismisses the dialog and, after a delay, opens that image's URL through
 * appFunc, while the close button only dismisses. Both paths go through dismissAllowingStateLoss,
 * which calls the OnDismissCallBack first.
 */
package com.welvetor.torrevia.ui.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.item.ImageData;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import m.framework.utils.Utils;

/**
 * @Description 运营位图片展示
 */
public class OperationDialogFragment extends DialogFragment {

    private ViewPager mViewPager;
    private LinearLayout mIndicatorLayout;
    private ImageView mClose;

    /**
     * Page views are built once in initViews, and the adapter adds and removes these same
     * instances instead of creating new ones.
     */
    private List<ImageView> pics;
    private DisplayImageOptions options;
    private ImageLoader mImageLoader;

    private static final String KEY_IMAGES = "images";
    List<ImageData> images;

    private OnDismissCallBack callBack;

    /**
     * Package-visible so OperationImageDispatchTask can open the tapped image's URL through it.
     */
    AppFunctionDispatch appFunc;

    public interface OnDismissCallBack{
        public void dismiss();
    }

    public static OperationDialogFragment newInstance(List<ImageData> images) {
        OperationDialogFragment fragment = new OperationDialogFragment();
        Bundle bundle = new Bundle();
        // The cast needs an ArrayList; any other List implementation fails here with
        // ClassCastException.
        bundle.putParcelableArrayList(KEY_IMAGES, (ArrayList<? extends Parcelable>) images);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setOnDismissListener(OnDismissCallBack callBack){
        this.callBack = callBack;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // The default banner shows while an image loads and when it fails; RGB_565 uses 2 bytes
        // per pixel instead of 4.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.operation_banner_default)
                .showImageOnFail(R.drawable.operation_banner_default).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        mImageLoader = ImageLoader.getInstance();
        appFunc = new AppFunctionDispatch(this.getActivity());

        // Needs the arguments set by newInstance; a fragment built any other way has no arguments
        // and fails here.
        images = getArguments().getParcelableArrayList(KEY_IMAGES);
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Sized in onStart because the dialog's window exists by then, and it fills the whole
        // screen in pixels.
        getDialog().getWindow().setLayout(dm.widthPixels, dm.heightPixels);
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.argb(0, 0, 0, 0)));
        // Back presses and outside touches do not close the dialog, so only the close button or an
        // image tap ends it.
        getDialog().setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout params on the XML root are ignored.
        View view = inflater.inflate(R.layout.dialog_fragment_operation, null);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_operation_picture);
        mIndicatorLayout = (LinearLayout) view.findViewById(R.id.viewpager_indicator);
        // Hidden by default and shown in initViews only once a second image is added, so a single
        // image shows no dots.
        mIndicatorLayout.setVisibility(View.GONE);
        mClose = (ImageView) view.findViewById(R.id.iv_close);
        mClose.setOnClickListener(new OperationCloseClickListener(this));
        initViews();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(getDialog() != null){
            getDialog().getWindow().getAttributes().windowAnimations = R.style.Theme_OperationPic;
        }
    }

    private void initViews(){
        pics = new ArrayList<ImageView>();
        for(int i = 0 ; i < images.size() ; i++){
            ImageView imageView = new ImageView(getActivity());
            // The tag holds the target URL that OperationImageClickListener reads; a null URL
            // makes the tap do nothing.
            imageView.setTag(images.get(i).getUrl());
            imageView.setScaleType(ScaleType.FIT_XY);
            imageView.setOnClickListener(onClickListener);
            mImageLoader.displayImage(images.get(i).getPic(), imageView, options);
            pics.add(imageView);

            ImageView indicator = new ImageView(getActivity());
            indicator.setImageResource(R.drawable.page_circle);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The first dot starts as the current page, and each later dot gets a 5 dp left
            // margin.
            if(i > 0){
                params.leftMargin = Utils.dipToPx(getActivity(), 5);
                mIndicatorLayout.setVisibility(View.VISIBLE);
            }else{
                indicator.setImageResource(R.drawable.page_now_circle);
            }
            indicator.setLayoutParams(params);
            mIndicatorLayout.addView(indicator);
        }
        mViewPager.setCurrentItem(0);
        mViewPager.setAdapter(new ViewPagerAdapter());
        mViewPager.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Example: selecting page 2 of 3 gives dot 2 the current image and resets dots 0
                // and 1.
                for(int j = 0 ; j < mIndicatorLayout.getChildCount() ; j++){
                    if(i == j){
                        ((ImageView)mIndicatorLayout.getChildAt(j))
                                .setImageResource(R.drawable.page_now_circle);
                    }else{
                        ((ImageView)mIndicatorLayout.getChildAt(j))
                                .setImageResource(R.drawable.page_circle);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void dismissAllowingStateLoss() {
        // The callback runs before the actual dismissal, on every path that closes the dialog.
        if(callBack != null)
            callBack.dismiss();
        super.dismissAllowingStateLoss();
    }

    /**
     * The field initializer runs at construction, so the listener exists before initViews attaches
     * it to each image.
     */
    private View.OnClickListener onClickListener = new OperationImageClickListener(this);

    
    /**
     * The adapter serves the views in pics by position, and each key object is the view itself, so
     * isViewFromObject compares them by identity.
     */
    class ViewPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = pics.get(position);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pics.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return pics.size();
        }

    }
}
