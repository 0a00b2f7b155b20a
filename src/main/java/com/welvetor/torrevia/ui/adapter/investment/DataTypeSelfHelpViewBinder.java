/*
 * Renders a title row over a list of product rows, where each row shows a rate, a term, a button
 * caption, a count, and optional blue and red tags. On every bind, onBindViewHolder builds a new
 * SelfHelpPrdAdapter over the wrapper's item list and installs an item-click listener that sends
 * the clicked item's URL to the dispatcher. The adapter's getView inflates a new row or reuses an
 * old one. It then maps each ModuleItem field to a text view and decides which tag areas stay
 * visible.
 */
package com.welvetor.torrevia.ui.adapter.investment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.welvetor.torrevia.ui.view.ListViewForScrollView;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.item.ModuleItem;
import com.welvetor.torrevia.entity.item.ModuleItemWrapper;
import com.welvetor.torrevia.ui.view.ModuleTitleView;
import com.welvetor.torrevia.utils.AppFunctionDispatch;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class DataTypeSelfHelpViewBinder extends ItemViewBinder<ModuleItemWrapper, DataTypeSelfHelpViewBinder.ViewHolder> {

    /**
     * This field is set in onCreateViewHolder and shared by all holders of this binder. The list's
     * click listener reads it when the click happens.
     */
    private AppFunctionDispatch dispatcher;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        dispatcher = new AppFunctionDispatch(parent.getContext());
        View root = inflater.inflate(R.layout.include_investment_prd, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final ModuleItemWrapper item) {
        holder.titleView.setTitle(item.getTitle(), item.getDetail(), item.getUrl());

        holder.scrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same wrapper list the adapter displays, so tapping row
                // n opens item n's URL.
                dispatcher.gotoUrl(item.getItems().get(position).getUrl(), null);
            }
        });

        // A new adapter on each bind means a recycled holder shows only the current wrapper's
        // rows.
        SelfHelpPrdAdapter adapter = new SelfHelpPrdAdapter(item.getItems());
        holder.scrollView.setAdapter(adapter);
    }

    @Override
    protected long getItemId(@NonNull ModuleItemWrapper item) {
        if (!TextUtils.isEmpty(item.getType())) {
            return Long.parseLong(item.getType());
        } else {
            return super.getItemId(item);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ModuleTitleView titleView;
        ListViewForScrollView scrollView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = (ModuleTitleView) itemView.findViewById(R.id.header_view);
            scrollView = (ListViewForScrollView) itemView.findViewById(R.id.list_prd);
        }
    }


    class SelfHelpPrdAdapter extends BaseAdapter {

        private List<ModuleItem> items;

        public SelfHelpPrdAdapter(List<ModuleItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the list stays empty instead of failing.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for a null or empty list. Otherwise the position must be in range for
            // get.
            return items == null || items.size() == 0 ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row inflates its layout and stores its views in a holder set as the row's tag.
            // A recycled row takes that holder back from the tag, so findViewById runs only once
            // per inflated row.
            SelfHelpViewHolder vh;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_investment_self_help, parent, false);
                vh = new SelfHelpViewHolder();
                convertView.setTag(vh);

                vh.rateText = (TextView) convertView.findViewById(R.id.tv_rate);
                vh.rateLabel = (TextView) convertView.findViewById(R.id.tv_rate_label);
                vh.dayText = (TextView) convertView.findViewById(R.id.tv_day);
                vh.dayLabel = (TextView) convertView.findViewById(R.id.tv_day_label);
                vh.buttonText = (TextView) convertView.findViewById(R.id.tv_btn);

                vh.countText = (TextView) convertView.findViewById(R.id.tv_count);
                vh.blueTagText = (TextView) convertView.findViewById(R.id.tv_blue_tag);
                vh.redTagLayout = (LinearLayout) convertView.findViewById(R.id.ll_red_tag);
                vh.tagView = convertView.findViewById(R.id.ll_tag);

                vh.space = (Space) convertView.findViewById(R.id.space);
            } else {
                vh = (SelfHelpViewHolder) convertView.getTag();
            }

            ModuleItem item = items.get(position);

            // Each text is written with its field, or cleared when the field is empty, so a
            // recycled row never keeps the previous row's text.
            if (!TextUtils.isEmpty(item.getName())) {
                Context context = vh.rateText.getContext();
                // A name containing a hyphen, such as "6.5-8.0", is drawn in the smaller f20 size
                // with the spacer shown. A name like "7.2" uses the larger f28 size and hides the
                // spacer. getDimension returns pixels, and COMPLEX_UNIT_PX applies them without
                // scaling them again.
                if (item.getName().contains("-")) {
                    vh.rateText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            context.getResources().getDimension(R.dimen.text_font_size_f20));
                    vh.space.setVisibility(View.VISIBLE);
                } else {
                    vh.rateText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            context.getResources().getDimension(R.dimen.text_font_size_f28));
                    vh.space.setVisibility(View.GONE);
                }

                vh.rateText.setText(item.getName());
            } else {
                vh.rateText.setText("");
            }

            if (!TextUtils.isEmpty(item.getDesc())) {
                vh.rateLabel.setText(item.getDesc());
            } else {
                vh.rateLabel.setText("");
            }

            if (!TextUtils.isEmpty(item.getDetail())) {
                vh.dayText.setText(item.getDetail());
            } else {
                vh.dayText.setText("");
            }

            if (!TextUtils.isEmpty(item.getTitle())) {
                vh.dayLabel.setText(item.getTitle());
            } else {
                vh.dayLabel.setText("");
            }

            if (!TextUtils.isEmpty(item.getText())) {
                vh.buttonText.setText(item.getText());
            } else {
                vh.buttonText.setText("");
            }

            // When there is no badge text the blue tag is hidden rather than cleared. The tag-area
            // check below relies on that visibility.
            if (!TextUtils.isEmpty(item.getBadgeText())) {
                vh.blueTagText.setText(item.getBadgeText());
                vh.blueTagText.setVisibility(View.VISIBLE);
            } else {
                vh.blueTagText.setVisibility(View.GONE);
            }

            // The first badge goes to the count text, and each later non-empty badge becomes a red
            // tag. For badges ["3", "New", "", "Hot"] the count shows 3 and two tags, New and Hot,
            // are added; the empty string is skipped.
            if (item.getBadges() != null && item.getBadges().size() > 0) {
                vh.countText.setText(item.getBadges().get(0));

                // Removes the tags this recycled row showed for its previous item before adding
                // this item's tags.
                vh.redTagLayout.removeAllViews();
                for (int i = 1; i < item.getBadges().size(); i++) {
                    if (!TextUtils.isEmpty(item.getBadges().get(i))) {
                        TextView tag = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.include_investment_self_help_tag_item, vh.redTagLayout, false);
                        tag.setText(item.getBadges().get(i));
                        vh.redTagLayout.addView(tag);
                    }
                }

                // If there was only one badge, or every later badge was empty, no tag was added
                // and the red area is hidden.
                if (vh.redTagLayout.getChildCount() > 0) {
                    vh.redTagLayout.setVisibility(View.VISIBLE);
                } else {
                    vh.redTagLayout.setVisibility(View.GONE);
                }
            } else {
                vh.redTagLayout.setVisibility(View.GONE);
            }

            // The outer tag area is hidden only when both the red tags and the blue tag are
            // hidden, so an empty strip never shows. This check must come after both visibilities
            // are set above.
            if (vh.redTagLayout.getVisibility() == View.GONE && vh.blueTagText.getVisibility() == View.GONE) {
                vh.tagView.setVisibility(View.GONE);
            } else {
                vh.tagView.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        /**
         * Holds the row's views and is stored as the row's tag, so getView looks them up only once
         * per inflated row.
         */
        class SelfHelpViewHolder {
            public TextView rateText;
            public TextView rateLabel;
            public TextView dayText;
            public TextView dayLabel;
            public TextView buttonText;

            public TextView countText;
            public TextView blueTagText;
            public LinearLayout redTagLayout;
            public View tagView;

            public Space space;
        }

    }
}
