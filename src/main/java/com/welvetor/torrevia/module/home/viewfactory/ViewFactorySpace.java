/*
 * Produces a plain spacer view whose color and height depend on the module type; it shows no
 * content and does not use the click listener.
 */
package com.welvetor.torrevia.module.home.viewfactory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.item.ModuleItemWrapper;

import m.framework.utils.Utils;

/**
 * 间距View
 */
public class ViewFactorySpace extends ModuleViewFactory {

    public ViewFactorySpace(Context context, ModuleItemWrapper divider) {
        super(context, divider);
    }

    @Override
    public View createView() {
        View v = new View(mContext);
        // With null data the view gets neither a background nor layout params, so its size is left
        // to whatever container receives it.
        if(mData != null){
            ViewGroup.LayoutParams layoutParams = null;
            // 类型502为白色20dp间距，其余为背景色8dp间距
            if("502".equals(mData.getType())){
                v.setBackgroundResource(R.color.white);
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dipToPx(mContext,20));
            }else{
                v.setBackgroundResource(R.color.my_color_bg);
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dipToPx(mContext,8));
            }
            v.setLayoutParams(layoutParams);
        }
        return v;
    }
}
