/*
 * Binds a StoreListEntity as an auto-playing image carousel. Each bind sets the pager's page
 * indicator and timing, converts the entity's items to ImgRes through the inherited
 * convertToImgRes, and builds a RoundImageLoopAdapter over them. It then passes the same list and
 * the pager to the inherited fitXYWraper. The indicator and adapter are rebuilt on every bind, so
 * a recycled holder keeps nothing from its last item.
 */
package com.welvetor.torrevia.ui.adapter.store;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrevia.core.ui.rollviewpager.RollPagerView;
import com.torrevia.core.ui.rollviewpager.hintview.IconHintView;
import com.torrevia.core.utils.MobileUtil;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.base.BaseWrapHeightItemViewBinder;
import com.welvetor.torrevia.entity.item.StoreListEntity;
import com.welvetor.torrevia.entity.pojo.ImgRes;

import java.util.List;

public class DataType107ViewBinder extends
        BaseWrapHeightItemViewBinder<StoreListEntity, DataType107ViewBinder.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {
        RollPagerView rollPagerView;

        public ViewHolder(View view) {
            super(view);
            rollPagerView = (RollPagerView) view.findViewById(R.id.slide_head);
        }

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                            @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.item_store_301, parent,
                false);

        return new ViewHolder(rootView);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder,
                                    @NonNull StoreListEntity data) {

        Context context = holder.rollPagerView.getContext();

        // The indicator uses one drawable for the current page and one for the others, with 12 dp
        // converted to pixels for this device as its last argument.
        holder.rollPagerView.setHintView(new IconHintView(context,
                R.drawable.page_now_circle, R.drawable.page_circle,
                MobileUtil.dpToPx(context, 12)));
        // Times are in milliseconds: the page changes every 3000 ms and each slide animates for
        // 500 ms.
        holder.rollPagerView.setPlayDelay(3000);
        holder.rollPagerView.setAnimationDurtion(500);

        List<ImgRes> imgReses = convertToImgRes(data.getItems());
        RoundImageLoopAdapter loopAdapter = new RoundImageLoopAdapter(context,
                holder.rollPagerView, imgReses, "store");
        holder.rollPagerView.setAdapter(loopAdapter);

        // Runs after the adapter is attached, with the same list the adapter shows.
        fitXYWraper(imgReses, holder.rollPagerView);

    }

}
