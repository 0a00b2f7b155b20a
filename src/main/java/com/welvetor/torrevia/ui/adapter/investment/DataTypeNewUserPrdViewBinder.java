/*
 * Binds a module wrapper to a single featured product card. The header is filled from the wrapper,
 * and only the first of its items fills the card's texts and join button. Some texts go through
 * buildHighlightedText, which puts a TextAppearanceSpan on every regex match so that digits or
 * number ranges take a separate style. The dispatcher created in onCreateViewHolder is the one the
 * join button's listener uses to open the item's url.
 */
package com.welvetor.torrevia.ui.adapter.investment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.item.ModuleItem;
import com.welvetor.torrevia.entity.item.ModuleItemWrapper;
import com.welvetor.torrevia.ui.view.ModuleTitleView;
import com.welvetor.torrevia.utils.AppFunctionDispatch;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.drakeet.multitype.ItemViewBinder;

public class DataTypeNewUserPrdViewBinder extends ItemViewBinder<ModuleItemWrapper, DataTypeNewUserPrdViewBinder.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {
        ModuleTitleView titleView;
        TextView title;
        TextView rate;
        TextView rateTips;
        TextView deadline;
        TextView deadlineLabel;
        TextView maxAmount;
        TextView maxAmountLabel;
        TextView titleTag;
        Button btnJoin;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = (ModuleTitleView) itemView.findViewById(R.id.header_view);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            rate = (TextView) itemView.findViewById(R.id.tv_rate);
            rateTips = (TextView) itemView.findViewById(R.id.tv_rate_tips);
            deadline = (TextView) itemView.findViewById(R.id.tv_deadline);
            deadlineLabel = (TextView) itemView.findViewById(R.id.tv_deadline_label);
            maxAmount = (TextView) itemView.findViewById(R.id.tv_max_amount);
            maxAmountLabel = (TextView) itemView.findViewById(R.id.tv_max_amount_label);
            titleTag = (TextView) itemView.findViewById(R.id.tv_title_tag);
            btnJoin = (Button) itemView.findViewById(R.id.btn_join);
        }
    }


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The dispatcher is rebuilt from the parent's context for each new holder. It is held in
        // one field that all holders of this binder share.
        appFunctionDispatch = new AppFunctionDispatch(parent.getContext());
        View view = inflater.inflate(R.layout.include_investment_new_user_prd, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ModuleItemWrapper item) {
        final List<ModuleItem> items = item.getItems();

        holder.titleView.setTitle(item.getTitle(), item.getDetail(), item.getUrl());

        // With a null or empty item list, only the header is bound. The card's texts and the
        // button's listener keep whatever they already held.
        if(items != null && items.size() > 0) {
            // Only the first item is read; any later items are ignored.
            final ModuleItem moduleItem = items.get(0);
            // Each text is written only when its value is non-empty. An empty value leaves the
            // view's current text in place, whether that came from the layout or from an earlier
            // bind.
            if(!TextUtils.isEmpty(moduleItem.getText())){
                // The title styles number ranges with SpecialTextAppearance, e.g. "3-6 months"
                // gets a single span over "3-6".
                SpannableString titleItem = buildHighlightedText(moduleItem.getText(),holder.title.getContext(),R.style.SpecialTextAppearance,numberRangePattern());
                holder.title.setText(titleItem);
            }

            if (!TextUtils.isEmpty(moduleItem.getDesc())) {
                holder.rate.setText(moduleItem.getDesc());
            }

            if (!TextUtils.isEmpty(moduleItem.getName())) {
                holder.rateTips.setText(moduleItem.getName());
            }

            if (!TextUtils.isEmpty(moduleItem.getDetail())) {
                // Every digit of the detail gets its own NumberTextAppearance span, e.g. "12
                // months" gets one span over "1" and another over "2".
                SpannableString deadlineNumber = buildHighlightedText(moduleItem.getDetail(),holder.deadline.getContext(),R.style.NumberTextAppearance,digitPattern());
                holder.deadline.setText(deadlineNumber);
            }

            if (!TextUtils.isEmpty(moduleItem.getTitle())) {
                holder.deadlineLabel.setText(moduleItem.getTitle());

            }

            if (!TextUtils.isEmpty(moduleItem.getOther())) {
                // The amount text is styled the same way, one span per digit.
                SpannableString amountNumber = buildHighlightedText(moduleItem.getOther(),holder.maxAmount.getContext(),R.style.NumberTextAppearance,digitPattern());
                holder.maxAmount.setText(amountNumber);

            }

            if (!TextUtils.isEmpty(moduleItem.getMore())) {
                holder.maxAmountLabel.setText(moduleItem.getMore());
            }

            if (!TextUtils.isEmpty(moduleItem.getBadgeText())) {
                holder.titleTag.setText(moduleItem.getBadgeText());
            }

            if (!TextUtils.isEmpty(moduleItem.getReserve())) {
                holder.btnJoin.setText(moduleItem.getReserve());
            }

            // The listener captures this bind's first item, so the button opens the url of the
            // item most recently bound to the holder.
            holder.btnJoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    appFunctionDispatch.gotoUrl(moduleItem.getUrl());
                }
            });

        }

    }


    @Override
    protected long getItemId(@NonNull ModuleItemWrapper item) {
        if (!TextUtils.isEmpty(item.getType())) {
            return Long.parseLong(item.getType());
        } else {
            return super.getItemId(item);
        }
    }

    /**
     * This field is shared by all holders and set in onCreateViewHolder, so it exists before any
     * join button can be clicked.
     */
    private AppFunctionDispatch appFunctionDispatch;

    /**
     * Scans the text left to right and styles each match from its start to start plus match
     * length. A new TextAppearanceSpan is made for each match because one span object can cover
     * only one range. SPAN_INCLUSIVE_INCLUSIVE lets text inserted at either edge of a match take
     * the style too.
     */
    private SpannableString buildHighlightedText(String text,Context context,int style, Pattern pattern) {
        SpannableString spannableString = new SpannableString(text);
        Matcher matcher = pattern.matcher(spannableString);

        while (matcher.find()) {
            final String specialString = matcher.group();
            final int start = matcher.start();
            spannableString.setSpan(new TextAppearanceSpan(context, style), start, start + specialString.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Matches a single digit, so a run of digits is styled one digit at a time.
     */
    private Pattern digitPattern() {
        return Pattern.compile("\\d");
    }


    /**
     * Matches digits, then one character that is a digit or a non-word character, then more
     * digits. "3-6" and "8.5" match as wholes, and any run of three or more digits such as "100"
     * also matches. A lone "12" does not match.
     */
    private Pattern numberRangePattern() {
        return Pattern.compile("\\d+[\\W || \\d]\\d+");
    }


}
