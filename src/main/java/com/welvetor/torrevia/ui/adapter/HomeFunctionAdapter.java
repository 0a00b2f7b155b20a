/*
 * Binds a list of home-screen items to one row layout, chosen once per adapter by the int
 * viewType: either passed in, or inferred by the two-argument constructor from the first item's
 * text and picture URL. getView inflates or reuses the layout for that type and fills its text
 * fields. It then loads the icon through Glide when the row has a visible icon, and finally hands
 * the holder to updateCornerTips, which sets the corner badge views from the item's corner style.
 * Each type fills only the holder fields its layout has, and the badge code guards its views with
 * null checks, so types without badge views pass through it. setItems swaps the list without
 * notifying the list view.
 */
package com.welvetor.torrevia.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torrevia.core.ui.textview.RotateTextView;
import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.item.HomeFunctionItem;

import java.util.List;

public class HomeFunctionAdapter extends HasCornerAdapter {

    /**
     * Only the VIEW_NEW_PRODUCT branch reads this; the VIEW_FREE_PAY divider ignores it.
     */
    private boolean			showDivider = true;

	/**
	 * Fixed once construction ends. It stays 0 when the two-argument constructor gets a null or
	 * empty list, or a first item with neither text nor picture. 0 matches no constant, so getView
	 * uses its final fallback layout.
	 */
	private int	viewType;

    /**
     * Values getView compares against viewType; 10 has no constant, so a caller passing it gets
     * the fallback layout.
     */
    public static final int VIEW_NEW_PRODUCT 		= 2;		//首页内新手产品
    public static final int VIEW_NORMAL_PRODUCT 	= 3;		//首页内普通产品
    public static final int VIEW_NEW_SERVICE 		= 4;		//首页内新手服务
    public static final int VIEW_NEW_IMG_FEATURE 	= 5;		//首页内新手功能图片
    public static final int VIEW_SCROLL_ITEM        = 6;        //首页可滑动GridView Item
    public static final int VIEW_MULTIPLE_ROW       = 7;        //首页多行显示item
    public static final int VIEW_FREE_PAY 			= 8;		//支付方式
    public static final int VIEW_VERTICAL_LISTVIEW  = 9;        //垂直显示的配息收益产品

    public static final int VIEW_FIXED_FOUR_GRID 	= 11;		//通用模块
    public static final int VIEW_SINGLE_IAMGE       = 12;       //单图模块
    public static final int VIEW_IMAGE_TITLE_SUBTITLE   = 13;    //左图右文模块

    /**
     * Stored as the view tag by the branches that recycle rows. Which fields are non-null depends
     * on viewType, because each branch looks up only the views its layout has.
     */
    public final class ViewHolder {

        public  ImageView	iv_icon;
        public TextView 	txt_title;
        public TextView 	txt_tips;
        public TextView 	txt_desp;
        public TextView 	txt_value;
        public TextView 	corner_2;
        public TextView 	corner_3;
        public ImageView 	corner_1;
        public View 		corner_layout;
        public TextView 	corner_4;
        public View 		view_text;
        public TextView 	tv_hot_tip;
        public View         item_layout;
        public View         item_content_layout;
    }

    /**
     * Infers the type from the first item alone. No text but a picture gives VIEW_NEW_IMG_FEATURE;
     * text plus a picture gives VIEW_NEW_SERVICE; text without a picture gives VIEW_NEW_PRODUCT.
     * Later items are rendered with that same type, whatever their fields.
     */
    public HomeFunctionAdapter(Context context, List<HomeFunctionItem> items) {
		super(context, items);
        if (items != null && items.size() > 0) {
      		if (TextUtils.isEmpty(items.get(0).getTxt())) {
				if (!TextUtils.isEmpty(items.get(0).getPic_url())) {
					viewType = VIEW_NEW_IMG_FEATURE;
				}
      		} else {
      			if (!TextUtils.isEmpty(items.get(0).getPic_url())) {
      				viewType = VIEW_NEW_SERVICE;
      			} else {
      				viewType = VIEW_NEW_PRODUCT;
      			}
      		}
        }
    }
    
