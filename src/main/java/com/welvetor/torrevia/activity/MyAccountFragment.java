package com.welvetor.torrevia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.balance.Balance;
import com.welvetor.torrevia.activity.card.CardIndex;
import com.welvetor.torrevia.activity.cashmgr.MyBankCard;
import com.welvetor.torrevia.activity.mine.IdentityInfo;
import com.welvetor.torrevia.activity.mine.MyAccount;
import com.welvetor.torrevia.activity.mine.MyProfile;
import com.welvetor.torrevia.activity.product.BaseFragment;
import com.welvetor.torrevia.activity.setting.SettingCenter;
import com.welvetor.torrevia.module.trusteeship.TrusteeshipUtil;
import com.welvetor.torrevia.config.IpConfig;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.CustomMenuItem;
import com.welvetor.torrevia.entity.event.BadgeMessageEvent;
import com.welvetor.torrevia.entity.event.BalanceRefreshEvent;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.model.pojo.CustomItem;
import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.entity.pojo.ResUserIdentityInfo;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.system.NetStatusReceiver;
import com.welvetor.torrevia.thirdpart.mta.MTA;
import com.welvetor.torrevia.ui.adapter.BenefitAdapter;
import com.welvetor.torrevia.entity.item.BenefitItem;
import com.welvetor.torrevia.entity.item.MyPropertyData;
import com.welvetor.torrevia.entity.item.MyTodoData;
import com.welvetor.torrevia.entity.item.RecommendPrd;
import com.welvetor.torrevia.entity.item.TodoItem;
import com.welvetor.torrevia.ui.view.CustomSwipeRefreshLayout;
import com.torrevia.core.ui.textview.MagicTextListener;
import com.torrevia.core.ui.textview.MagicTextView;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.welvetor.torrevia.utils.ButtonClickControl;
import com.torrevia.core.utils.MobileUtil;
import com.welvetor.torrevia.utils.SLog;
import com.welvetor.torrevia.utils.SensetiveInfoUtils;
import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.torrevia.utils.UserInfoLoader;
import com.welvetor.torrevia.utils.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OnRefreshListener so the swipe gesture lands in onRefresh, which re-issues both
 * requests.
 */
