/*
 * Binds a module wrapper to an item made of a title header and an auto-playing image carousel. The
 * header takes the wrapper's title, detail and url. The carousel is filled from the wrapper's
 * items: they are converted with the inherited convertToImgRes, shown through a
 * DynamicImageLoopAdapter, and the same list is then passed to the inherited fitXYWraper.
 */
package com.welvetor.torrevia.ui.adapter.investment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrevia.core.ui.rollviewpager.RollPagerView;
import com.torrevia.core.ui.rollviewpager.hintview.IconHintView;
import com.torrevia.core.utils.MobileUtil;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.base.BaseWrapHeightItemViewBinder;
import com.welvetor.torrevia.entity.item.ModuleItemWrapper;
import com.welvetor.torrevia.entity.pojo.ImgRes;
import com.welvetor.torrevia.ui.adapter.DynamicImageLoopAdapter;
import com.welvetor.torrevia.ui.view.ModuleTitleView;

import java.util.List;

public class DataTypeBodyBannerViewBinder extends
        BaseWrapHeightItemViewBinder<ModuleItemWrapper, DataTypeBodyBannerViewBinder.ViewHolder> {

    /**
     * Finds the header and carousel views once per inflated row, so each bind reuses them without
     * searching the view tree.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ModuleTitleView titleView;
        RollPagerView rollPagerView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = (ModuleTitleView) itemView.findViewById(R.id.header_view);
            rollPagerView = (RollPagerView) itemView.findViewById(R.id.banner_body);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.include_investment_body_banner, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ModuleItemWrapper item) {
        // The context comes from the header view, so it is the context the row layout was inflated
        // with.
        Context context = holder.titleView.getContext();
        holder.titleView.setTitle(item.getTitle(), item.getDetail(), item.getUrl());
        // A new hint view is installed on every bind and replaces the one left by the holder's
        // previous item. Its size argument is 12dp converted to pixels for the device density.
        holder.rollPagerView.setHintView(new IconHintView(context, R.drawable.page_now_circle_white
                , R.drawable.page_now_circle_white_transparent, MobileUtil.dpToPx(context, 12)));
        holder.rollPagerView.setPlayDelay(3000);
        holder.rollPagerView.setAnimationDurtion(500);


        // The converted list is built once and shared by the adapter and by fitXYWraper.
        // fitXYWraper runs only after the adapter has been set.
        List<ImgRes> imgRes = convertToImgRes(item.getItems());
        // Each bind creates a new adapter, so a recycled holder drops the previous item's images.
        // The prdlist string is handed to the adapter along with the images.
        DynamicImageLoopAdapter imageLoopAdapter = new DynamicImageLoopAdapter(context, holder.rollPagerView, imgRes,
                context.getString(R.string.prdlist));
        holder.rollPagerView.setAdapter(imageLoopAdapter);
        fitXYWraper(imgRes, holder.rollPagerView);
    }

    /**
     * A numeric type becomes a stable id, e.g. type "12" gives id 12. A non-numeric type makes
     * Long.parseLong throw NumberFormatException. An empty or null type falls back to the
     * superclass id.
     */
    @Override
    protected long getItemId(@NonNull ModuleItemWrapper item) {
        if (!TextUtils.isEmpty(item.getType())) {
            return Long.parseLong(item.getType());
        } else {
            return super.getItemId(item);
        }
    }
}
