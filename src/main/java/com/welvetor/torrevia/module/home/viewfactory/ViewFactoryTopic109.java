/*
 * Builds a vertical section for a topic module: a title row from the module's title, detail and
 * link, followed by one image per item in list order. A click reports the item's index to the
 * inherited mOnItemClickListener.
 */
package com.welvetor.torrevia.module.home.viewfactory;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.torrevia.core.ui.image.DynamicImageView;
import com.welvetor.torrevia.entity.item.ModuleItem;
import com.welvetor.torrevia.entity.item.ModuleItemWrapper;
import com.welvetor.torrevia.ui.view.ModuleTitleView;

import java.util.List;

/**
 * 专题模块，模块名称109
 * 标题下每项一张图，点击打开该项链接
 */
public class ViewFactoryTopic109 extends ModuleViewFactory {

    public ViewFactoryTopic109(Context context, ModuleItemWrapper data) {
        super(context, data);
    }

    @Override
    public View createView() {
        LinearLayout sectionView = new LinearLayout(mContext);
        sectionView.setOrientation(LinearLayout.VERTICAL);
        // With no data the section is returned empty, without a title row.
        if (mData != null) {
            ModuleTitleView headerView = new ModuleTitleView(mContext);
            headerView.setTitle(mData.getTitle(), mData.getDetail(), mData.getUrl());
            sectionView.addView(headerView);
            List<ModuleItem> items = mData.getItems();
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    // Copied into a final local so each click listener keeps its own index; the
                    // loop variable changes on every pass and cannot be captured.
                    final int position = i;
                    DynamicImageView imageView = new DynamicImageView(mContext);
                    // Each image gets the item's image and play values; what play does is decided
                    // inside DynamicImageView.
                    imageView.loadSrc(items.get(i).getImage(), items.get(i).getPlay());
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The listener is called without a null check, so it must be set
                            // before any image can be clicked.
                            mOnItemClickListener.onClick(position);
                        }
                    });
                    sectionView.addView(imageView);
                }
            }
        }
        return sectionView;
    }
}
