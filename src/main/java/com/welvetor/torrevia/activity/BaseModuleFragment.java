/*
 * Builds home-page section views from server-supplied HomeModule data and keeps a registry of the
 * adapters that draw corner badges. The view builders attach click handlers that call
 * appFunc.gotoUrl, and createIncomeView and setupMultiRowGridView also register their adapters
 * through addCornerAdapter. getCornerRequest then gathers every item with a non-empty corner id
 * across the wrappers and posts one request for them. initCorner hands the returned items, keyed
 * by corner id, to each adapter registered at that moment, so the views must be built before
 * corners arrive. clearAdapters empties the registry.
 */
package com.welvetor.torrevia.activity;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.product.BaseFragment;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.req.GetCornerReqObj;
import com.welvetor.torrevia.ui.adapter.HasCornerAdapter;
import com.welvetor.torrevia.ui.adapter.HomeFunctionAdapter;
import com.welvetor.torrevia.ui.adapter.ProductAdapter;
import com.welvetor.torrevia.entity.item.HomeFunctionItem;
import com.welvetor.torrevia.entity.item.HomeItemWrapper;
import com.welvetor.torrevia.entity.item.HomeModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseModuleFragment extends BaseFragment {
	
	protected static final String TYPE_ITEM_THREE = "23";
	
	protected static final String INCOME_PRD_LIST = "102"; 
	
	protected static final String TYPE_GRID_FOUR = "21";
	
	protected static final String TYPE_SINGLE_IMG = "22";

	protected static final String TYPE_DYNAMIC_GRIDVIEW = "3";
	
	protected static final String TYPE_LIST_PRODUCT = "26";
	
	protected static final String TYPE_HGRID_FOUR = "24";
	
	protected static final String TYPE_GRID_MULTI_PAGE = "25";
	
	/**
	 * Filled by the view builders and emptied by clearAdapters; nothing prevents duplicates, so an
	 * adapter added twice is updated twice.
	 */
	private List<HasCornerAdapter> mCornerAdapterList = new ArrayList<>();
	
	protected void addCornerAdapter(HasCornerAdapter adapter){
		mCornerAdapterList.add(adapter);
	}
	
	protected void clearAdapters(){
		if(mCornerAdapterList.size() > 0){
			mCornerAdapterList.clear();
		}
	}
	
	/**
	 * Passes the corner data, keyed by corner id, to all registered adapters.
	 * @param desc items carrying corner data
	 */
	protected void initCorner(List<HomeFunctionItem> desc){
		// A later item with the same corner id replaces an earlier one, so each id maps to the
		// last item seen. An empty list sends an empty map to every adapter.
		Map<String, HomeFunctionItem> map = new HashMap<>();
		for (HomeFunctionItem temp : desc) {
			map.put(temp.getCorner_id(), temp);
		}
		
		if (mCornerAdapterList != null && mCornerAdapterList.size() > 0) {
			for (HasCornerAdapter temp : mCornerAdapterList) {
				temp.updateCorners(map);
			}
		}
	}
	
	/**
	 * Walks wrappers, then their modules, then each module's items in order, skipping null or
	 * empty lists at every level. It keeps only items whose corner id is non-empty and returns an
	 * empty list, never null, when none qualify.
	 */
	private List<HomeFunctionItem> collectCornerIds(List<HomeItemWrapper> wrappers){
		List<HomeFunctionItem> resultDesc = new ArrayList<>();
		if (wrappers != null && wrappers.size() > 0) {
			for (int i = 0; i < wrappers.size(); i++){
				HomeItemWrapper wrapper = wrappers.get(i);
				List<HomeModule> module = wrapper.getData();
				if(module != null && module.size() > 0){
					for (int j = 0; j < module.size(); j++){
						List<HomeFunctionItem> desc = module.get(j).getDesc();
						if(desc != null && desc.size() > 0){
							for (int k = 0; k < desc.size(); k++){
								HomeFunctionItem temp = desc.get(k);
								if(!TextUtils.isEmpty(temp.getCorner_id())){
									resultDesc.add(temp);
								}
							}
						}
					}
				}
			}
		}
		return resultDesc;
	}
	
	protected void getCornerRequest(String tag, List<HomeItemWrapper> wrappers, boolean isDynamic){
		CacheDataLoader loader = new CacheDataLoader(tag, this);
		
		// No request is sent when no item carries a corner id.
		List<HomeFunctionItem> desc = collectCornerIds(wrappers);
		if(desc != null && desc.size() > 0){
			GetCornerReqObj request = new GetCornerReqObj();
			request.setCmd(HttpTagDispatch.HttpTag.GET_HOME_CORNERS);
			// Ids keep the collection order and may repeat when several items share a corner id.
			List<String> ids = new ArrayList<>();
			for (int l = 0; l < desc.size(); l++){
				ids.add(desc.get(l).getCorner_id());
			}
			request.setCorner_id(ids);
			HttpDataRequest dataRequest = HttpReqFactory.getInstance().post(request, getContext());
			// The flag only changes the first argument passed to loadData, 3 instead of 2.
			if(isDynamic){
				loader.loadData(3, dataRequest);
			}else{
				loader.loadData(2, dataRequest);
			}
		}
	}
	
	protected View createCommonHeader(final HomeModule module, ListView list){
		// Inflated against the list without attaching, so the list's layout params apply when it
		// is later added as a header.
		final View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_prd_list_new, list, false);
		final TextView section_name = (TextView) header.findViewById(R.id.tv_title);
		final TextView section_desp = (TextView) header.findViewById(R.id.tv_subtitle);
		
		if(!TextUtils.isEmpty(module.getTitle())){
			section_name.setText(Html.fromHtml("<strong>" + module.getTitle() + "</strong>"));
		}
		
		if(!TextUtils.isEmpty(module.getMore_txt())){
			section_desp.setText(module.getMore_txt());
		}
		
		View frame = header.findViewById(R.id.img_panel);
		// The prefix test also admits "https" URLs. Without a usable URL the whole image panel is
		// hidden. An empty title or subtitle leaves the layout's own text in place.
		if(!TextUtils.isEmpty(module.getPic_url()) && module.getPic_url().startsWith("http")){
			ImageView icon = (ImageView) header.findViewById(R.id.image_prd_pic);
			icon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					appFunc.gotoUrl(module.getAct_url());
				}
			});
			icon.setScaleType(ImageView.ScaleType.FIT_XY);
			
			Glide.with(this).load(module.getPic_url()) 
				.apply(new RequestOptions())
			    .into(icon);
		}else{
			frame.setVisibility(View.GONE);
		}
		return header;
	}
	
	protected View createIncomeView(HomeItemWrapper wrapper, final String pageTag){
		// Only the first module of the wrapper is used, and an empty data list throws here.
		final HomeModule module = wrapper.getData().get(0);
		final List<HomeFunctionItem> desc = module.getDesc();
		final ProductAdapter adapter = new ProductAdapter(getContext(), desc);
		final ListView mListView = (ListView) LayoutInflater.from(getActivity()).inflate(R.layout.view_prd_list_listview, null);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position counts header rows, so the item is read through the list's wrapping
				// adapter rather than from desc. That adapter returns null for a header or footer
				// added without data, and the null check skips those clicks.
				HomeFunctionItem item = (HomeFunctionItem) parent.getAdapter().getItem(position);
				if (item != null) {
					appFunc.gotoUrl(item.getAct_url(), null, pageTag, view);
				}
			}
		});
		addCornerAdapter(adapter);
		
		// The header and footer are added before setAdapter, which older Android versions require.
		if(!TextUtils.isEmpty(module.getTitle())){
			mListView.addHeaderView(createCommonHeader(module, mListView));
		}
			
		if(!TextUtils.isEmpty(module.getDetail())){
			View footer = LayoutInflater.from(getActivity()).inflate(R.layout.footer_prd_list_child_item, mListView, false);
			footer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					appFunc.gotoUrl(module.getDetail_url(), null, pageTag, v);
				}
			});
			
			TextView detail = (TextView) footer.findViewById(R.id.tv_show_more);
			detail.setText(module.getDetail());
			mListView.addFooterView(footer);
		}
		
		mListView.setAdapter(adapter);
		return mListView;
	}
	
	protected View setupMultiRowGridView(List<HomeModule> modules) {
		// Merges the items of all modules into one grid. The column count comes from the first
		// module with a non-empty list, e.g. modules with 4 and 3 items give 7 items in 4 columns.
		final List<HomeFunctionItem> megedDesc = new ArrayList<HomeFunctionItem>();
		int column = 0;
		for (int i = 0; i < modules.size(); i++) {
			List<HomeFunctionItem> desc = modules.get(i).getDesc();
			if (desc != null && desc.size() > 0) {
				megedDesc.addAll(desc);
				if (column == 0) {
					column = desc.size();
				}
			}
		}
		View view = LayoutInflater.from(getContext()).inflate(R.layout.section_new_product, null);
		// The header always comes from the first module, so an empty module list throws here.
		loadHeader(modules.get(0), view);
		
		GridView gridView = (GridView) view.findViewById(R.id.new_feature_area);
		if (megedDesc != null && megedDesc.size() > 0) {
			gridView.setNumColumns(column);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView.getLayoutParams();
			// Resources are read only while the fragment is attached. The height is the h75
			// dimension times the row count, e.g. 7 items in 4 columns give 2 rows, so twice that
			// dimension.
			if(isAdded()){
				float height = getResources().getDimension(R.dimen.common_height_h75);
				params.height = (int) (height * getRowNum(megedDesc.size(), column));
			}else{
				params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			}
			gridView.requestLayout();
			
			HomeFunctionAdapter adapter = new HomeFunctionAdapter(getContext(), megedDesc, 7);
			adapter.setShowDivider(false);
			addCornerAdapter(adapter);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// && binds tighter than ||, so style "1" is cleared whatever the corner id,
					// while style "2" is cleared only with a non-empty corner id. The badge is
					// blanked and redrawn before the page opens.
					if ("1".equals(megedDesc.get(position).getCorner_style()) ||
							"2".equals(megedDesc.get(position).getCorner_style()) && !TextUtils.isEmpty(megedDesc.get(position).getCorner_id())) {
						megedDesc.get(position).setCorner_style("");
						megedDesc.get(position).setCorner_value("");
						((HomeFunctionAdapter) parent.getAdapter()).notifyDataSetChanged();
					}
					appFunc.gotoUrl(megedDesc.get(position).getAct_url(), null, getString(R.string.index),view);
				}
			});
		}
		return view;
	}

	protected void loadHeader(final HomeModule module, View view) {
		View sectionTitle = view.findViewById(R.id.section_title);
		View arrow = view.findViewById(R.id.right_arrow);
		// Without a title the whole section title is hidden and the description text is never set.
		if (!TextUtils.isEmpty(module.getTitle())) {
			TextView sectionName = (TextView) sectionTitle.findViewById(R.id.section_name);
			TextView secitonDesp = (TextView) sectionTitle.findViewById(R.id.section_desp);
			sectionName.setText(module.getTitle());
			secitonDesp.setText(module.getMore_txt());
			
			if (!TextUtils.isEmpty(module.getAct_url())) {
				sectionTitle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						appFunc.gotoUrl(module.getAct_url(), null, getString(R.string.index),v);
					}
				});
			} else {
				// With no action URL the arrow is hidden and the description moves to the right
				// edge the arrow occupied.
				arrow.setVisibility(View.GONE);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) secitonDesp.getLayoutParams();
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
		} else {
			sectionTitle.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the ceiling of datasize over colnum when there is more than one row, e.g. 7 and 4
	 * give 1 remainder 3, so 2 rows. Any datasize up to colnum, including 0, gives 1, so a zero
	 * colnum fails only when datasize is positive.
	 */
	protected int getRowNum(int datasize, int colnum) {
		int rownum = 1;
		if (datasize > colnum) {
			rownum = datasize / colnum;
			int extra = datasize % colnum;
			if (extra > 0) {
				rownum++;
			}
		}
		return rownum;
	}
}