public class MyAccountFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Compared by equals against the loader tag in every result callback, so property results are
	 * routed by this exact string.
	 */
	public static final String TAG_MYPROPERTY_LOADER = "my_property_loader";

	public static final String TAG_TODO_LOADER = "my_todo_loader";

	/**
	 * Request code that onActivityResult reacts to; any other code is ignored there.
	 */
	public static final int REQCODE_REALNAME = 0x12d;

    public static final int REQ_CODE_SET_PWD = 0x132;

    public static final String KEY_CODE = "code";

	private Typeface typeface;

	private View rootView;

	private View mainView;

	/**
	 * Last property payload that arrived successfully; it stays null until the first success, and
	 * initData does nothing while it is null.
	 */
	private MyPropertyData myPropertyData;

	private CacheDataLoader myPropertyLoader;

	private CacheDataLoader myTodoLoader;

	private GridView myProduct;

	private LinearLayout customRoot;

	private Dialog mDialog;

	private boolean isShowBadge;

	private BenefitItem financialInfo;

	private MagicTextView benefitAmount;

	private TextView benefitAmountDesc;

	private TextView total_bonus;

	private TextView last_day_bonus;

	private View myIncomeLayout;

	private View loginLayout;

	private CustomSwipeRefreshLayout mSwipeRefreshLayout;

	private AppFunctionDispatch appFunc;

	private View bigc_layout;
	private View benefitView;

	private View todoView;

	private TextView todoText;
	private View clickPartL;
	private View clickPartR;
	private TextView loginTxt;
	private TextView username;

	private RelativeLayout titleLayout;

	private LayoutInflater inflater;
	private List<RecommendPrd> recommendPrds;

	/**
	 * Total amount shown last time, kept so initFinancialView can skip the counting animation when
	 * the value has not changed.
	 */
	private String totalAmount;

	private List<BenefitItem> benefitItems;

	private List<TodoItem> todoItems;

	private BenefitAdapter benefitAdapter;

	private boolean initComplete;
	
	/**
	 * Custom menu rows read once from SharedPreferences in onCreateView; null when nothing is
	 * stored or the JSON does not parse.
	 */
	private List<CustomItem> customItems;

	private TextView mTrusteeshipStatus;

	private String set_passwd;

	/**
	 * Inflated lazily on the first logged-in title update and afterwards only shown or hidden.
	 */
	private View userLayout;

	/**
	 * Both loaders are created here, before any lifecycle callback, and this fragment is passed in
	 * as their owner, so a request can be issued as soon as onActivityCreated runs.
	 */
	public MyAccountFragment() {
		myPropertyLoader = new CacheDataLoader(TAG_MYPROPERTY_LOADER, this);
		myTodoLoader = new CacheDataLoader(TAG_TODO_LOADER, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The font is loaded from assets on every view creation and applied only to the three
		// amount text views below.
		typeface = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/DIN-Regular.otf");

		this.inflater = inflater;
		rootView = this.inflater.inflate(R.layout.fragment_myaccount, container,
				false);

		mainView = rootView.findViewById(R.id.setting_index_view);

		bigc_layout = rootView.findViewById(R.id.bigc_layout);


		benefitView = rootView.findViewById(R.id.benefit_panel);

		benefitAmount = (MagicTextView) benefitView
				.findViewById(R.id.benefit_amount);
		benefitAmount.setTypeface(typeface);

		total_bonus = (TextView) benefitView.findViewById(R.id.total_bonus);
		total_bonus.setTypeface(typeface);
		last_day_bonus = (TextView) benefitView
				.findViewById(R.id.last_day_bonus);
		last_day_bonus.setTypeface(typeface);

		benefitAmountDesc = (TextView) benefitView.findViewById(R.id.tv_tip);
		loginTxt = (TextView) benefitView.findViewById(R.id.login_txt);
		myIncomeLayout = benefitView.findViewById(R.id.layout_part1);
		loginLayout = benefitView.findViewById(R.id.layout_part_nologin);

		clickPartL = benefitView.findViewById(R.id.income_left);
		clickPartR = benefitView.findViewById(R.id.income_right);

		todoView = benefitView.findViewById(R.id.todo_panel);
		todoText = (TextView) benefitView.findViewById(R.id.todo_content);

		myProduct = (GridView) rootView.findViewById(R.id.used_product);

		customRoot = (LinearLayout) rootView.findViewById(R.id.custom_pannel);
		// Read before the menu rows are set up; buildCustomItemsView turns this list into views
		// later, once property data arrives.
		customItems = getShareItemList();
		// Fragment.getResources throws when the fragment is not attached, so the fixed rows get
		// their placeholder labels and icons only while it is added.
		if (isAdded()) {
			initItem(R.id.my_coupons, getResources().getText(R.string.my_coupons),
					"", R.drawable.ic_coupon);
			initItem(R.id.my_bank_card, getResources().getText(R.string.bank_card),
					"", R.drawable.ic_bankcard);
			initItem(R.id.my_gas_card, getResources().getText(R.string.card),
					"", R.drawable.ic_gascard);
		}

		/**
		 * 下拉刷新布局
		 */
		mSwipeRefreshLayout = (CustomSwipeRefreshLayout) rootView
				.findViewById(R.id.swiperefresh_layout);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.highlight_text_color);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		titleLayout = (RelativeLayout) rootView.findViewById(R.id.title_layout);


		// 托管账户状态
        mTrusteeshipStatus = (TextView) rootView.findViewById(R.id.tv_trusteeship_status);

		// Stays hidden until updateTrusteeshipView decides otherwise, which happens only after
		// property data or a BadgeMessageEvent arrives.
		mTrusteeshipStatus.setVisibility(View.GONE);
		return rootView;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering in onCreate and unregistering in onDestroy pairs the two calls, so the
		// @Subscribe methods receive events for the fragment's lifetime.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The order matters: appFunc must exist before any click handler calls gotoUrl, and the
		// loading view is set up before the two requests so their callbacks have a view to end or
		// replace.
		appFunc = new AppFunctionDispatch(getActivity());
		initLoadingView(rootView);
		initRequest();
	    todoRequest();
		initNetTipsBar();
		initMyToolbar();
	}
	
	/**
	 * Recolors the title bar, status bar and menu text, then shows or hides the user badge
	 * according to the current login status.
	 */
	private void initMyToolbar() {
		titleLayout.setBackgroundResource(R.color.color_primary);
		if(statusBarBg != null){
			statusBarBg.setBackgroundResource(R.color.color_primary);
		}if(titleView != null){
			titleView.setVisibility(View.GONE);
		}if(menuView != null){
			menuView.setTextColor(getResources().getColor(R.color.font_color_white));
		}
		// A user status other than zero is treated as logged in here and throughout the fragment.
		updateTitleView(Application.getInstance().getUserStatus() !=0);
	}
	
	private void updateTitleView(boolean isLogin) {
		if(isLogin) {
			if(userLayout != null) {
				userLayout.setVisibility(View.VISIBLE);
			} else {
				// Inflated with a null parent, so the XML layout params are dropped; explicit
				// params then pin the view to the left edge, centered vertically, with a left
				// margin.
				userLayout = LayoutInflater.from(getContext()).inflate(R.layout.userinfo_view, null);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				
				params.leftMargin = (int)(getResources().getDimension(R.dimen.margin_m9));
				titleLayout.addView(userLayout, params);
				userLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getContext(), MyProfile.class);
						startActivity(intent);
					}
				});
			}
			
			// The TextView is looked up once and cached, because userLayout itself is reused after
			// its first inflation.
			if(username == null) {
				username = (TextView)userLayout.findViewById(R.id.user_name);
			}
			Object phoneobj = SessionData.get().getVal("phone");
			// The phone number from the session is shown masked by SensetiveInfoUtils.getPhoneNum,
			// or as empty text when the session has none.
			username.setText((phoneobj!=null)?SensetiveInfoUtils.getPhoneNum(phoneobj.toString()):"");
		} else {
			// userLayout is still null when the user was never logged in during this view's life,
			// so there is nothing to hide.
			if(userLayout != null ) {
				userLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 获取FragmentView
	 * */
	@Override
	public View getRootView() {
	    return rootView;
	}

	@Override
	public String getTitle() {
		return getString(R.string.tab_mine);
	}

	// 创建toolbar菜单栏
	@Override
	public void onCreateMenu(List<CustomMenuItem> menuItems) {
		// Adds a single settings item; its id is what onMenuItemSelected matches on to open
		// SettingCenter.
		CustomMenuItem itm = new CustomMenuItem();
		itm.setMenuText(getString(R.string.setting_fragment));
		itm.setItemId(R.id.setting);
		itm.setMenuTag(getString(R.string.my_set));

		menuItems.add(itm);
	}

	@Override
	public void onMenuItemSelected(int itemId) {
		switch (itemId) {
		case R.id.setting:
			this.startActivity(new Intent(this.mContext, SettingCenter.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 请求网络
	 */
    private void initRequest() {
		HttpDataRequest request;
		ReqObj obj = new ReqObj();
		// Only the command differs between logged-in and logged-out users; both requests go
		// through the same loader and tag, so the result handling is identical.
		if (Application.getInstance().getUserStatus() != 0) {
			obj.setCmd(HttpTagDispatch.HttpTag.MY_PROPERTY);
		} else {
			obj.setCmd(HttpTagDispatch.HttpTag.MY_PROPERTY_NOT_LOGIN);
		}
		request = HttpReqFactory.getInstance().post(obj, getContext());
		myPropertyLoader.loadData(2, request);
	}

	/**
	 * 请求待办事项
	 */
	private void todoRequest() {
		HttpDataRequest request;
		ReqObj obj = new ReqObj();
		if (Application.getInstance().getUserStatus() != 0) {
			obj.setCmd(HttpTagDispatch.HttpTag.MY_TODO);
		} else {
			obj.setCmd(HttpTagDispatch.HttpTag.MY_TODO_NOT_LOGIN);
		}
		request = HttpReqFactory.getInstance().post(obj, getContext());
		// The to-do result arrives independently of the property result, and either one may come
		// first.
		myTodoLoader.loadData(2, request);
	}

	/**
	 * 初始化列表
	 */
	private void initViews(boolean isLogin) {

		// Runs on every successful property result, so each step must be repeatable: custom rows
		// are cleared before rebuilding, and click listeners are simply set again.
		loadEnd();
		mSwipeRefreshLayout.setVisibility(View.VISIBLE);
		mainView.setVisibility(View.VISIBLE);

		buildCustomItemsView();

		initListener();
		// The pull-to-refresh gesture is enabled only once a property response has been shown.
		mSwipeRefreshLayout.setEnabled(true);

		// 初始化数据
		initData();

		// This branch runs after initData, so for a logged-out user it overrides whatever initData
		// showed; for example, if initFinancialView made the income layout visible, it is hidden
		// again here.
		if (!isLogin) {
			myProduct.setVisibility(View.GONE);
			loginLayout.setVisibility(View.VISIBLE);
			myIncomeLayout.setVisibility(View.GONE);
			this.total_bonus.setText("--");
			this.last_day_bonus.setText("--");
			this.total_bonus.setTextColor(getResources().getColor(R.color.font_color_h2));
			this.last_day_bonus.setTextColor(getResources().getColor(R.color.font_color_h2));
		}

		updateTitleView(isLogin);
	}

	private void initData() {
		// With no property data yet, none of the panels are updated; custom rows and listeners are
		// still set by initViews.
		if (myPropertyData != null) {

			initFinancialView(myPropertyData.getFinancial_info());

			// 投资的产品，两列展示
			this.benefitItems = myPropertyData.getAccount_info();
			if (benefitItems != null && benefitItems.size() > 0) {
				myProduct.setVisibility(View.VISIBLE);
				// The number of rows is the item count divided by two, rounded up; for example, 5
				// items give 5/2 + 1 = 3 rows, and 4 items give 2.
				int line = benefitItems.size() / 2 + (benefitItems.size() % 2 == 0 ? 0 : 1);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)myProduct.getLayoutParams();
				if (isAdded()) {
					// The grid height is set by hand: rows times the row height, plus one divider
					// per gap between rows, plus a margin; with 3 rows that is 3*h85 + 2*h0_67 +
					// m10.
					params.height = (int)(line * getResources().getDimension(R.dimen.common_height_h85)
							+ (line - 1) * getResources().getDimension(R.dimen.common_height_h0_67)
							+ getResources().getDimension(R.dimen.margin_m10));
					myProduct.requestLayout();
				}

				// The adapter is created once and given new items on later results; the click
				// handler reads the benefitItems field at click time, so it always follows the
				// latest list.
				if (benefitAdapter == null) {
					benefitAdapter = new BenefitAdapter(getContext(), benefitItems);
					myProduct.setAdapter(benefitAdapter);
					myProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							appFunc.gotoUrl(benefitItems.get(position).getUrl(), null);
						}
					});
				} else {
					benefitAdapter.setItems(benefitItems);
					benefitAdapter.notifyDataSetChanged();
				}
			} else {
				myProduct.setVisibility(View.GONE);
			}
			// All five update methods call getResources, which is only valid while the fragment is
			// attached.
			if (isAdded()) {
				updateCouponsView();
				updateBankInfoView();
				updateCardInfoView();
				updateBigcView();
				updateTrusteeshipView();
			}
		}
	}

	private void initFinancialView(BenefitItem benefitItem) {
		financialInfo = benefitItem;
		// A null item leaves the panel as it was and only clears financialInfo.
		if (benefitItem != null) {
			myIncomeLayout.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.GONE);
			// The counting animation runs only when the amount differs from the last one shown; on
			// the first load totalAmount is null, so it animates, while a refresh with an
			// unchanged value just shows the formatted number.
			if (!TextUtils.isEmpty(totalAmount)
					&& totalAmount.equals(benefitItem.getTotal_amount())) {
				// total amount hasn't changed, no need to magic
				DecimalFormat df = new DecimalFormat("#,##0.00");
				String fen = StringUtil.fen2yuanFormat(benefitItem.getTotal_amount());
				String num = df.format(StringUtil.getNumberDouble(fen, 0.0));
				benefitAmount.setText(num);
			} else {
				BaseActivity.setMagicTextValue(benefitAmount, benefitItem.getTotal_amount(),
						new MagicTextListener(benefitAmount));
			}
			// Stored after the comparison above, so the next call compares against this value.
			totalAmount = benefitItem.getTotal_amount();
			this.benefitAmountDesc.setText(benefitItem.getTotal_amount_desc());
			this.total_bonus.setText(StringUtil.fen2yuanFormat(benefitItem.getTotal_bonus()));
			this.last_day_bonus.setText(StringUtil.fen2yuanFormat(benefitItem.getCash_balance()));
			this.total_bonus.setTextColor(getResources().getColor(R.color.highlight_text_color));
			this.last_day_bonus.setTextColor(getResources().getColor(R.color.highlight_text_color));
		}
	}

	private void initTodo() {
		if (todoItems != null && todoItems.size() > 0) {
			todoView.setVisibility(View.VISIBLE);
			todoText.setText(todoItems.get(0).getTxt());
			todoView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					appFunc.gotoUrl(todoItems.get(0).getUrl(), null);
				}
			});
		} else {
			todoView.setVisibility(View.GONE);
		}
	}

	/**
	 * Every tap target here except the login text ignores fast double taps and logged-out users.
	 */
	private void initListener() {
		myIncomeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ButtonClickControl.isFastDoubleClick()
						&& Application.getInstance().getUserStatus() != 0) {
					appFunc.gotoUrl(financialInfo.getUrl(), null);
				}
			}
		});

		// 累计收益点击
		clickPartL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!ButtonClickControl.isFastDoubleClick()
						&& Application.getInstance().getUserStatus() != 0) {
					// The event-report tag is attached to the clicked view before the detail
					// screen opens.
					v.setTag(R.id.track_event_tag, getString(R.string.my_leiji));// 事件上报
					Intent intent = new Intent(getContext(), MyAccount.class);
					intent.putExtra("account_type", 2);
					startActivity(intent);
					MTA.trackEvent("income.detail", "事件名称", "收益明细");
				}
			}
		});

		// 余额点击
		clickPartR.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!ButtonClickControl.isFastDoubleClick()
						&& Application.getInstance().getUserStatus() != 0) {
					v.setTag(R.id.track_event_tag, getString(R.string.my_leiji));// 事件上报

					Intent intent = new Intent(getContext(), Balance.class);
					startActivity(intent);
					MTA.trackEvent("income.detail", "事件名称", "收益明细");
				}
			}
		});

		// 登录
		loginTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), Login.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_in_bottom,
						R.anim.out_stay);
			}
		});

		// update*View methods call initOnClick again for the same ids; setOnClickListener replaces
		// the earlier listener, so repeated calls do not stack handlers.
		initOnClick(R.id.my_coupons);
		initOnClick(R.id.my_bank_card);
		initOnClick(R.id.my_gas_card);
		initOnClick(R.id.bigc);
		initOnClick(R.id.tv_trusteeship_status);
	}

	private void buildCustomItemsView() {
		// Rows are cleared first so a second initViews call does not add duplicates; a null or
		// empty list hides the whole panel.
		if(customItems!= null && customItems.size() > 0) {
			customRoot.removeAllViews();
			customRoot.setVisibility(View.VISIBLE);
			for(int i =0;i < customItems.size();i++) {
				View currentView = getItemView(customItems.get(i));
				// The last row's divider is hidden so the list does not end with a line.
				if(i == customItems.size() -1) {
					View line = currentView.findViewById(R.id.line);
					line.setVisibility(View.GONE);
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				customRoot.addView(currentView, params);
			}
		} else {
			customRoot.setVisibility(View.GONE);
		}
	}

	/**
	 * Chooses the icon in three ways: an empty icon value uses the default yaoqing drawable; a
	 * value that getIconResLocal maps to a nonzero resource uses that local image, stretched; any
	 * other value is loaded from the network by Glide at a fixed 23dp square.
	 */
	private View getItemView(final CustomItem item) {
		View rootView = inflater.inflate(R.layout.profile_item, null);
		View itemMain = rootView.findViewById(R.id.profile_item_main);
		ImageView img = (ImageView) itemMain.findViewById(R.id.img);
		if(img != null) {
			String iconUrl = item.getIcon();
			if(TextUtils.isEmpty(iconUrl)) {
				img.setImageResource(R.drawable.yaoqing);
			} else {
				int localIconRes = StringUtil.getIconResLocal(item.getIcon());
				// 如果返回不为0,就加载本地图标，否则加载网络图标
				if(localIconRes != 0) {
					img.setScaleType(ImageView.ScaleType.FIT_XY);
					img.setImageResource(localIconRes);
				} else {
					Glide.with(this).load(iconUrl).into(img).onLoadStarted(getResources().getDrawable(R.drawable.loading_icon));
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)img.getLayoutParams();
					params.height = Util.dip2px(getContext(), 23.0F);
					params.width = Util.dip2px(getContext(), 23.0F);
					img.requestLayout();
				}
			}
		}
		TextView labelTv = (TextView) itemMain.findViewById(R.id.label_tv);
		if(labelTv != null) {
			labelTv.setText(item.getCaption());
		}
		TextView valueTv = (TextView) itemMain.findViewById(R.id.value_tv);
		if(valueTv != null) {
			// The value column is always cleared for custom rows; only caption, icon and link come
			// from the stored item.
			valueTv.setText("");
		}

		itemMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rows without a URL do nothing when tapped; otherwise a new dispatcher opens the
				// URL, passing the "my" label and the clicked view.
				if(!TextUtils.isEmpty(item.getUrl())) {
					AppFunctionDispatch mApp = new AppFunctionDispatch(getActivity());
					mApp.gotoUrl(item.getUrl(), null, getString(R.string.my), v);
				}

			}
		});

		return rootView;
	}

	/**
	 * Fills an existing row in the layout rather than inflating one; an iconres of -1 leaves the
	 * icon untouched, and the result is null when the id is not found.
	 */
	private View initItem(int id, CharSequence title, CharSequence value,
						  int iconres) {
		View itemView = rootView.findViewById(id);
		if (itemView != null) {
			if (iconres != -1) {
				ImageView imgview = (ImageView) itemView.findViewById(R.id.img);
				if (imgview != null) {
					imgview.setImageResource(iconres);
				}
			}
			TextView labelview = (TextView) itemView
					.findViewById(R.id.label_tv);
			if (labelview != null) {
				labelview.setText(title);
			}
			TextView contentview = (TextView) itemView
					.findViewById(R.id.value_tv);
			if (contentview != null) {
				contentview.setText(value);
				contentview.setTextColor(getResources().getColor(R.color.font_color_h2));
			}
			return itemView;
		}
		return itemView;
	}

	/**
	 * Attaches the behavior for one known row id; ids not handled here, or ids with no matching
	 * view, get no listener.
	 */
	public void initOnClick(int id) {
		View itemView = rootView.findViewById(id);
		if (itemView != null) {
			switch (id) {
				case R.id.my_coupons:
					itemView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							// Logged-out users are sent to Login with a slide-in animation and no
							// exit animation, instead of the target screen.
							if (!ButtonClickControl.isFastDoubleClick()) {
								if (Application.getInstance().getUserStatus() != 0) {
									Intent intent = new Intent(getActivity(),
											BonusList.class);
									startActivity(intent);
								} else {
									Intent intent = new Intent(getActivity(),
											Login.class);
									startActivity(intent);
									getActivity().overridePendingTransition(
											R.anim.push_in_bottom, 0);
								}
							}
						}
					});
					break;
				case R.id.tv_trusteeship_status:
					itemView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							if (!ButtonClickControl.isFastDoubleClick()) {
								// When no identity info is cached, the tap does nothing;
								// not-managed accounts start trusteeship opening, managed ones
								// open IdentityInfo.
								ResUserIdentityInfo resUserIdentityInfo = Application.getInstance().getUserIdentityInfo();
								if(resUserIdentityInfo != null ) {
									if(!resUserIdentityInfo.isManaged()) {
										TrusteeshipUtil.opening(getActivity() , true);
									} else {
										Intent intent = new Intent(getActivity(), IdentityInfo .class);
										startActivity(intent);
									}
								}

							}
						}
					});
					break;
				case R.id.my_bank_card:
					itemView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							if (!ButtonClickControl.isFastDoubleClick()) {
								if (Application.getInstance().getUserStatus() != 0) {
									// Uses the cached identity info if present; otherwise it loads
									// the info first and retries in the callback, showing a toast
									// if loading fails.
									final ResUserIdentityInfo resUserIdentityInfo = Application.getInstance().getUserIdentityInfo();
									if(null != resUserIdentityInfo){
										onClickBankCard(resUserIdentityInfo);
									} else {
										UserInfoLoader loader = new UserInfoLoader(getContext());
										loader.setCallback(new UserInfoLoader.UserInfoCallback() {
											@Override
											public void onLoadEnd() {
												// The cache may still be null after loading;
												// onClickBankCard then does nothing.
												onClickBankCard(Application.getInstance().getUserIdentityInfo());
											}
											@Override
											public void onLoadFailed() {
												showToast("查询用户信息失败");
											}
										});
										loader.getUserInfoRequest();
									}
								} else {
									Intent intent = new Intent(getActivity(),
											Login.class);
									startActivity(intent);
									getActivity().overridePendingTransition(
											R.anim.push_in_bottom, 0);
								}
							}
						}
					});
					break;

				case R.id.my_gas_card:
					itemView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							if (!ButtonClickControl.isFastDoubleClick()) {
								if (Application.getInstance().getUserStatus() != 0) {
									Intent intent = new Intent(getActivity(),
											CardIndex.class);
									startActivity(intent);
								} else {
									Intent intent = new Intent(getActivity(),
											Login.class);
									startActivity(intent);
									getActivity().overridePendingTransition(
											R.anim.push_in_bottom, 0);
								}
							}
						}
					});
					break;
				case R.id.bigc:
					itemView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							if (!ButtonClickControl.isFastDoubleClick()) {
								entryBigC();
							}
						}
					});
					break;
				default:break;
			}
		}
	}

	/**
	 * A null identity means no navigation; missing name or ID number are passed as empty strings
	 * so the extras are never null.
	 */
	private void onClickBankCard(ResUserIdentityInfo resUserIdentityInfo){
		if(null != resUserIdentityInfo) {
			Intent intent;
			intent = new Intent(getActivity(),
					MyBankCard.class);
			String name = resUserIdentityInfo.getUser_name() != null ? resUserIdentityInfo.getUser_name() : "";
			String id_no = resUserIdentityInfo.getId_no() != null ? resUserIdentityInfo.getId_no() : "";
			intent.putExtra("cust_name", name);
			intent.putExtra("identity_no", id_no);
			startActivity(intent);
		}
	}

	/**
	 * Opens BigC with the page URL built from IpConfig.bigc_domain plus the url_my_earning path.
	 */
	public void entryBigC() {
		Intent intent = new Intent(getActivity(), BigC.class);

		String userid = (String) SessionData.get().getVal("userid");
		String token = (String) SessionData.get().getVal("token");

		String my_earning = IpConfig.bigc_domain
				+ getResources().getString(R.string.url_my_earning);
		String version="";
		try {
			version = URLEncoder.encode(MobileUtil.getVersionName(getActivity()), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			SLog.e(e.getMessage()+"");
		}

		// Only the title and the composed URL are passed as extras to BigC.
		intent.putExtra("title", "加油客");
		intent.putExtra("url", my_earning);
		startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the real-name request code is handled: on RESULT_OK the property data is requested
		// again and user info is reloaded; other results are ignored.
		switch (requestCode) {
            case REQCODE_REALNAME:
                if (resultCode == Activity.RESULT_OK) {
                    initRequest();
                    UserInfoLoader userInfoLoader = new UserInfoLoader(getContext());
                    userInfoLoader.getUserInfoRequest();
                    userInfoLoader.setCallback(new UserInfoLoader.UserInfoCallback() {
                        @Override
                        public void onLoadEnd() {
                        }

                        @Override
                        public void onLoadFailed() {
                        }
                    });
                }
                break;
			default:
				break;
		}
	}

	private void updateAuthInfo() {
	}

	@Override
	public void onQueryComplete(BaseDataLoader dataContainer, boolean hasNetWork) {
		// The refresh spinner is stopped on completion here and again on error below, so it never
		// stays spinning after a reply.
		super.onQueryComplete(dataContainer, hasNetWork);
		mSwipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void onQueryError(BaseDataLoader dataContainer, HttpEngine.HttpCode error, String httpTxt) {
		super.onQueryError(dataContainer, error, httpTxt);
		mSwipeRefreshLayout.setRefreshing(false);

        // The tag is trimmed before comparing, unlike the equals checks in onSuccessResult and
        // onErrorResult.
        if (dataContainer.getTag().trim()
                .equals(TAG_MYPROPERTY_LOADER)) {
			// A property failure replaces the page with the failure view; retry works only when
			// the network is up, shows loading and requests property data only, not to-dos.
			loadingFailed(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!ButtonClickControl.isFastDoubleClick()) {
						if (Util.checkNetwork(getContext())) {
							loading();
							initRequest();
						}
					}
				}
			});
        } else if (dataContainer.getTag().trim().equals(TAG_TODO_LOADER)) {
            //加载待办事项失败的话，直接把待办列表隐藏掉
            todoItems = null;
            initTodo();
        }
    }

	@Override
	public void onSuccessResult(String loaderTag,BaseHttpResponseData httpRet) {
		super.onSuccessResult(loaderTag,httpRet);
		Object data = httpRet.getData();
		if (TAG_MYPROPERTY_LOADER.equals(loaderTag)) {
			// instanceof is already false for null; a payload of any other type is ignored,
			// keeping the previous data and views.
			if (data != null && data instanceof MyPropertyData) {
				myPropertyData = (MyPropertyData) data;
				initViews(Application.getInstance().getUserStatus() != 0);
			}
		} else if (TAG_TODO_LOADER.equals(loaderTag)) {
			// For to-dos, any unexpected payload clears the list, so the banner is hidden rather
			// than left stale.
			if (data != null && data instanceof MyTodoData) {
				MyTodoData myTodoData = (MyTodoData) data;
				todoItems = myTodoData.getTodo_list();
			} else {
                todoItems = null;
            }
			initTodo();
		}
	}

	@Override
	public void onErrorResult(String loaderTag, BaseHttpResponseData httpRet) {
		super.onErrorResult(loaderTag, httpRet);
		if (TAG_MYPROPERTY_LOADER.equals(loaderTag)) {
			// Same retry behavior as in onQueryError, for a reply the server marked as an error.
			loadingFailed(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!ButtonClickControl.isFastDoubleClick()) {
						if (Util.checkNetwork(getContext())) {
							loading();
							initRequest();
						}
					}
				}
			});
		} else if (TAG_TODO_LOADER.equals(loaderTag)) {
			todoItems = null;
			initTodo();
		}
	}

	private void updateBigcView(){
		// Unlike the nonzero login checks elsewhere, this entry is shown only when the status is
		// exactly 1.
		if (Application.getInstance().getUserStatus() == 1) {
			bigc_layout.setVisibility(View.VISIBLE);
			initItem(R.id.bigc, getResources().getText(R.string.title_my_earning),
					"", R.drawable.yaoqing);
			initOnClick(R.id.bigc);
		} else {
			bigc_layout.setVisibility(View.GONE);
		}
	}

	private void updateCouponsView(){
		// The coupon value from the payload is shown as given, replacing the empty placeholder set
		// in onCreateView.
		String coupons = this.myPropertyData.getCoupon_amount();
		initItem(R.id.my_coupons, getResources().getText(R.string.my_coupons),
				coupons, R.drawable.ic_coupon);

		initOnClick(R.id.my_coupons);
	}

	private void updateBankInfoView(){
		// bankcards
		String cards = this.myPropertyData.getBank_cards();
		initItem(R.id.my_bank_card, getResources().getText(R.string.bank_card),
				cards, R.drawable.ic_bankcard);

		initOnClick(R.id.my_bank_card);
	}

	private void updateCardInfoView(){
		String card = this.myPropertyData.getOil_card();
		initItem(R.id.my_gas_card, getResources().getText(R.string.card), card,
				R.drawable.ic_gascard);

		initOnClick(R.id.my_gas_card);
	}

	@Subscribe
	public void refreshTrusteeshipView(BadgeMessageEvent event) {
		updateTrusteeshipView();
	}

	@Subscribe
	public void onRefreshBalance(BalanceRefreshEvent event){
		// Reloads both data sets 2000 + 1000 = 3000 ms after a balance change is announced, using
		// the handler inherited from BaseFragment.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				refresh();
			}
		},2000 + 1000);
	}
	/**
	 * 托管账户状态更新
	 */
	public void updateTrusteeshipView() {
	    // The cases are: logged out, or no identity info, or not managed with trusteeship style
	    // "0", all hide the badge; not managed with any other style shows the unavailable tips
	    // with an arrow; managed shows the available tips with no arrow.
	    if(Application.getInstance().getUserStatus() == 0){
            mTrusteeshipStatus.setVisibility(View.GONE);
        }else {
            ResUserIdentityInfo resUserIdentityInfo = Application.getInstance().getUserIdentityInfo();
            if(resUserIdentityInfo == null){
                mTrusteeshipStatus.setVisibility(View.GONE);
            } else if (!resUserIdentityInfo.isManaged()){
				if ("0".equals(resUserIdentityInfo.getTrusteeship_style())){
					mTrusteeshipStatus.setVisibility(View.GONE);
				} else {
					mTrusteeshipStatus.setVisibility(View.VISIBLE);
					mTrusteeshipStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_my_trusteeship_unavailable), null, getResources().getDrawable(R.drawable.icon_my_trusteeship_arrow), null);
					mTrusteeshipStatus.setText(R.string.trusteeship_unavailable_tips);
					mTrusteeshipStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.highlight_text_color));
					mTrusteeshipStatus.setBackgroundResource(R.drawable.shape_trusteeship_available);
				}

            }else {
                mTrusteeshipStatus.setVisibility(View.VISIBLE);
                mTrusteeshipStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_my_trusteeship_available), null,null, null);
                mTrusteeshipStatus.setText(R.string.trusteeship_available_tips);
                mTrusteeshipStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_white));
                mTrusteeshipStatus.setBackgroundResource(R.drawable.shape_trusteeship_unavailable);
            }
        }
    }

	@Override
	public void refresh() {
		// Before onCreateView has run there are no views to update, so no request is sent.
		if (rootView != null) {
			mSwipeRefreshLayout.setEnabled(true);
			initRequest();
			todoRequest();
		}
	}

	/*
	 * 获取存储在本地的自定义项列表数据
	 */
	private List<CustomItem> getShareItemList() {
		// Returns null when there is no context, when nothing is stored, or when the stored JSON
		// is malformed; callers treat null as "no custom rows".
		if(getContext() != null) {
			SharedPreferences mSP = getContext().getSharedPreferences("torrevia", Context.MODE_PRIVATE);
			String jsonstring = mSP.getString("profile_items", "");
			if(!TextUtils.isEmpty(jsonstring)) {
				Gson gson = new Gson();
				List<CustomItem> items = null;
				try {
					items = gson.fromJson(jsonstring, new TypeToken<List<CustomItem>>(){}.getType());
					return items;
				} catch (JsonSyntaxException jse) {
					items = null;
				}
			}
		}
		return null;
	}

    @Override
	public void onRefresh() {
		// A netStatus of zero is treated as offline; the spinner is stopped at once because no
		// request will answer it.
		if (NetStatusReceiver.netStatus != 0) {
			initRequest();
			todoRequest();
		} else {
			mSwipeRefreshLayout.setRefreshing(false);
		}
	}
}
