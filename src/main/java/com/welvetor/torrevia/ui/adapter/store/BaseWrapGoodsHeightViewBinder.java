/*
 * Base binder that remembers an image height for each URL and forces that height onto the icon of
 * holders that later bind the same URL. fitHeight either applies a cached height or, once an icon
 * has been measured, records its measured height. Holders are tracked in weak maps, so holders
 * that are no longer referenced can be collected.
 */
package com.welvetor.torrevia.ui.adapter.store;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.torrevia.core.utils.LogUtils;
import com.welvetor.torrevia.base.BaseRecyclerViewHolder;

import java.util.Collections;
import java.util.HashMap;
import java.util.Set;
import java.util.WeakHashMap;

import me.drakeet.multitype.ItemViewBinder;

public abstract class BaseWrapGoodsHeightViewBinder<T, VH extends RecyclerView.ViewHolder> extends ItemViewBinder<T, VH> {


    /**
     * Pixel heights keyed by image URL, shared by all holders of one binder instance. Only
     * positive values are applied.
     */
    HashMap<String,Integer> heightCache = new HashMap<>();
    /**
     * Last URL handed to each holder. put returns the previous one, so a URL's first bind to a
     * holder never caches.
     */
    private final WeakHashMap<BaseRecyclerViewHolder,String> measuredUrls = new WeakHashMap<>();
    /**
     * Holders whose height was forced from the cache. Their measured height reflects the cache
     * rather than the image, so they never feed it.
     */
    private final Set<BaseRecyclerViewHolder> sizedHolders = Collections.newSetFromMap(new WeakHashMap<BaseRecyclerViewHolder,Boolean>());

    protected void fitHeight(String imageUrl, BaseRecyclerViewHolder viewHolder) {
        try {
            if (TextUtils.isEmpty(imageUrl)) {
                return;
            }
            if(viewHolder.getIcon() == null) {
                return;
            }
            Integer imageTempHeight = heightCache.get(imageUrl);

            // Example: with URL U cached at 300, the icon's layout height becomes 300 and the
            // holder joins sizedHolders.
            if(imageTempHeight!=null && imageTempHeight>0){
                ViewGroup.LayoutParams layoutParams = viewHolder.getIcon().getLayoutParams();

                if(layoutParams!=null) {
                    layoutParams.height = imageTempHeight;
                    viewHolder.getIcon().setLayoutParams(layoutParams);
                    sizedHolders.add(viewHolder);
                }
            }else{
                String lastUrl = measuredUrls.put(viewHolder, imageUrl);
                int measuredHeight = viewHolder.getIcon().getMeasuredHeight();
                // The height is zero before layout, so nothing is cached until the icon has been
                // measured. A later bind of the same URL to the same unsized holder then stores it.
                if(measuredHeight>0 && imageUrl.equals(lastUrl) && !sizedHolders.contains(viewHolder)){
                    heightCache.put(imageUrl,measuredHeight);
                }
            }
        }catch (Exception e){
            LogUtils.dTag("wang", "fit height exception...");
            e.printStackTrace();
        }
    }



}
