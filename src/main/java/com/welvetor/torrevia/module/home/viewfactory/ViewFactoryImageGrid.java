/*
 * Hands the whole section to ImageColumnView: createView builds a new one on the factory context
 * and passes it the module data as given, even when that data is null.
 */
package com.welvetor.torrevia.module.home.viewfactory;

import android.content.Context;
import android.view.View;

import com.welvetor.torrevia.entity.item.ModuleItemWrapper;
import com.welvetor.torrevia.ui.view.ImageColumnView;

/**
 * 栏图模块
 */
public class ViewFactoryImageGrid extends ModuleViewFactory {
    public ViewFactoryImageGrid(Context context, ModuleItemWrapper data) {
        super(context, data);
    }

    @Override
    public View createView() {
        ImageColumnView imageColumnView = new ImageColumnView(mContext);
        imageColumnView.setData(mData);
        return imageColumnView;
    }
}
