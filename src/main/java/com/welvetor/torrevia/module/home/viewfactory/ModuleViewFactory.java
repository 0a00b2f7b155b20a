/*
 * Base for the home-screen module builders: each subclass builds a section view from the shared
 * context and module data in createView. The constructor also prepares one click listener that
 * subclasses hand to their adapters. On a click it looks up the item URL through getClickUrl and,
 * when that URL is non-empty, passes it to the dispatcher.
 */
package com.welvetor.torrevia.module.home.viewfactory;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.welvetor.torrevia.entity.item.ModuleItem;
import com.welvetor.torrevia.entity.item.ModuleItemWrapper;
import com.welvetor.torrevia.ui.view.BaseRecyclerViewAdapter;
import com.welvetor.torrevia.utils.AppFunctionDispatch;

import java.util.List;

/**
 * 首页各模块View生产者
 */
public abstract class ModuleViewFactory {
    protected Context mContext;
    protected ModuleItemWrapper mData;
    protected BaseRecyclerViewAdapter.OnItemClickListener mOnItemClickListener;
    /**
     * Created once in the constructor and reused for every click that mOnItemClickListener
     * handles.
     */
    private AppFunctionDispatch appFunctionDispatch;

    public ModuleViewFactory(Context context, ModuleItemWrapper data) {
        mContext = context;
        mData = data;
        appFunctionDispatch = new AppFunctionDispatch(mContext);
        mOnItemClickListener = new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                String url = getClickUrl(position);
                if (!TextUtils.isEmpty(url)) {
                    appFunctionDispatch.gotoUrl(url);
                }
            }
        };
    }

    /**
     * @return 要在首页显示的View
     */
    public abstract View createView();

    /**
     * Returns null when there is no data, no item list, or when position is at or past the end of
     * the list, e.g. position 4 on a 4-item list; the listener then does nothing.
     */
    protected String getClickUrl(int position) {
        String url = null;
        if (mData != null) {
            List<ModuleItem> list = mData.getItems();
            if (list != null && list.size() > position) {
                url = list.get(position).getUrl();
            }
        }
        return url;
    }
}
