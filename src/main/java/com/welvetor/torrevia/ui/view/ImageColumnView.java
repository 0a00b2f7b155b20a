/*
 * Shows a titled row of equally wide images from a ModuleItemWrapper, and each image opens its
 * item's URL through AppFunctionDispatch when tapped. setData rebuilds the row and records which
 * image views hold animated content, and setDynamic then starts or pauses all of them together.
 */
package com.welvetor.torrevia.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrevia.core.ui.image.DynamicImageView;
import com.welvetor.torrevia.utils.DisplayUtil;
import com.welvetor.torrevia.utils.Util;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.item.ModuleItem;
import com.welvetor.torrevia.entity.item.ModuleItemWrapper;
import com.welvetor.torrevia.utils.AppFunctionDispatch;

import java.util.ArrayList;
import java.util.List;

public class ImageColumnView extends LinearLayout {

    @BindView(R.id.header_view)
    ModuleTitleView headerView;
    @BindView(R.id.ll_content)
    LinearLayout mLlContent;
    private ModuleItemWrapper mData;
    private List<DynamicImageView> dViews = new ArrayList<>();

    AppFunctionDispatch dispatch;

    public ImageColumnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dispatch = new AppFunctionDispatch(context);
        initView(context);
    }

    public ImageColumnView(Context context) {
        this(context, null);
    }

    public ImageColumnView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void initView(Context context) {
        // Inflates the layout into this view before ButterKnife.bind fills headerView and
        // mLlContent from it.
        inflate(context, R.layout.section_multi_image_flexible, this);
        ButterKnife.bind(this);
    }


    public void setDynamic(boolean isDynamic){
        // Does nothing until setData has added at least one animated image.
        if(dViews == null || dViews.size() <= 0){
            return;
        }

        for(DynamicImageView dImageView : dViews){
            if(isDynamic){
                dImageView.startAnimation();
            }else{
                dImageView.pauseAnimation();
            }
        }
    }

    public void setData(ModuleItemWrapper data) {
        mData = data;
        // A null wrapper returns before the row is cleared, so the images shown before stay.
        if (mData == null)
            return;
        headerView.setTitle(mData.getTitle(), mData.getDetail(), mData.getUrl());
        List<ModuleItem> items = mData.getItems();
        // dViews is cleared along with the views, so only the current images stay in the list.
        dViews.clear();
        mLlContent.removeAllViews();
        if (items == null || items.size() <= 0)
            return;
        int mScreenWidth = DisplayUtil.getScreenWidth();
        int parentMargin = Util.dip2px(getContext(), 16);//整体左右边距
        int childMaigin = Util.dip2px(getContext(), 6);//元素之间的间距
        // Margins and gaps are subtracted before dividing by the count; with a screen of 1080,
        // margins of 48 and gaps of 18 for 3 items, each cell is (1080-96-36)/3 = 316px.
        int width = (mScreenWidth - parentMargin * 2 - childMaigin * (items.size() - 1)) / items.size();
        for (int i = 0; i < items.size(); i++) {
            View view = View.inflate(getContext(), R.layout.item_image, null);
            LinearLayout.LayoutParams lp = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
            // Only left margins are set, so the first cell gets the outer margin and the rest get
            // the gap, which leaves about one outer margin free on the right.
            lp.leftMargin = i == 0 ? parentMargin : childMaigin;
            DynamicImageView ivPic = (DynamicImageView) view.findViewById(R.id.iv_pic);
            String image = items.get(i).getImage();
            ivPic.loadSrc(image, items.get(i).getPlay());
            // Captured for each item so that each click listener opens its own URL.
            final String url = items.get(i).getUrl();
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dispatch != null) {
                        dispatch.gotoUrl(url);
                    }
                }
            });
            mLlContent.addView(view, lp);

            // Images whose address contains .zip or .json anywhere are tracked as animated; all
            // other images are left out of setDynamic.
            if(!TextUtils.isEmpty(image) && (image.lastIndexOf(".zip") != -1 || image.lastIndexOf(".json") != -1)){
                dViews.add(ivPic);
            }
        }
    }

}