    /**
     * Takes the type as given, with no check against the constants.
     */
    public HomeFunctionAdapter(Context context, List<HomeFunctionItem> items , int viewType) {
    		super(context, items);
        this.viewType = viewType;
    }
    /**
     * Applies to rows bound after the call; nothing here triggers a redraw.
     */
    public void setShowDivider(boolean isShowDivider){
        showDivider = isShowDivider;
    }
    @Override
    public int getCount() {
        return homeFunctionItems.size();
    }

    /**
     * Replaces the list reference only and does not call notifyDataSetChanged, so rows already on
     * screen change only when the list view is refreshed by other means.
     */
    public void setItems(List<HomeFunctionItem> items) {
        homeFunctionItems = items;
    }
    
    @Override
    public Object getItem(int position) {
        return homeFunctionItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow an item when setItems reorders or replaces the
        // list.
        return position;
    }
    
    /**
     * Style "1" shows the image badge corner_1; "2" writes the value into corner_2; "3" with a
     * value, or "4", uses corner_3; "5" writes the value into corner_4. Anything else hides
     * corner_layout. Each shown badge hides the others sharing corner_layout, because a recycled
     * row may still show one.
     */
    private void updateCornerTips(ViewHolder holder, HomeFunctionItem functionItem) {
        if (holder == null || functionItem == null) {
            return;
        }
        if (holder.corner_4 != null) {
            // Reset first so that only style "5" leaves corner_4 visible on a recycled row.
            holder.corner_4.setVisibility(View.GONE);
        }

        if ("1".equals(functionItem.getCorner_style())) {
            // Style "1" with an id but no value returns without touching any other view, so a
            // recycled row keeps its previous badge state.
            if (!TextUtils.isEmpty(functionItem.getCorner_id())
                    && TextUtils.isEmpty(functionItem.getCorner_value())) {
                return;
            }

            if (holder.corner_layout != null) {
                holder.corner_layout.setVisibility(View.VISIBLE);
            }
            if (holder.corner_1 != null) {
                holder.corner_1.setVisibility(View.VISIBLE);
            }
            if (holder.corner_2 != null) {
                holder.corner_2.setVisibility(View.GONE);
            }
            if (holder.corner_3 != null) {
                holder.corner_3.setVisibility(View.GONE);
            }
        } else if ("2".equals(functionItem.getCorner_style())
                && !TextUtils.isEmpty(functionItem.getCorner_value())) {
            if (holder.corner_layout != null) {
                holder.corner_layout.setVisibility(View.VISIBLE);
            }
            if (holder.corner_2 != null) {
                holder.corner_2.setVisibility(View.VISIBLE);
                holder.corner_2.setText(functionItem.getCorner_value() == null ? "" : functionItem
                        .getCorner_value());
                // The cast requires corner_layout to sit inside a RelativeLayout. When
                // StringUtil.length of the value is 5 or more, the badge aligns to the parent's
                // right edge; shorter values align with the icon's left edge, shifted by
                // margin_m32. The rules are added to the view's existing params object, which is
                // then set back to apply them.
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) holder.corner_layout
                        .getLayoutParams();
                if (StringUtil.length(functionItem.getCorner_value()) >= 5) {
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else {
                    rlp.addRule(RelativeLayout.ALIGN_LEFT, R.id.s_icon);
                    rlp.leftMargin = (int) mContext.getResources().getDimension(R.dimen.margin_m32);
                }
                holder.corner_layout.setLayoutParams(rlp);
            }
            if (holder.corner_1 != null) {
                holder.corner_1.setVisibility(View.GONE);
            }
            if (holder.corner_3 != null) {
                holder.corner_3.setVisibility(View.GONE);
            }
        } else if (("3".equals(functionItem.getCorner_style()) 
        		&& !TextUtils.isEmpty(functionItem.getCorner_value()) 
        		|| "4".equals(functionItem.getCorner_style()))) {
            if (holder.corner_layout != null) {
                holder.corner_layout.setVisibility(View.VISIBLE);
            }
            if (holder.corner_3 != null) {
            		if (!TextUtils.isEmpty(functionItem.getCorner_value())) {
            			holder.corner_3.setVisibility(View.VISIBLE);
            			holder.corner_3.setText(functionItem.getCorner_value());
            		} else {
            			holder.corner_3.setVisibility(View.GONE);
            		}
            }
            if (holder.corner_1 != null) {
                holder.corner_1.setVisibility(View.GONE);
            }
            if (holder.corner_2 != null) {
                holder.corner_2.setVisibility(View.GONE);
            }
        } else if ("5".equals(functionItem.getCorner_style()) && !TextUtils.isEmpty(functionItem.getCorner_value()) ) {
            if (holder.corner_4 != null) {
                holder.corner_4.setText(functionItem.getCorner_value());
                holder.corner_4.setVisibility(View.VISIBLE);
            }
        } else {
            // Covers unknown or null styles, and styles "2", "3" and "5" whose value is empty.
            if (holder.corner_layout != null) {
                holder.corner_layout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
    	// Every branch below assigns holder, either creating it with a new view or reading it back
    	// from the view's tag.
    	ViewHolder holder = null;
    	HomeFunctionItem item = (HomeFunctionItem) getItem(position);


    	// The divider sits between items: it is hidden on the last position or when showDivider is
    	// false. It is looked up by id on each bind rather than kept in the holder.
    	if (viewType == VIEW_NEW_PRODUCT) {
            if (view == null) {
                holder = new ViewHolder();
                // Inflating with a null parent means the layout root's own layout_ attributes are
                // not applied. The branches that pass parent with false keep them.
                view = LayoutInflater.from(mContext)
                        .inflate(R.layout.item_new_feature, null);
                holder.view_text = view.findViewById(R.id.type_text);
                holder.txt_title = (TextView) view
                        .findViewById(R.id.feature_text);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
    		holder.txt_title.setText(item.getTxt() == null ? "" : item.getTxt());
            if (showDivider && position != homeFunctionItems.size() - 1) {
                view.findViewById(R.id.vertical_divider).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.vertical_divider).setVisibility(View.GONE);
            }
        } else if (viewType == VIEW_NORMAL_PRODUCT) {
        		if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext)
                        .inflate(R.layout.item_classic_product, null);
                holder.txt_title = (TextView) view
                        .findViewById(R.id.list_title);
                holder.txt_tips = (TextView) view
                        .findViewById(R.id.list_tips);
                holder.txt_desp = (TextView) view
                        .findViewById(R.id.list_desp);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.txt_title.setText(item.getName() == null ? "" : item.getName());
            // Hidden when there is no highlight text, so a recycled row does not show a stale tip.
            if (!TextUtils.isEmpty(item.getHighlight_txt())) {
                holder.txt_tips.setVisibility(View.VISIBLE);
                holder.txt_tips.setText(item.getHighlight_txt());
            } else {
                holder.txt_tips.setVisibility(View.GONE);
            }
            holder.txt_desp.setText(item.getDesc() == null ? "" : item.getDesc());
        } else if (viewType == VIEW_NEW_SERVICE || viewType == VIEW_MULTIPLE_ROW) {
            if (view == null) {
                holder = new ViewHolder();
                // Both types use the same ids and holder fields; only the layout resource differs,
                // and VIEW_MULTIPLE_ROW inflates against parent.
                if (viewType == VIEW_NEW_SERVICE) {
                    view = LayoutInflater.from(mContext).inflate(
                            R.layout.item_new_service, null);
                } else {
                    view = LayoutInflater.from(mContext).inflate(
                            R.layout.item_multi_row, parent, false);
                }
                holder.iv_icon = (ImageView) view
                        .findViewById(R.id.s_icon);
                holder.txt_title = (TextView) view
                        .findViewById(R.id.s_title);
                holder.corner_layout = view
                        .findViewById(R.id.corner_tips);
                holder.corner_1 = (ImageView) view
                        .findViewById(R.id.corner_type1);
                holder.corner_2 = (TextView) view
                        .findViewById(R.id.corner_type2);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.txt_title.setText(item.getTxt() == null ? "" : item.getTxt());
    	} else if (viewType == VIEW_NEW_IMG_FEATURE) {
    		// Only the icon is found here; the image loading after the branches fills it.
    		if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.item_img_in_grid, null);
                holder.iv_icon = (ImageView) view
                        .findViewById(R.id.h_icon);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
    	} else if (viewType == VIEW_SCROLL_ITEM){
    	    if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.item_horizontal_scroll, null);
                // The layout's corner_type3 view has to be a RotateTextView for this cast; it is
                // stored in the plain TextView field.
                holder.txt_title = (TextView) view.findViewById(R.id.s_1rd_line);
                holder.txt_desp = (TextView) view.findViewById(R.id.s_2nd_line);
                holder.tv_hot_tip = (TextView) view.findViewById(R.id.tv_hot_tip);
                holder.item_layout = view.findViewById(R.id.item_layout);
                holder.item_content_layout = view.findViewById(R.id.item_content_layout);
                holder.corner_layout = view
                        .findViewById(R.id.corner_tips);
                holder.corner_3 = (RotateTextView) view
                        .findViewById(R.id.corner_type3);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // An empty name leaves the title unchanged, so a reused view keeps its previous text.
            // A non-empty name is parsed as HTML, so markup in it becomes styling.
            if(!TextUtils.isEmpty(item.getName())){
                holder.txt_title.setText(Html.fromHtml(item.getName()));
            }
            holder.txt_desp.setText(item.getDesc() == null ? "" : item.getDesc());

            // Likewise written only when there is highlight text; an empty one leaves the old tip
            // in place.
            if(!TextUtils.isEmpty(item.getHighlight_txt())){
                holder.tv_hot_tip.setText(item.getHighlight_txt());
            }

            // Worked example: "#FF6600" gives mColor 0xFFFF6600, and after the replace
            // "#50FF6600", the same colour with alpha 0x50. An eight-digit "#AARRGGBB" parses the
            // first time but becomes ten digits after the replace, so parseColor throws and both
            // colours fall back to the highlight resources. A named colour such as "red" contains
            // no '#', so both values come out equal. When the colour string is empty, the title
            // colour is not set at all.
            if(!TextUtils.isEmpty(item.getColour())){
                int mColor = -1;
                int mPressedColor = -1;
                try{
                    mColor = Color.parseColor(item.getColour());
                    mPressedColor = Color.parseColor(item.getColour().replace("#", "#50"));
                }catch (IllegalArgumentException e){
                    e.printStackTrace();
                    mColor = mContext.getResources().getColor(R.color.highlight_text_color);
                    mPressedColor = mContext.getResources().getColor(R.color.highlight_text_color_alpha);
                }

                StateListDrawable bg = new StateListDrawable();
                ColorDrawable mPressedDrawable = new ColorDrawable(mPressedColor);
                bg.addState(new int[]{android.R.attr.state_pressed}, mPressedDrawable);
                ColorDrawable mDrawable = new ColorDrawable(mContext.getResources().getColor(R.color.list_normal_bg));
                bg.addState(new int[]{}, mDrawable);
                holder.txt_title.setTextColor(mColor);
                GradientDrawable gd = new GradientDrawable();
                gd.setStroke((int)Math.ceil(mContext.getResources().getDimension(R.dimen.common_size_s0_5)), mColor);
            }

        } else if (viewType == VIEW_FREE_PAY) {
        		if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.item_pic_title_desc, null);
                // vertical_divider is kept in view_text for this type. It is hidden on the last
                // row regardless of showDivider. txt_memo must be a RotateTextView for the cast
                // below.
                holder.view_text = view.findViewById(R.id.vertical_divider);
                holder.iv_icon = (ImageView) view.findViewById(R.id.icon);
                holder.txt_title = (TextView) view.findViewById(R.id.title);
                holder.corner_3 = (TextView) view.findViewById(R.id.corner_type3);
                holder.tv_hot_tip = (RotateTextView) view.findViewById(R.id.txt_memo);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.txt_title.setText(item.getTxt() == null ? "" : item.getTxt());
            // The memo tip is hidden when empty, so recycled rows drop an earlier memo.
            if (!TextUtils.isEmpty(item.getMemo())) {
            		holder.tv_hot_tip.setVisibility(View.VISIBLE);
            		holder.tv_hot_tip.setText(item.getMemo());
            } else {
            		holder.tv_hot_tip.setVisibility(View.GONE);
            } 
            holder.view_text.setVisibility(position == homeFunctionItems.size() - 1 ? View.GONE: View.VISIBLE);
            
    	} else if (viewType == VIEW_VERTICAL_LISTVIEW) {
    		if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.item_income_prd, null);
                holder.txt_value = (TextView) view.findViewById(R.id.txt_annualized_return_date);
                holder.tv_hot_tip = (TextView) view.findViewById(R.id.tv_extra_desc);
                holder.txt_desp = (TextView) view.findViewById(R.id.lable_return_date);
                holder.txt_title = (TextView) view.findViewById(R.id.txt_prd_name);
                holder.txt_tips = (TextView) view.findViewById(R.id.highlight_txt);
                holder.corner_4 = (TextView) view.findViewById(R.id.txt_selling_point);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Memo, title and detail are set to "" when empty, so recycled rows do not keep old
            // values.
            if (!TextUtils.isEmpty(item.getMemo())) {
            		holder.txt_desp.setText(item.getMemo());
            } else {
            		holder.txt_desp.setText("");
            }
            if (!TextUtils.isEmpty(item.getTitle())) {
	        		holder.txt_title.setText(item.getTitle());
	    		} else {
	        		holder.txt_title.setText("");
	    		}
            if (!TextUtils.isEmpty(item.getDetail())) {
	        		holder.txt_tips.setText(item.getDetail());
	    		} else {
	        		holder.txt_tips.setText("");
	    		}
            
