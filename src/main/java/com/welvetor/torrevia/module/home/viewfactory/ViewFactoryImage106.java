/*
 * Builds an image advertisement section with a title header and three fixed image slots.
 * createView fills the header, then binds the first three items in order to image_1, image_2 and
 * image_3. bindItem loads each image and attaches a click handler that opens the item's URL. Slots
 * beyond the item count stay as inflated.
 */
package com.welvetor.torrevia.module.home.viewfactory;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrevia.core.ui.image.DynamicImageView;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.item.ModuleItem;
import com.welvetor.torrevia.entity.item.ModuleItemWrapper;
import com.welvetor.torrevia.ui.view.ModuleTitleView;
import com.welvetor.torrevia.utils.AppFunctionDispatch;

import java.util.List;

/**
 * 图片广告位，模块名称106
 * 最多显示三张图
 */
public class ViewFactoryImage106 extends ModuleViewFactory {
    public ViewFactoryImage106(Context context, ModuleItemWrapper data) {
        super(context, data);
    }

    @Override
    public View createView() {
        ViewGroup sectionView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.section_image_106, null);
        if (mData != null) {
            ModuleTitleView headerView = (ModuleTitleView) sectionView.findViewById(R.id.header_view);
            headerView.setTitle(mData.getTitle(), mData.getDetail(), mData.getUrl());
            List<ModuleItem> items = mData.getItems();
            if (items != null) {
                DynamicImageView dynamicImageView1 = (DynamicImageView) sectionView.findViewById(R.id.image_1);
                DynamicImageView dynamicImageView2 = (DynamicImageView) sectionView.findViewById(R.id.image_2);
                DynamicImageView dynamicImageView3 = (DynamicImageView) sectionView.findViewById(R.id.image_3);
                DynamicImageView[] imageViews = {dynamicImageView1, dynamicImageView2, dynamicImageView3};
                int size = items.size();
                int maxCount = 3;
                // Stops at the smaller of the list size and 3: with 2 items only the first two
                // slots are bound, and with 5 items the last two are ignored.
                for (int i = 0; i < size && i < maxCount; i++) {
                    bindItem(imageViews[i], items.get(i));
                }
            }
        }
        return sectionView;
    }

    private void bindItem(DynamicImageView dynamicImageView, final ModuleItem item) {
        if (!TextUtils.isEmpty(item.getImage())) {
            dynamicImageView.loadSrc(item.getImage(), item.getPlay());
        }
        // Items without a URL get no click listener, so tapping their image does nothing. Each
        // click builds a fresh dispatcher instead of going through the base class's listener.
        if (!TextUtils.isEmpty(item.getUrl())) {
            dynamicImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppFunctionDispatch appFunctionDispatch = new AppFunctionDispatch(mContext);
                    appFunctionDispatch.gotoUrl(item.getUrl());
                }
            });
        }
    }
}
