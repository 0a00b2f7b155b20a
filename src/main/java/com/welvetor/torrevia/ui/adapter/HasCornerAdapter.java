/*
 * Holds the item list and context shared by corner-aware list adapters, and merges corner values
 * and styles from a map into those items in place. Subclasses read the same list when drawing
 * rows, so a merge shows up once the list is redrawn.
 */
package com.welvetor.torrevia.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.welvetor.torrevia.entity.item.HomeFunctionItem;

import java.util.List;
import java.util.Map;

public abstract class HasCornerAdapter extends BaseAdapter {

    protected List<HomeFunctionItem> homeFunctionItems;
    protected Context mContext;

    public HasCornerAdapter(Context context, List<HomeFunctionItem> homeFunctionItems) {
        mContext = context;
        this.homeFunctionItems = homeFunctionItems;
    }

    public void updateCorners(Map<String, HomeFunctionItem> cornerMap) {
        boolean needNotify = false;
        // homeFunctionItems must be non-null here. Each item is matched by its corner id. A
        // non-empty value or style from the map overwrites the item's own, while an empty one
        // leaves it unchanged.
        for (HomeFunctionItem item : homeFunctionItems) {
            String id = item.getCorner_id();
            if (cornerMap.containsKey(id)) {
                // The null check is needed because the map may hold an id that maps to null.
                HomeFunctionItem corder = cornerMap.get(id);
                if (corder != null) {
                    if (!TextUtils.isEmpty(corder.getCorner_value())) {
                        needNotify = true;
                        item.setCorner_value(corder.getCorner_value());
                    }
                    if (!TextUtils.isEmpty(corder.getCorner_style())) {
                        needNotify = true;
                        item.setCorner_style(corder.getCorner_style());
                    }
                }
            }
        }
        // The adapter is refreshed only if some non-empty value was copied. A map holding only
        // empty or null entries triggers no redraw.
        if (needNotify) {
            notifyDataSetChanged();
        }
    }

}