            // A null txt throws a NullPointerException here. Only the number of '%' characters and
            // the positions of '.' decide the formatting below.
            String mainDesp = item.getTxt();
            int percentCount = 0;
            for (int i = 0; i < mainDesp.length(); i++) {
            		if (mainDesp.charAt(i) == '%') {
            			percentCount++;
            		}
            }
            
            // 年化收益或配息率最多有两个%, 要区分处理
            if (percentCount == 1) {
            		// One '%': the split puts the integer part in a large span and the rest in a
            		// small one, so "5.25%" shows big "5." and small "25%". With no dot, "6%"
            		// shows big "6" and small "%". The dot is escaped because split takes a
            		// regular expression.
            		String[] strArray = mainDesp.split("\\.");
	        		if (strArray.length >= 2) {
	        			holder.txt_value.setText(Html.fromHtml("<big>" + strArray[0] + ".</big><small>" + strArray[1] +"</small>"));
	        		} else {
	        			holder.txt_value.setText(Html.fromHtml("<big>" + mainDesp.substring(0, mainDesp.length() - 1) + "</big><small>%</small>"));
	        		}

            		// The unit is pixels, which matches the pixel value returned by getDimension.
            		holder.txt_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.margin_m28));
            		// These params come from txt_desp, and the cast needs its parent to be a
            		// LinearLayout. After the call both views share one params object, so
            		// txt_desp's margins are zeroed too.
            		LinearLayout.LayoutParams rlp = (LinearLayout.LayoutParams) holder.txt_desp.getLayoutParams();
            		rlp.setMargins(0, 0, 0, 0);
            		holder.txt_value.setLayoutParams(rlp);
            } else if (percentCount == 2) {
            		// Two '%' mark a range; the number of '.'-separated parts decides where the
            		// large and small spans fall.
            		String[] strArray = mainDesp.split("\\.");
            		switch (strArray.length) {
	            		// No dot, e.g. "4%~6%": first is 1, giving big "4", small "%", big "~6"
	            		// and small "%". The final '%' is cut off by length - 1 and added back as
	            		// a small span.
	            		case 1:
	    	            	int first = strArray[0].indexOf("%");
	    	            	holder.txt_value.setText(Html.fromHtml("<big>" + strArray[0].substring(0, first) + "</big><small>%</small><big>" + 
							strArray[0].substring(first + 1, strArray[0].length() - 1) + "</big><small>%</small>"));
	    	            break;
	            		// One dot. If it comes before the first '%', as in "4.5%~6%", the result
	            		// is big "4.", small "5%", big "~6", small "%". If it comes after, as in
	            		// "4%~6.5%", it is big "4", small "%", big "~6.", small "5%".
	            		case 2:
	            			int firstIndex = mainDesp.indexOf("%");
	    	            int secondIndex = mainDesp.indexOf(".");
	    	            int thirdIndex = strArray[1].indexOf("%");
	    	            holder.txt_value.setText(secondIndex < firstIndex ? 
	    	            		Html.fromHtml("<big>" + strArray[0] + ".</big><small>" + strArray[1].substring(0, thirdIndex + 1) +"</small>" +
		            					"<big>" + strArray[1].substring(thirdIndex + 1, strArray[1].length() - 1) + "</big><small>%</small>") :
			        			Html.fromHtml("<big>" + strArray[0].substring(0, firstIndex) + "</big><small>%</small><big>" + 
		    								strArray[0].substring(firstIndex + 1) + ".</big><small>" + strArray[1] +"</small>"));
	    	            break;
	            		// Two dots, e.g. "4.5%~6.5%": big "4.", small "5%", big "~6.", small "5%".
	            		// Strings of 13 or more characters switch to the smaller margin_m15 pixel
	            		// size; shorter ones keep whatever size the view already had.
	            		case 3:
	            			int index = strArray[1].indexOf("%");
	            			holder.txt_value.setText(Html.fromHtml("<big>" + strArray[0] + ".</big><small>" + strArray[1].substring(0, index + 1) +"</small>" +
		            					"<big>" + strArray[1].substring(index + 1) + ".</big><small>" + strArray[2] +"</small>"));
	            			if (mainDesp.length() >= 13) {
	            				holder.txt_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.margin_m15));
	            			}
	    	            break;
	    	            // Four or more parts leave txt_value unchanged, as does any '%' count
	    	            // other than 1 or 2.
	    	            default :
	            	}
            }
        } else if (viewType == VIEW_FIXED_FOUR_GRID) {
        		// This type and the next two inflate a new view on every call and set no tag, so
        		// the passed-in view is never reused.
        		holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_fixed_four_grid,parent, false);
            holder.iv_icon = (ImageView) view.findViewById(R.id.iv_image);
            holder.txt_title = (TextView) view.findViewById(R.id.tv_title);
            holder.txt_title.setText(item.getTxt() == null ? "" : item.getTxt());
        } else if (viewType == VIEW_SINGLE_IAMGE){
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_single_image, null);
            holder.iv_icon = (ImageView) view.findViewById(R.id.iv_image);
        } else if (viewType == VIEW_IMAGE_TITLE_SUBTITLE){
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_image_title_subtitle,parent, false);
            holder.iv_icon = (ImageView) view.findViewById(R.id.icon);
            holder.txt_title = (TextView) view.findViewById(R.id.tv_title);
            holder.txt_desp = (TextView) view.findViewById(R.id.tv_subtitle);
            holder.txt_title.setText(item.getTxt() == null ? "" : item.getTxt());
            holder.txt_desp.setText(item.getMemo() == null ? "" : item.getMemo());
        } else {
    		// Reached for any viewType without a branch, including 0 from the constructor. It
    		// renders the same icon-only layout as VIEW_NEW_IMG_FEATURE.
    		if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.item_img_in_grid, null);
                holder.iv_icon = (ImageView) view
                        .findViewById(R.id.h_icon);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
    	}
    	// Loads only when the layout has an icon and it is visible; every type then gets FIT_XY
    	// scaling.
    	if (holder != null && holder.iv_icon != null && holder.iv_icon.getVisibility() == View.VISIBLE) {
        holder.iv_icon.setScaleType(ImageView.ScaleType.FIT_XY);
        String photo_url = item.getPic_url();
        // A missing URL, or one not starting with "http" (a test that also admits "https"), is not
        // loaded. Only the two service types then show loading_icon, set as the background; other
        // types keep what the view already shows.
        if (TextUtils.isEmpty(photo_url) || !photo_url.startsWith("http")) {
            if (viewType == VIEW_NEW_SERVICE || viewType == VIEW_MULTIPLE_ROW) {
                holder.iv_icon.setScaleType(ImageView.ScaleType.FIT_XY);
                holder.iv_icon.setBackgroundResource(R.drawable.loading_icon);
            }
        } else {
            // For the service types Glide shows loading_icon while loading and on failure; other
            // types have no placeholder.
            if (viewType == VIEW_NEW_SERVICE || viewType == VIEW_MULTIPLE_ROW){
				Glide.with(mContext)
				.load(photo_url).apply(new RequestOptions()
					.placeholder(R.drawable.loading_icon)
					.error(R.drawable.loading_icon)).into(holder.iv_icon);
            } else {
            		Glide.with(mContext)
				.load(photo_url).into(holder.iv_icon);
            }
        }
    	}
        // Runs for every type; holders lacking the badge views pass through its null checks
        // without effect on them.
        updateCornerTips(holder, (HomeFunctionItem) getItem(position));
        return view;
    }
}
