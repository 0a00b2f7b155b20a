/*
 * Wraps each screen's layout in a shared title bar and an optional server-configured notice strip,
 * wires the back, close and menu buttons, and routes every BaseDataLoader result into overridable
 * success, error, cancel and cache hooks. onCreate builds item_toolbar and noticeView, and
 * setContentView stacks them above the content, so setContentView needs onCreate to have run
 * first; withCommonNoticeView must be set before super.onCreate and withToolBar before
 * setContentView. On resume it checks gesture-lock rules against the run status and last running
 * time held in Application, and loginOut resets those values, the gesture preferences and the
 * session. Static helpers check identity, card binding and trade password state and show dialogs
 * or open the pages that fill the gap. Smaller helpers show toasts, dialogs, the in-app browser,
 * store pages and animated amounts.
 */
package com.welvetor.torrevia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.cashmgr.AddBankCard;
import com.welvetor.torrevia.module.ucenter.safe.lock.GestureEditActivity;
import com.welvetor.torrevia.activity.lock.GestureVerifyActivity;
import com.welvetor.torrevia.activity.mine.CardAndIdentity;
import com.welvetor.torrevia.activity.product.Browser;
import com.welvetor.torrevia.activity.purchase.BankCardPay;
import com.welvetor.torrevia.activity.purchase.EcoPayEntryActivity;
import com.welvetor.torrevia.module.trusteeship.TrusteeshipUtil;
import com.welvetor.torrevia.activity.trusteeship.pa.SettingTradePwd;
import com.welvetor.torrevia.config.IpConfig;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.im.IMUtils;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.CustomMenu;
import com.welvetor.torrevia.entity.CustomMenuItem;
import com.welvetor.torrevia.entity.event.BadgeMessageEvent;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.entity.pojo.ResUserIdentityInfo;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.system.NetStatusReceiver;
import com.welvetor.torrevia.system.NetTipsReceiver;
import com.welvetor.torrevia.system.observer.SmsHandler;
import com.welvetor.torrevia.system.observer.SmsObserver;
import com.welvetor.torrevia.ui.view.ChromeFloatingCirclesDrawable;
import com.welvetor.torrevia.ui.view.CustomToast;
import com.welvetor.torrevia.ui.view.DialogBoxNew;
import com.welvetor.torrevia.ui.view.GeneralDialogFragment;
import com.torrevia.core.ui.textview.MagicTextListener;
import com.torrevia.core.ui.textview.MagicTextView;
import com.welvetor.torrevia.ui.view.NetTipsBar;
import com.welvetor.torrevia.ui.view.dialog.CustomDialogFragment;
import com.welvetor.torrevia.ui.view.dialog.DialogBuilder;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.torrevia.core.ui.textview.MTextView;
import com.welvetor.torrevia.engine.config.AppConfigEngine;
import com.welvetor.torrevia.entity.pojo.NoticeEntity;
import com.welvetor.ubc.util.EventUtil;
import com.welvetor.torrevia.utils.JumpUtil;
import com.welvetor.torrevia.utils.SLog;
import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.torrevia.utils.Util;
import com.tencent.stat.StatService;
import com.umeng.message.PushAgent;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有activity的基类
 */
@SuppressLint("NewApi")
public class BaseActivity extends AppCompatActivity implements BaseDataLoader.DataLoaderCallback, SmsHandler.ValidateCodeListener {

	/**
	 * The loading-page views below are assigned only by initLoadingView; loading() and
	 * loadingFailed() use them without null checks, so those two need initLoadingView first, while
	 * loadinEnd tolerates them being null.
	 */
	private LinearLayout loadingLayout;
	private ProgressBar mProgressBar;
	public TextView tv_loading_tip;
	private TextView tv_refresh_tip;
	/**
	 * Set in initUI; before that setTitleTextColor and setCustomTitle(String) do nothing because
	 * they check it for null.
	 */
	private TextView titleText;
	private View viewBack;
	private ImageView mClose;
	private ImageView menuMore;
	private TextView menuView;
	/**
	 * Built by showPopupMenu on the first click of a multi-item menu and reused by later clicks;
	 * setMenu dismisses and nulls it so that a changed item list gets a freshly built popup.
	 */
	private PopupWindow mMenuPopupWindow;
	/**
	 * Set by addSmsReceiver only when the auto_vcode preference allows it; removeSmsReceiver,
	 * called from onDestroy, unregisters it and sets it back to null.
	 */
	private SmsObserver mObserver;

	protected boolean needRefresh;

	/**
	 * Read in setContentView, so a subclass must set it before its first setContentView call; when
	 * false the content view is set directly, with no title bar and no notice strip.
	 */
	protected boolean withToolBar = true;//layout区域是否需要标题栏
	protected View item_toolbar;//标题栏view
	protected View noticeView;//公告栏view
	/**
	 * Checked by initUI during onCreate, so a subclass must set it in a field initializer or
	 * before calling super.onCreate to keep the notice view from being inflated.
	 */
	protected boolean withCommonNoticeView = true;//标题栏下是否显示服务端为本页设置的公告
	private CustomMenu mCustomMenu;//标题栏菜单分组
	/**
	 * Receives the chosen CustomMenuItem's item id from both the single-button menu and the popup
	 * rows; when it is null, a one-item menu button is given no click handler.
	 */
	protected CustomMenuItem.OnMenuClickListener menuClickListener;//标题栏菜单点击事件
	protected String title;//标题栏标题

	protected NetTipsReceiver mNetTipsReceiver;//网络状态提示接收器

	public static final int RESULT_ERR = 2;

	/**
	 * Set once a 10000021 response has opened its Browser page; later 10000021 responses in this
	 * activity then fall through to the normal code handling instead of opening the page again.
	 */
	protected boolean has_poped = false;
	/**
	 * True while a dialog from processExtraAction is open; meanwhile the showToast overloads drop
	 * their text and onQueryComplete skips onErrorTips. The dialog's buttons or its dismiss
	 * listener set it back to false.
	 */
	protected boolean has_action_tips = false;

	/**
	 * Only looked up inside the loading layout by initLoadingView; while it is null, mHandler
	 * ignores every message.
	 */
	protected NetTipsBar netTipsBar = null;

	protected LocalBroadcastManager mLocalBroadcastManager;

	/**
	 * This handler is handed to NetTipsReceiver in onCreate. A message whose obj is Boolean true
	 * hides the tips bar, false shows it, and any other obj, or a missing bar, leaves the view
	 * untouched.
	 */
	protected Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (netTipsBar != null && msg.obj != null && msg.obj instanceof Boolean){
				if ((boolean)msg.obj) {
					netTipsBar.setVisibility(View.GONE);
				} else {
					netTipsBar.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	/**
	 * Business code of the previous non-cache response; onQueryComplete compares it with 10000008
	 * so that a run of consecutive 10000008 responses opens Login only once.
	 */
	private String lastBusiCode;//上一次业务返回码

	/**
	 * Replaced on each loginOut call that finds both a userid and a token; its callback clears
	 * SessionData however the logout request ends.
	 */
	private CacheDataLoader loginOutLoader = null;//退出请求

	public static final String TAG_PROP_LOADER = "tag_prop_loader";
	/**
	 * Tagged with TAG_PROP_LOADER so onSuccessResult can pick the system-property reply out of
	 * other loaders that report to this same activity.
	 */
	protected CacheDataLoader propLoader = new CacheDataLoader(TAG_PROP_LOADER, this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initCustomTitleBar copies getTitle() into title before initUI uses that field to fill
		// the title text, so these two calls must keep this order.
		super.onCreate(savedInstanceState);
		initCustomTitleBar();//初始化标题栏
		initUI();
		if (!Application.getInstance().isXiaomi()){
			// Skipped under the same Application flag that onPause and onResume check before their
			// JPushInterface calls.
			PushAgent.getInstance(this).onAppStart();
		}
		// Being in activityList lets destroyAll and exit finish this screen; onDestroy removes it
		// again.
		Application.getInstance().activityList.add(this);
		// The receiver listens for the connectivity-change broadcast and is unregistered in
		// onDestroy; any exception while creating or registering it is only logged, and onCreate
		// carries on.
		try{
			mNetTipsReceiver = new NetTipsReceiver(mHandler);
			registerReceiver(mNetTipsReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
		}catch(Exception e){
			SLog.e(e.toString());
		}
		//新注册用户广告页跳转
		String ad = getIntent().getStringExtra("new_register_ad");
		// A non-empty new_register_ad extra is treated as a URL and opened at once in the in-app
		// browser, with startMyBrowser(String)'s fixed flags, on top of this screen.
		if (!TextUtils.isEmpty(ad)){
			startMyBrowser(ad);
		}
	}

	/**
	 * 子类设置自定义toolbar颜色
	 * @return
     */
	public int getThemeColor(){
		return Color.BLACK;
	}

	/**
	 * 获得toolbar颜色
	 * @return
     */
	public Drawable getToolbarColor(){
		// Called from initUI during onCreate, so an override runs before the subclass's own
		// onCreate body and cannot rely on fields that body sets.
		return getResources().getDrawable(R.drawable.toolbar_bg);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflated with a null parent, so the root has no layout params yet; setContentView(View)
		// then gives it MATCH_PARENT params inside the wrapper.
		setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View v) {
		// item_toolbar comes from initUI, so this branch needs onCreate to have run first.
		if (withToolBar){
			LinearLayout linearLayout = (LinearLayout)View.inflate(this,R.layout.item_linearlayout,null);
			// A second setContentView call, such as initLoadingView followed by the real layout,
			// finds the toolbar still inside the previous wrapper; a view can have only one
			// parent, so it is detached first. removeAllViewsInLayout clears every child of that
			// old wrapper, not just the toolbar.
			ViewGroup parent = (ViewGroup)(item_toolbar.getParent());
			if(null != parent){
				parent.removeAllViewsInLayout();
			}
			linearLayout.addView(item_toolbar,0);//标题栏
			// The notice view is likewise pulled out of any earlier wrapper, and initNoticeView
			// refreshes it from AppConfigEngine's notice strategy for this activity's metadata on
			// every setContentView call.
			if (withCommonNoticeView && noticeView != null) {
				ViewGroup vg = (ViewGroup) noticeView.getParent();
				if (vg != null) {
					vg.removeView(noticeView);
				}
				linearLayout.addView(noticeView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));//公告栏
				initNoticeView(AppConfigEngine.instance().checkNoticeStrategy(EventUtil.getMetaData(this)));
			}
			// Children stack in order: toolbar at index 0, then the optional notice, then the
			// content filling the rest; the wrapper itself becomes the real content view.
			linearLayout.addView(v,new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));//内容
			super.setContentView(linearLayout);
		}else {
			super.setContentView(v);
		}
	}

	/**
	 * 设置和自定义标题栏文字一致
	 * @param title
     */
	@Override
	public void setTitle(CharSequence title) {
		// The title field is kept in step so that a later initUI shows the same text;
		// setCustomTitle then updates the visible text view if it already exists.
		super.setTitle(title);
		this.title = title.toString();
		setCustomTitle(title.toString());
	}

	/**
	 * 设置标题文字颜色
	 * @param color
     */
	public void setTitleTextColor(int color){
		if (titleText != null){
			titleText.setTextColor(color);
		}
	}

	/**
	 * 创建菜单data:显示方式、文字、icon、id
	 */
	protected void initMenu(){

	}

	/**
	 * 初始化自定义标题和菜单等
	 */
	protected void initCustomTitleBar() {
		//设置标题文字
		title = getTitle().toString();
		// Runs from onCreate before initUI creates the title views, so a setMenu call made here
		// only stores the menu; buildMenu returns early, and initUI's own buildMenu call applies
		// it later.
		initMenu();
	}

	/**
	 * 自定义标题 (标题文字、菜单数据、点击事件)；
	 * @param title
	 */
	protected void setCustomTitle(String title,CustomMenu menu,CustomMenuItem.OnMenuClickListener listener) {
		// Only the field changes here; the title text view is not updated, so calling this after
		// initUI leaves the displayed title as it was while the menu is rebuilt.
		this.title = title;
		setMenu(menu, listener);
	}

	/**
	 * 修改菜单数据、方式
	 * @param menu
	 * @param listener
	 */
	protected void setMenu(CustomMenu menu,CustomMenuItem.OnMenuClickListener listener){
		// The old popup is dropped because its rows were built from the previous item list;
		// buildMenu then rewires the buttons, and the next multi-item click builds a new popup.
		this.mCustomMenu = menu;
		if (mMenuPopupWindow != null) mMenuPopupWindow.dismiss();
		mMenuPopupWindow = null;
		menuClickListener = listener;
		buildMenu();
	}

	/**
	 * 修改标题文字
	 * @param title
	 */
	protected void setCustomTitle(String title){
		if (titleText != null){
			titleText.setText(title);
		}
	}

	/**
	 * 设置标题栏返回按钮的图片
	 */
	public void setBackImageRes(int resId) {
		// viewBack is assigned in initUI, so this needs onCreate to have run; the icon changes
		// only when btn_back is an ImageView.
		View backImage = viewBack.findViewById(R.id.btn_back);
		if (backImage instanceof ImageView) {
			((ImageView) backImage).setImageResource(resId);
		}
	}

	/**
	 * 统一初始化通知栏：无公告时隐藏，点击打开公告链接，关闭只隐藏到下次初始化
	 *
	 * @param noticeEntity 通知内容对象
	 */
	protected void initNoticeView(final NoticeEntity noticeEntity) {
		// Returns early when notices are disabled or the view was never inflated; a null entity
		// hides the strip, so a page with no configured notice shows nothing.
		if (!withCommonNoticeView || noticeView == null) {
			return;
		}
		if (noticeEntity == null) {
			noticeView.setVisibility(View.GONE);
			return;
		}
		noticeView.setVisibility(View.VISIBLE);
		MTextView mTextView = (MTextView) noticeView.findViewById(R.id.txt_notice);
		mTextView.setMText(noticeEntity.getContent());
		mTextView.setTextColor(getResources().getColor(R.color.color_primary));
		// The whole strip is clickable and passes the entity's jump link to AppFunctionDispatch;
		// an empty link makes the click do nothing. Closing only hides the view, so the next
		// setContentView, which calls this method again, can show it once more.
		noticeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(noticeEntity.getJump_link())) {
					new AppFunctionDispatch(BaseActivity.this).gotoUrl(noticeEntity.getJump_link());
				}
			}
		});
		//关闭公告
		noticeView.findViewById(R.id.close_notice).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				noticeView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 初始化标题栏返回按钮和重新加载按钮事件等
	 */
	public void initUI(){
		// Inflated once and kept GONE until initNoticeView gets an entity; the null check stops a
		// second initUI call from replacing a view that is already placed in a layout.
		if (withCommonNoticeView && noticeView == null) {
			noticeView = View.inflate(this, R.layout.item_notification, null);
			noticeView.setVisibility(View.GONE);
		}
		// Inflated without attaching it, so setContentView can later insert it at the top of its
		// wrapper.
		item_toolbar = LayoutInflater.from(this).inflate(R.layout.item_toolbar, null,false);
		final View top_title = item_toolbar.findViewById(com.welvetor.torrevia.R.id.top_title);
		//修改标题栏背景色
		if (Build.VERSION.SDK_INT >= 16){
			top_title.setBackground(getToolbarColor());
		}else {
			top_title.setBackgroundDrawable(getToolbarColor());
		}

		titleText = (TextView) top_title.findViewById(R.id.txt_title);//记录标题控件

		viewBack=top_title.findViewById(R.id.view_back);

		// title was read from getTitle() in initCustomTitleBar; an empty title falls back to the
		// app_name string.
		if (!TextUtils.isEmpty(title)){
			titleText.setText(title);
		}else {
			titleText.setText(R.string.app_name);
		}
		
		top_title.findViewById(R.id.view_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBtnBack();
			}
		});
		
		mClose = (ImageView) top_title.findViewById(R.id.btn_close);
		mClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBtnClose();
			}
		});
		menuView = (TextView) top_title.findViewById(R.id.txt_menu);
		menuMore = (ImageView) top_title.findViewById(R.id.more_menu);
		// Called here because any menu stored earlier by initMenu or setMenu was skipped while
		// menuView and menuMore were still null.
		buildMenu();//构造菜单，默认不显示菜单

		// 强制显示溢出菜单
		try {
			// Reflection sets ViewConfiguration's private sHasPermanentMenuKey to false for this
			// configuration, so the overflow menu appears even on devices that report a hardware
			// menu key; if the field is missing or cannot be written, the error is logged and
			// setup continues.
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (NoSuchFieldException e) {
			SLog.e(e.getMessage()+"");
		} catch (IllegalAccessException e) {
			SLog.e(e.getMessage()+"");
		} catch (IllegalArgumentException e) {
			SLog.e(e.getMessage()+"");
		}
	}

	/**
	 * 控制菜单样式
	 * 三种：文字、icon、popupwindow多列显示
	 */
	private void buildMenu(){
		if (menuView == null || menuMore == null){//标题栏尚未初始化
			return;
		}
		List<CustomMenuItem> itemList = null;
		// The menu is shown only when mCustomMenu has at least one item; a null menu, a null item
		// list or an empty list all go to the final branch, which hides both views.
		if (mCustomMenu != null){
			itemList = mCustomMenu.getItems();
		}
		if (itemList!=null&&itemList.size() > 0) {
			String menuTitle = mCustomMenu.getTitle();
			String menuIcon = mCustomMenu.getIcon();
			// With no group title and no group icon, a single item shows its own icon when its
			// icon resource id is positive, or else its text, and several items show the overflow
			// icon. With a group icon, that URL is loaded into the image; otherwise the group
			// title is shown as text. Example: two items and no title or icon give the overflow
			// icon with a popup on click.
			if (TextUtils.isEmpty(menuTitle) && TextUtils.isEmpty(menuIcon)){
				if (itemList.size() == 1){
					int iconId = itemList.get(0).getIconRes();
					String menuTag = itemList.get(0).getMenuTag();
					if (iconId > 0){
						menuView.setVisibility(View.GONE);
						menuMore.setVisibility(View.VISIBLE);
						menuMore.setImageResource(iconId);
					}else {
						menuView.setVisibility(View.VISIBLE);
						menuMore.setVisibility(View.GONE);
						menuView.setText(itemList.get(0).getMenuText());
					}
				}else {
					menuView.setVisibility(View.GONE);
					menuMore.setVisibility(View.VISIBLE);
					menuMore.setImageResource(R.drawable.action_button_overflow_selector);
					menuMore.setPadding(0,0,0,0);
				}
			}else {
				if (!TextUtils.isEmpty(menuIcon)){
					menuView.setVisibility(View.GONE);
					menuMore.setVisibility(View.VISIBLE);

					// Glide is not started for an activity that is already destroyed; if the load
					// fails, the overflow selector is shown instead.
					if(!isDestroyed()) {
						Glide.with(this).load(menuIcon).apply(new RequestOptions().error(R.drawable.action_button_overflow_selector)).into(menuMore);
					}
				}else {
					menuView.setVisibility(View.VISIBLE);
					menuMore.setVisibility(View.GONE);
					menuView.setText(menuTitle);
				}
			}

			final List<CustomMenuItem> popupItems = itemList;
			View button = null;
			// The click target is whichever of the two views ended up visible above.
			if (menuView.getVisibility() == View.VISIBLE){
				button = menuView;
			}else {
				button = menuMore;
			}
			// A single item calls the listener directly with that item's id; when the item has a
			// menuTag, the tag is first stored on the clicked view under track_event_tag. No
			// handler is set when menuClickListener is null.
			if (itemList.size() == 1){
				final String menuTag = itemList.get(0).getMenuTag();
				if (menuClickListener != null){
					button.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!TextUtils.isEmpty(menuTag)){
								v.setTag(R.id.track_event_tag,menuTag);
							}
							menuClickListener.onClick(popupItems.get(0).getItemId());
						}
					});
				}
			}else {
				// Several items toggle a popup: the first click builds it through showPopupMenu,
				// and later clicks dismiss it when it is showing or show it again. The popup is
				// anchored to menuMore even when the text view was the one clicked.
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mMenuPopupWindow == null) {
							showPopupMenu(popupItems);
						} else {
							if (mMenuPopupWindow.isShowing()) {
								mMenuPopupWindow.dismiss();
							} else {
								mMenuPopupWindow.showAsDropDown(menuMore); 
							}
						}
					}
				});
			}
		} else {
			// INVISIBLE keeps the text view's space in the bar, while menuMore is removed from the
			// layout with GONE.
			menuView.setVisibility(View.INVISIBLE);
			menuMore.setVisibility(View.GONE);
		}
	}

	/**
	 * 多行显示标题栏菜单
	 * @param itemList
	 */
	private void showPopupMenu(final List<CustomMenuItem> itemList){
		// One white, centred row is built per item, with equal weight in the view_menu column; the
		// CustomMenuItem is stored as the row's tag so the shared click handler can read its id.
		View menuView = LayoutInflater.from(this).inflate(R.layout.free_mall_menu, null);
		LinearLayout menuLinearLayout = (LinearLayout) menuView.findViewById(R.id.view_menu);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
		for (int i = 0; i < itemList.size(); i++) {
			TextView typeTextView = new TextView(this);
			typeTextView.setText(itemList.get(i).getMenuText());
			typeTextView.setTextColor(Color.WHITE);
			typeTextView.setGravity(Gravity.CENTER);
			typeTextView.setTag(itemList.get(i));
			typeTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (menuClickListener != null){
						menuClickListener.onClick(((CustomMenuItem)v.getTag()).getItemId());
					}
					// Every row click dismisses the popup; the id is reported only when a listener
					// is set.
					mMenuPopupWindow.dismiss();
				}
			});
			menuLinearLayout.addView(typeTextView, params);
		}

		// The popup is focusable and given an empty background drawable, the usual pairing that
		// lets a PopupWindow close on outside touches and the back key.
		mMenuPopupWindow = new PopupWindow(menuView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		mMenuPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mMenuPopupWindow.showAsDropDown(menuMore);
	}

	/**
	 * 拿到网络之前，展示加载页面
	 */
	protected void initLoadingView(){
		// Replaces the content with the loading layout, wrapped in the title bar when withToolBar
		// is true; the fields looked up below exist only after this call.
		setContentView(R.layout.activity_loading);
		
		loadingLayout= (LinearLayout) findViewById(R.id.loading_content);
		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
		ChromeFloatingCirclesDrawable drawable = new ChromeFloatingCirclesDrawable.Builder(this).build();
		mProgressBar.setIndeterminateDrawable(drawable);

		tv_refresh_tip = (TextView) findViewById(R.id.tv_refresh_tip);
		tv_loading_tip = (TextView) findViewById(R.id.tv_loading_tip);
		netTipsBar= (NetTipsBar) findViewById(R.id.net_tips_bar);
		// When NetStatusReceiver.netStatus is 0 the tips bar is shown and loading() is not called;
		// any other value hides the bar and shows the spinner block.
		if (NetStatusReceiver.netStatus == 0){
			netTipsBar.setVisibility(View.VISIBLE);
		} else {
			netTipsBar.setVisibility(View.GONE);
			loading();
		}
	}

	/**
	 * 正在加载中
	 */
	protected void loading() {
		// Needs initLoadingView first; it shows the spinner block and hides the retry text.
		loadingLayout.setVisibility(View.VISIBLE);
		tv_refresh_tip.setVisibility(View.GONE);
	}

	/**
	 * 重新加载（网络获取数据失败）
	 * @param listener
	 */
	protected void loadingFailed(View.OnClickListener listener) {
		// The retry text becomes the visible part and its click is handed to listener; the spinner
		// block is hidden.
		loadingLayout.setVisibility(View.GONE);
		tv_refresh_tip.setVisibility(View.VISIBLE);
		tv_refresh_tip.setOnClickListener(listener);
	}

	/**
	 * 加载结束
	 */
	protected void loadinEnd() {
		// Does nothing when initLoadingView never ran, since loadingLayout is then null.
		if (loadingLayout != null){
			loadingLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	/**
	 * 页面不可见，页面路径统计
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Push and statistics calls mirror those in onResume; the end-page mark uses getPageName,
		// so a subclass that overrides it keeps its begin and end marks matched.
		if (!Application.getInstance().isXiaomi()){
			JPushInterface.onPause(this);
		}
		StatService.onPause(this);
		//腾讯统计
		StatService.trackEndPage(this, getPageName());
		//锁屏处理页面所需参数
		Application.getInstance().setRunStatus(2);
		// Run status 2 and the current time record when this screen left the foreground;
		// needGestureLock measures the idle time from this value on the next resume.
		Application.getInstance().setLastRunningTime(System.currentTimeMillis());
	}

	protected String getPageName() {
		// Defaults to the class's simple name; override it to report a different page name to the
		// statistics calls.
		return getClass().getSimpleName();
	}

	/**
	 * 页面路径统计
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!Application.getInstance().isXiaomi()){
			JPushInterface.onResume(this);
		}
		StatService.onResume(this);
		// className is always the real simple class name, whatever getPageName returns, so the
		// gesture-lock exemption list matches on the actual class.
		String className = getClass().getSimpleName();
		StatService.trackBeginPage(this, getPageName());
		//锁屏处理页面所需参数
		Application.getInstance().setRunStatus(1);
		// Exempt screens just refresh the time. For the others, a needed lock opens
		// GestureVerifyActivity without refreshing the last running time, so the idle time still
		// counts from when the app was last active; otherwise the time is set to now.
		if (needVerifyGesturePwd(className)) {
			if (needGestureLock()) {
				go(GestureVerifyActivity.class);
			} else {
				Application.getInstance().setLastRunningTime(System.currentTimeMillis());
			}
		} else {
			Application.getInstance().setLastRunningTime(System.currentTimeMillis());
		}
	}

	/**
	 * 是否需要手势密码
	 * @return
     */
	protected boolean needGestureLock() {
		boolean needLock = false;
		// A lock applies only when the user status is not 0, the stored set_gesture_lock_status is
		// 1 and a gesture password is saved.
		if (Application.getInstance().getUserStatus() != 0) {
			SharedPreferences sp = getSharedPreferences("torrevia", Activity.MODE_PRIVATE);
			String gpwd = sp.getString("gesture_lock_pwd", "");
			int control = sp.getInt("set_gesture_lock_status", 0);
			if (control == 1 && !TextUtils.isEmpty(gpwd)) {
				// When the screen-unlocked flag is false the lock is needed at once; otherwise it
				// is needed only when more than 90000 ms have passed. Example: paused at t=0 and
				// resumed at t=95000 gives 95000 > 90000, so it locks; resumed at t=60000 it does
				// not, and the flag and time are refreshed.
				if (!Application.getInstance().isScreenUnlocked()) {
					needLock = true;
				} else {
					long lastRunTime = Application.getInstance().getLastRunningTime();
					if (System.currentTimeMillis() - lastRunTime > 90000) {
						needLock = true;
					} else {
						needLock = false;
						Application.getInstance().setScreenUnlocked(true);
						Application.getInstance().setLastRunningTime(System.currentTimeMillis());
					}
				}
			} else {
				needLock = false;
			}
		} else {
			needLock = false;
		}
		return needLock;
	}

	/**
	 * 注销广播接收器和把activity移出activity管理器
	 */
	@Override
	protected void onDestroy() {
		// Undoes what this activity registered: the connectivity receiver, the SMS observer and
		// its entry in activityList, so destroyAll and exit no longer reach it.
		super.onDestroy();
		if (mNetTipsReceiver != null){
			unregisterReceiver(mNetTipsReceiver);
			mNetTipsReceiver = null;
		}
		removeSmsReceiver();
		if (Application.getInstance().activityList
				.contains(this)) {
			Application.getInstance().activityList
					.remove(this);
		}
	}

	protected void onBtnBack() {
		finishActivity();
	}

	protected void onBtnClose() {
		finishActivity();
	}
	
	protected void finishActivity() {
		// The keyboard is hidden while the focused view still exists, then finish is followed by
		// the out_from_right exit animation with no enter animation.
		hideInputMethod();
		finish();
		overridePendingTransition(0, R.anim.out_from_right);
	}
	
	protected void showCloseBtn() {
		// mClose is assigned in initUI, so both methods need onCreate to have run.
		mClose.setVisibility(View.VISIBLE);
	}
	
	protected void hideCloseBtn() {
		mClose.setVisibility(View.GONE);
	}
	
	/**
	 * 选项item点击
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action-bar home button is sent to onBtnBack so it matches the title bar's back view
		// and the hardware back key.
		switch (item.getItemId()) {
		case android.R.id.home:
			onBtnBack();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * 后退键拦截
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first BACK press is consumed and sent to onBtnBack; repeats from holding the
		// key, and all other keys, get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// 按下的如果是BACK，同时没有重复
			onBtnBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 菜单打开时显示菜单图标
	 */
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
			// For the menu class named MenuBuilder, reflection calls its non-public
			// setOptionalIconsVisible(true) so overflow items show their icons; any reflection
			// failure is printed and the menu opens without icons.
			if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
				try {
					Method m = menu.getClass().getDeclaredMethod(
							"setOptionalIconsVisible", Boolean.TYPE);
					m.setAccessible(true);
					m.invoke(menu, true);
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}
		return super.onMenuOpened(featureId, menu);
	}

	
	/**
	 * 跳转到clz页面(clz为需要跳转的Activity.class)
	 * @param clz
	 */
	public void go(Class<?> clz) {
		// A null class is ignored instead of building an intent.
		if (clz != null) {
			startActivity(new Intent(this, clz));
		}
	}

	/**
	 * 打开内置浏览器
	 * @param title 标题
	 * @param url 页面地址
	 * @param noTitle 是否开启自定义标题栏
	 * @param closeable 是否可点击关闭按钮退出
	 * @param singlePage 是否只在当前页面打开URL
	 */
	public void startMyBrowser(String title, String url, boolean noTitle,boolean closeable,boolean singlePage) {
		// title and url are added only when non-empty; flag carries noTitle, and closeable and
		// single_page are passed as given.
		Intent intent = new Intent(this,Browser.class);
		if (title != null && title.length()>0){
			intent.putExtra("title", title);
		}
		if (url != null && url.length()>0){
			intent.putExtra("url", url);
		}
		intent.putExtra("flag", noTitle);//是否开启自定义标题栏
		intent.putExtra("closeable", closeable);
		intent.putExtra("single_page", singlePage);
		startActivity(intent);
	}
	
	/**
	 * 打开内置浏览器
	 * @param url 页面地址
	 */
	public void startMyBrowser(String url) {
		Intent intent = new Intent(this,Browser.class);
		if (url != null && url.length()>0){
			intent.putExtra("url", url);
		}
		// Fixed flags: flag true, not closeable, not single-page, and no title extra.
		intent.putExtra("flag", true);
		intent.putExtra("closeable", false);
		intent.putExtra("single_page", false);
		startActivity(intent);
	}

	/**
	 * 打开内置浏览器,带H5跳转
	 * @param url
	 */
	public void startH5Function(String url, String title, Map<String, String> map) {
		Intent intent = new Intent(this,Browser.class);
		if (url != null && url.length()>0){
			intent.putExtra("url", url);
		}
		// Map entries are joined into one params string as key=value pairs separated by &, in the
		// map's iteration order and with values appended as given; for example {a=1, b=2} can give
		// a=1&b=2. A non-empty title sets flag false, otherwise flag is true.
		if (map != null && map.size() > 0) {
			Set<String> mapKeys = map.keySet();
			Iterator<String> iterator = mapKeys.iterator();
			StringBuffer buffer = new StringBuffer();
			while (iterator.hasNext()) {
				String key = iterator.next();
				if (buffer.length() > 0) {
					buffer.append("&");
				}
				buffer.append(key);
				buffer.append("=");
				buffer.append(map.get(key));
			}
			intent.putExtra("params", buffer.toString());
		}
		if (!TextUtils.isEmpty(title)) {
			intent.putExtra("title", title);
			intent.putExtra("flag", false);
		} else {
			intent.putExtra("flag", true);
		}
		intent.putExtra("closeable", false);
		intent.putExtra("single_page", false);
		startActivity(intent);
	}

	/**
	 * 弹框提示用户设置支付密码
	 */
	protected void gotoSetPwd(boolean showHuati) {
			// The positive button opens SettingTradePwd; the negative button has no listener.
			new CustomDialogFragment.Builder(this)
					.setMessage(getString(R.string.tips_set_pwd))
					.setNegativeButton(getString(R.string.cancel), null)
					.setPositiveButton(getString(R.string.title_set_pay_pwd), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							go(SettingTradePwd.class);
						}
					}).createDialog().show(getSupportFragmentManager());
	}

	/**
	 * 弹框提示用户设置支付密码（默认content为加油宝余额支付）
	 */
	protected void gotoSetPwd(){
		gotoSetPwd(false);
	}

	/**
	 * 去应用市场给予好评
	 */
	protected void gotoComment() {
		final String packageName = getPackageName();
		final Uri yingyongbaoUri = Uri.parse("market://details?id="
				+ packageName);
		Intent yingyongbaoIntent = new Intent(Intent.ACTION_VIEW,
				yingyongbaoUri);
		List<ResolveInfo> yyb = getPackageManager()
				.queryIntentActivities(yingyongbaoIntent,
						PackageManager.GET_INTENT_FILTERS);
		if (yyb != null && yyb.size() > 0) {
			showYesNoCustomDialog("您对加油宝满意吗？您的评价是我们提升服务的最大动力!", "残忍的拒绝",
					null, "给个好评，支持一下!", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!gotoYingyongbao(packageName)) {
								Intent intent = new Intent(Intent.ACTION_VIEW,
										yingyongbaoUri);
								startActivity(intent);
							}
						}
					});
		} else {
			final Intent intent = getSamsungappsMarketIntent(packageName);
			List<ResolveInfo> three = getPackageManager().queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
			if (three != null && three.size() > 0) {
				showYesNoCustomDialog("您对加油宝满意吗？您的评价是我们提升服务的最大动力!", "残忍的拒绝",
						null, "给个好评，支持一下!", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(intent);
					}
				});
			} else {
				final Intent leTvIntent = getLeTVStoreIntent(packageName);
				List<ResolveInfo> leTv = getPackageManager().queryIntentActivities(leTvIntent, PackageManager.GET_INTENT_FILTERS);
				if (leTv != null && leTv.size() > 0) {
					showYesNoCustomDialog("您对加油宝满意吗？您的评价是我们提升服务的最大动力!", "残忍的拒绝",
							null, "给个好评，支持一下!", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(leTvIntent);
						}
					});
				} else {
				showToast("没有可用的应用市场");
				}
			}
		}
	}

	/**
	 * Explicit intent to a vendor store's main activity with a details URL carrying the package
	 * name; gotoComment uses it only after queryIntentActivities finds a match.
	 */
	private Intent getSamsungappsMarketIntent(String packageName) {
		final Uri samappUri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + packageName);
		Intent samsungappsIntent = new Intent();
		samsungappsIntent.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main");
		samsungappsIntent.setData(samappUri);
		return samsungappsIntent;
	}

	/**
	 * Explicit intent to a vendor store's details activity and action, passing the package name as
	 * an extra.
	 */
	private Intent getLeTVStoreIntent(String packageName) {
		Intent leTvIntent = new Intent();
		leTvIntent.setClassName("com.letv.app.appstore", "com.letv.app.appstore.appmodule.details.DetailsActivity");
		leTvIntent.setAction("com.letv.app.appstore.appdetailactivity");
		leTvIntent.putExtra("packageName", packageName);
		return leTvIntent;
	}

	/**
	 * 应用宝跳转
	 * @return 是否成功打开应用宝
	 */
	public boolean gotoYingyongbao(String packageName) {
		boolean isSuccess = false;
		final Uri yingyongbaoUri = Uri.parse("market://details?id="
				+ packageName);
		Intent yingyongbaoIntent = new Intent(Intent.ACTION_VIEW,
				yingyongbaoUri);
		// The market link is sent explicitly to one store app's link activity; when that app isn't
		// installed, startActivity throws ActivityNotFoundException and false is returned so the
		// caller can fall back.
		try {
			yingyongbaoIntent
					.setClassName("com.tencent.android.qqdownloader",
							"com.tencent.pangu.link.LinkProxyActivity");
			startActivity(yingyongbaoIntent);
			isSuccess = true;
		} catch (ActivityNotFoundException e) {
			isSuccess = false;
		}
		return isSuccess;
	}


	/**
	 * 发起系統参数请求
	 */
	protected void initPropRequest() {
		// Requests GET_CUST_PROP through propLoader; the reply comes back through onQueryComplete,
		// and on code 0 onSuccessResult stores it with saveSystemProps.
		ReqObj reqObj = new ReqObj();
		reqObj.setCmd(HttpTagDispatch.HttpTag.GET_CUST_PROP);
		HttpDataRequest req = HttpReqFactory.getInstance()
				.post(reqObj, this);
		propLoader.loadData(2, req);
	}

	/**
	 * 存储系统参数到本地
	 * @param propMap
	 */
	protected void saveSystemProps(Map<String, String> propMap){
		// These defaults apply only when propMap is null; with a map, every key is read with get,
		// so a missing key stores null rather than its default, for example customerType becomes
		// null instead of "0".
		String servicePhone = "", customerType = "0", settings ="",profile="",
			 comment="", protocol_domain = null, bankcardForVerify = "", tingyunMoniter = "", imPwd = "", serviceTime = "",bigcUrl="",bigcTitle="";
		String h5_domain = null;
		if (propMap != null){
			servicePhone = propMap.get("service_phone");
			customerType = propMap.get("card_required");
			settings = propMap.get("settings");
			profile = propMap.get("profile");
			comment = propMap.get("comment");
			String bigcDomain = propMap.get("bigc_domain");
			protocol_domain = propMap.get("protocol_domain");
			h5_domain = propMap.get("h5_domain");
			// The three domains replace the static IpConfig values only when non-empty, so an
			// empty value leaves the previous domain in use; of the three, only h5_domain is also
			// written to preferences, and it is written as received.
			if (!TextUtils.isEmpty(bigcDomain)){
				IpConfig.bigc_domain = bigcDomain;
			}
			if (!TextUtils.isEmpty(protocol_domain)){
				IpConfig.protocol_domain = protocol_domain;
			}
			if (!TextUtils.isEmpty(h5_domain)){
				IpConfig.h5_domain = h5_domain;
			}
			bankcardForVerify =propMap.get("bankcard_for_verify_identity");
			tingyunMoniter = propMap.get("tingyun_moniter");
			imPwd = propMap.get("open_im_password");
			serviceTime = propMap.get("service_time");
			bigcUrl = propMap.get("bigc_url");
			bigcTitle = propMap.get("bigc_title");
		}
		// Written to the shared torrevia preferences with a synchronous commit; some stored keys
		// differ from the property names, for example card_required is saved as order_reuire_card
		// and open_im_password as im_pwd.
		SharedPreferences sp = Application.getInstance().getApplication().
				getSharedPreferences("torrevia", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("service_phone", servicePhone);
		editor.putString("order_reuire_card", customerType);
		editor.putString("settings_items", settings);
		editor.putString("profile_items", profile);
		editor.putString("goto_comment_items", comment);
		editor.putString("bankcard_for_verify_identity", bankcardForVerify);
		editor.putString("tingyun_moniter", tingyunMoniter);
		editor.putString("im_pwd", imPwd);
		editor.putString("service_time", serviceTime);
		editor.putString("bigc_url", bigcUrl);
		editor.putString("bigc_title", bigcTitle);
		editor.putString("h5_domain",h5_domain);
		editor.commit();
	}
	
	/**
	 * 拨打电话
	 * @param phone 电话号码
	 */
    protected void callPhone(String phone){  
    	// ACTION_CALL places the call directly rather than opening the dialer, and it needs the
    	// CALL_PHONE permission; without that permission startActivity throws.
    	Intent intent = new Intent();  
    	intent.setAction(Intent.ACTION_CALL);  
    	intent.setData(Uri.parse("tel:"+phone));  
    	startActivity(intent);  
    }


	public Dialog showProgressDialog(boolean dim, boolean cancel, DialogInterface.OnCancelListener listener) {
		// Returns null when the activity is finishing, so callers must handle a null dialog;
		// otherwise the shown dialog is returned so the caller can dismiss it. cancel and listener
		// are passed through to showDialog.
		DialogBoxNew dialog = new DialogBoxNew(this);
		dialog.setDialogType(2);
		dialog.setDim(dim);
		if (!this.isFinishing()) {
			return dialog.showDialog("", "", "", "", null, null, listener,cancel);
		}else{
			return null;
		}
	}

	/**
	 * 展示标题、副标题和两个按钮
	 * @param title
	 * @param submitTitle
	 * @param negativeTitle
	 * @param oneListener
	 * @param positiveTitle
	 * @param twoListener
     */
	protected void showMultipleTitle(String title, String submitTitle, String negativeTitle, OnClickListener oneListener, String positiveTitle, OnClickListener twoListener){
		// The heading and sub-heading keep the layout's own text when the given strings are empty;
		// the custom view goes into a two-button CustomDialogFragment.
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_fragment_multiple_title,null);
		TextView tvTitle = (TextView)view.findViewById(R.id.tv_heading);
		TextView tvSubmitTitle = (TextView)view.findViewById(R.id.tv_sub_heading);
		if (!TextUtils.isEmpty(title)){
			tvTitle.setText(title);
		}
		if (!TextUtils.isEmpty(submitTitle)){
			tvSubmitTitle.setText(submitTitle);
		}
		new CustomDialogFragment.Builder(this)
				.setNegativeButton(negativeTitle, oneListener)
				.setPositiveButton(positiveTitle, twoListener)
				.setView(view).createDialog().show(getSupportFragmentManager());
	}
	

	/**
	 * The left button becomes the dialog's negative button and the right one its positive button.
	 */
	public void showYesNoCustomDialog(String content, String btnLeftTitle,
			View.OnClickListener btnLeftListener, String btnRightTitle,
			View.OnClickListener btnRightListener) {
		new CustomDialogFragment.Builder(this)
				.setMessage(content)
				.setNegativeButton(btnLeftTitle, btnLeftListener)
				.setPositiveButton(btnRightTitle, btnRightListener)
				.createDialog().show(getSupportFragmentManager());
	}
	
	public void showYesNoCustomDialog(String title,String content, String btnLeftTitle,View.OnClickListener btnLeftListener,
			String btnRightTitle,
			View.OnClickListener btnRightListener) {
		new CustomDialogFragment.Builder(this)
				.setTitle(title)
				.setMessage(content)
				.setNegativeButton(btnLeftTitle, btnLeftListener)
				.setPositiveButton(btnRightTitle, btnRightListener)
				.createDialog().show(getSupportFragmentManager());
	}

	/**
	 * 显示自定义Dialog    单个按钮
	 * @param content	显示文本
	 */
	public void showOkCustomDialog(String content, DialogBuilder.OnDismissListener dismissListener) {
		new CustomDialogFragment.Builder(this)
				.setMessage(content)
				.setPositiveButton(getString(R.string.ok), null)
				.setOnDismissListener(dismissListener)
				.createDialog().show(getSupportFragmentManager());
	}

	/**
	 * 显示自定义Dialog  单个按钮
	 * @param content  显示文本
	 */
	public void showOkCustomDialog(String content) {
		new CustomDialogFragment.Builder(this)
				.setMessage(content)
				.setPositiveButton(getString(R.string.ok), null)
				.createDialog().show(getSupportFragmentManager());
	}

	/**
	 * 显示自定义Dialog  无按钮
	 * @param content  显示文本
	 * @param title 标题
     */
	public void showOkCustomDialog(String content, String title) {
		new CustomDialogFragment.Builder(this)
				.setTitle(title)
				.setMessage(content)
				.createDialog().show(getSupportFragmentManager());
	}

	public void showOkCustomDialog(String content, String title, String yesMent) {
		new CustomDialogFragment.Builder(this)
				.setTitle(title)
				.setMessage(content)
				.setPositiveButton(yesMent, null)
				.createDialog().show(getSupportFragmentManager());
	}
	
	/**
	 * 用系统默认方式打开地址
	 * @param url 地址
	 */
	public void goUrl(String url){
        // Hands the URL to any app that handles ACTION_VIEW for it; if none does, startActivity
        // throws ActivityNotFoundException.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
	}
	
	public void destroyAll(){
		// Finishes every registered activity except MainTabActivity; exit below finishes them all.
		// Each one removes itself from the list in its own onDestroy, which runs after finish
		// returns, not during this loop.
		for (Activity activity : Application.getInstance().activityList) {
			if (activity != null && !(activity instanceof MainTabActivity)) {
				activity.finish();
			}
		}
	}

	public void exit(){
		for (Activity activity : Application.getInstance().activityList) {
			if (activity != null) {
				activity.finish();
			}
		}
	}
	
	@Override
	public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode code,
			String msg) {
		// Connection and timeout failures get fixed messages; any other failure shows the server's
		// msg, or a generic service-error string when msg is empty. All of them go through
		// showToast, so they are dropped while an action dialog is open.
		if (HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(code)) {
			showToast(R.string.string_http_data_nonet);
		} else if (HttpEngine.HttpCode.ERROR_NET_TIMEOUT.equals(code)) {
			showToast(R.string.string_http_data_connent_timeout);
		} else {
			if (!TextUtils.isEmpty(msg)){
				showToast(msg);
			}else {
				showToast(getString(R.string.string_http_service_error));
			}
		}
	}

	/**
	 * 业务返回异常信息提示
	 * @param tag
	 * @param code
	 */
	protected void onErrorTips(String tag, String code, String msg) {
		// Code 10000014 never produces a toast; for any other code the server message is shown, or
		// a generic service-error string when it is empty.
		if (!"10000014".equals(code)) {
			if (!TextUtils.isEmpty(msg)){
				showToast(msg);
			}else {
				showToast(R.string.string_http_service_error);
			}
		}
	}

	@SuppressWarnings("unchecked")
	protected void onSuccessResult(String tag, BaseHttpResponseData result) {
		// Only the property loader's reply is handled here, so subclasses that override this need
		// to call super for system properties to be saved. Data that isn't a HashMap is passed on
		// as null, which makes saveSystemProps store its defaults.
		if (TAG_PROP_LOADER.equals(tag)) {
			Map<String, String> propMap = null;
			if (result.getData() instanceof HashMap) {
				propMap = (HashMap<String, String>) result.getData();
			}
			saveSystemProps(propMap);
		}
	}

	/**
	 * Empty hooks for subclasses: onErrorResult follows a non-zero code other than 10000008,
	 * onCancelResult follows 10000008, and onCacheResult receives responses served from cache.
	 */
	protected void onErrorResult(String tag, BaseHttpResponseData result) {
		
	}
	
	protected void onCancelResult(String tag, BaseHttpResponseData result) {
		
	}
	
	protected void onCacheResult(String tag, BaseHttpResponseData result) {
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the login request code is handled: RESULT_OK calls refreshPage, any other result
		// calls refreshPageLoginCancel; super still runs afterwards so fragments receive their
		// results.
		switch (requestCode) {
		case REQCODE_LOGIN:
			if (resultCode == Activity.RESULT_OK) {
				refreshPage();
			} else {
				refreshPageLoginCancel();
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void refreshPage() {
		
	}

	/**
	 * The tag of the request whose failure the page shows as "load again"; null for none.
	 */
	public String getNeedRetryTag() {
		return null;
	}

	/**
	 * Called when the user asks to load the request with this tag again.
	 */
	public void onRetry(String requestId) {

	}

	protected void refreshPageLoginCancel() {

	}

	/**
	 * 重写此方法可以在点击控件进行ubc时获取页面的其他信息
	 *
	 * @param elementId 控件id
	 * @param pageId    页面id
	 * @param params    额外参数
	 */
	public void onUBCEventReport(String elementId, HashMap<String, String> params, String pageId) {
		if (getIntent() != null && pageId != null) {
			// The pageId is kept in this activity's intent extras under "pageId".
			getIntent().putExtra("pageId", pageId);
		}
	}

	/**
	 * Request code used for every Login start in this class; onActivityResult matches on it.
	 */
	private static final int REQCODE_LOGIN = 901;

	protected void onGoToLogin() {

	}

	@Override
	public void onQueryComplete(BaseDataLoader loader, boolean fromCache) {
		// Responses that aren't BaseHttpResponseData are ignored. Cached responses go only to
		// onCacheResult; for the rest, code, msg and action are read (all null when the result is
		// null) and dispatched below.
		if (loader.getData() instanceof BaseHttpResponseData) {
			BaseHttpResponseData result = (BaseHttpResponseData) loader
					.getData();
			if (fromCache) {
				onCacheResult(loader.getTag(), result);
			} else {
				String code = null;
				String msg = null;
				String action = null;
				if (result != null) {
					code = result.getCode();
					msg = result.getMsg();
					action = result.getAction();
				}

				// The first 10000021 response opens Browser with the url field of the data's JSON,
				// but only when that url starts with http or jtjr; page_type 1 and flag false are
				// passed. No result hook runs for this response, and has_poped is set only when
				// the page actually opened.
				if ("10000021".equals(code) && !has_poped) {
					String url = null;
					if (result != null) {
						try {
							JSONObject jobj = new JSONObject(String.valueOf(result.getData()));
							if (jobj.has("url")) {
								url = jobj.getString("url");
							}
						} catch (JSONException e) {
							SLog.e(e.getMessage() + "");
						}
					}
					if (!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("jtjr"))) {
						Intent intent = new Intent(BaseActivity.this, Browser.class);
						intent.putExtra("url", url);
						intent.putExtra("page_type", 1);
						intent.putExtra("flag", false);
						startActivity(intent);
						overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
						has_poped = true;
					}
				} else {
					// processExtraAction runs before the result hooks, so its dialog may already
					// be open, with has_action_tips set, by the time onSuccessResult or the error
					// tips run.
					processExtraAction(code, msg, action);
					if ("0".equals(code)) {
						onSuccessResult(loader.getTag(), result);
					} else {
						if ("10000008".equals(code)) {//登录失效，需重新登录
							 // loginOut runs on every such response, but Login opens only when the
							 // previous code wasn't also 10000008 and this screen isn't Login; for
							 // example, three consecutive responses of this kind log out three
							 // times yet open Login once. onCancelResult runs and the method
							 // returns before onErrorResult and the lastBusiCode update below.
							 loginOut();//清空相关参数
							 if (!"10000008".equals(lastBusiCode)&&
									 !(BaseActivity.this instanceof Login)){
								 lastBusiCode = code;
								 startActivityForResult(new Intent(BaseActivity.this, Login.class), REQCODE_LOGIN);
								 overridePendingTransition(R.anim.push_in_bottom,0);
								 onGoToLogin();
							 }
							onCancelResult(loader.getTag(), result);
							return;
						} else if (!has_action_tips) {
							onErrorTips(loader.getTag(), code, msg);
						}

						// onErrorResult runs for every non-zero code other than 10000008, whether
						// or not a toast was shown.
						onErrorResult(loader.getTag(), result);
					}
					// Only this branch updates it at the end; the 10000008 path sets it itself
					// before opening Login, and the 10000021 branch leaves it unchanged.
					lastBusiCode = code;
				}
			}
		}
	}

	/**
	 * 业务返回附带提示或跳转动作时弹框
	 * @param code 返回码
	 * @param msg 提示信息
	 * @param action 确定后跳转的地址
	 */
	protected void processExtraAction(String code, String msg, final String action) {
		// Nothing happens while a dialog is already up or when msg is empty. With an action, a
		// two-button dialog appears and OK opens the action through AppFunctionDispatch; without
		// an action, only a code-0 response gets a one-button dialog, and error messages are left
		// to onErrorTips.
		if (!has_action_tips && !TextUtils.isEmpty(msg)) {
			if (!TextUtils.isEmpty(action)) {
				has_action_tips = true;
				showYesNoCustomDialog(msg, getString(R.string.cancel), new OnClickListener() {
					@Override
					public void onClick(View v) {
						has_action_tips = false;
					}
				}, getString(R.string.ok), new OnClickListener() {
					@Override
					public void onClick(View v) {
						has_action_tips = false;
						new AppFunctionDispatch(BaseActivity.this).gotoUrl(action, null);
					}
				});
			} else if ("0".equals(code)) {
				has_action_tips = true;
				showOkCustomDialog(msg, new DialogBuilder.OnDismissListener() {
					@Override
					public void onDismiss() {
						has_action_tips = false;
					}
				});
			}
		}
	}

	@Override
	public void onStartQuery(BaseDataLoader loader) {
		
	}

	@Override
	public void onQuerying(BaseDataLoader loader) {
		
	}

	@Override
	public void onQueryCanceled(BaseDataLoader loader) {
		
	}

	@Override
	public void overridePendingTransition(int enterAnim, int exitAnim) {
		//带底部进入动画的页面;留白页面消失
		//带底部退出动画的页面；不留白页面消失
		if (enterAnim == R.anim.push_in_bottom){
			super.overridePendingTransition(R.anim.push_in_bottom, R.anim.out_stay);
		}else {
			super.overridePendingTransition(enterAnim, exitAnim);
		}
	}

	public void logout(){
		// Same flow as a 10000008 response without the lastBusiCode check: local login state is
		// cleared, then Login opens unless this screen is Login.
		loginOut();
		if (!(this instanceof Login)) {
			startActivityForResult(new Intent(this, Login.class), REQCODE_LOGIN);
			overridePendingTransition(R.anim.push_in_bottom, 0);
			onGoToLogin();
		}
	}

	/**
	 * 刷新首页
	 * @param context
     */
	public static void refreshHomePage(Context context){
		// A local broadcast reaches only receivers registered with LocalBroadcastManager inside
		// this app for the jyb.main.REFRESH action.
		Intent mIntent = new Intent();
		mIntent.setAction("jyb.main.REFRESH");
		LocalBroadcastManager.getInstance(context).sendBroadcast(mIntent);
	}

	/**
	 * 刷新个人中心
	 * @param context
     */
	public static void refreshMinePage(Context context){
		Intent mIntent = new Intent();
		mIntent.setAction("jyb.main.mine.REFRESH");
		LocalBroadcastManager.getInstance(context).sendBroadcast(mIntent);
	}
	
	/**
	 * 存储基本类型信息
	 * @param sharePrecerName 文件名
	 * @param key 键
	 * @param value 值
	 */
	public void putSharePref(String sharePrecerName, String key,String value) {
		// commit writes the value synchronously on the calling thread.
		SharedPreferences share = getSharedPreferences(sharePrecerName, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	/**
	 * 获取基本类型信息
	 * @param sharePrecerName 文件名
	 * @param key 键
	 * @param defVal 默认值
	 * @return 返回存储的值
	 */
	public String getSharePref(String sharePrecerName, String key, String defVal) {
		SharedPreferences share = getSharedPreferences(sharePrecerName, Activity.MODE_PRIVATE);
		return share.getString(key, defVal);
	}
	
	/**
	 * 显示Toast文本
	 * @param msg
	 */
	public void showToast(String msg) {
		// Suppressed while an action dialog from processExtraAction is open; the showCustomToast
		// methods have no such check.
		if (!has_action_tips){
			showCustomToast(msg);
		}
	}

	/**
	 * 显示toast文本
	 * @param textId
     */
	public void showToast(int textId) {
		if(!has_action_tips) {
			showCustomToast(textId);
		}
	}

	/**
	 * 显示Toast文本
	 * @param msg
	 */
	public void showToast(String msg, CustomToast.OnDismissListener dismissListener) {
		if (!has_action_tips) {
			showCustomToast(msg, dismissListener);
		}
	}

	/**
	 * 显示自定义Toast文本
	 * @param msg
     */
	public void showCustomToast(String msg){
		// Null or empty text shows nothing.
		if (!TextUtils.isEmpty(msg)){
			new CustomToast(this).setMessage(msg).show();
		}
	}

	/**
	 * 显示自定义Toast文本
	 * @param textId
     */
	public void showCustomToast(int textId) {
		if(!TextUtils.isEmpty(getString(textId))) {
			new CustomToast(this).setMessage(getString(textId)).show();
		}
	}

	/**
	 * 显示自定义Toast文本
	 * @param msg
	 */
	public void showCustomToast(String msg, CustomToast.OnDismissListener dismissListener) {
		if (!TextUtils.isEmpty(msg)) {
			new CustomToast(this).setMessage(msg).setOnDismissListener(dismissListener).show();
		}
	}

	/**
	 * 隐藏软键盘
	 */
	protected void hideInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService
				(INPUT_METHOD_SERVICE);
		// With no focused view there is no window token to pass, so the keyboard is left as it is.
		if (getCurrentFocus()!= null){
			imm.hideSoftInputFromWindow(getCurrentFocus()
					.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 设置MagicTextView金额
	 * @param tv
	 * @param value 单位分
	 */
	public static void setMagicTextValue(MagicTextView tv, String value, MagicTextListener magicListener){
		// value is in fen and is turned into a yuan string by fen2yuanFormat before parsing. A
		// positive amount is animated through setValue and onScrollChanged, with the listener
		// registered first and given the display string; unparsable, zero or negative values and
		// empty input show 0.00.
		if (!TextUtils.isEmpty(value)){
			value = StringUtil.fen2yuanFormat(value);
			double totalAmount = 0;
			try {
				totalAmount = Double.parseDouble(value);
			} catch (NumberFormatException e){

			}
			if (totalAmount > 0){
				if (magicListener != null){
					magicListener.setDisplayedValue(value);//设置存好钱的值
					tv.setRefreshListener(magicListener);
				}
				tv.setValue(totalAmount);
				tv.onScrollChanged(1, 0);
			}else {
				tv.setText("0.00");
			}
		}else {
			tv.setText("0.00");
		}
	}

	/**
	 * 设置整型值
	 * @param tv
	 * @param value
	 * @param magicListener
     */
	public static void setMagicTextValueInt(MagicTextView tv, String value, MagicTextListener magicListener){
		// The view's tag marks the first call: the raw value is stored as the tag, and every later
		// call returns without touching the view, even with a different value. Non-numeric or
		// non-positive values show 0.
		if (tv.getTag() == null) {//仅首次设置
			tv.setTag(value);
			if (!TextUtils.isEmpty(value)) {
				int totalValue = 0;
				try {
					totalValue = Integer.parseInt(value);
				} catch (NumberFormatException e) {

				}
				if (totalValue > 0) {
					tv.setValue(totalValue);
					tv.onScrollChanged(1, 0);
				} else {
					tv.setText("0");
				}
			} else {
				tv.setText("0");
			}
		}
	}

	/**
	 * 用户退出
	 */
	public void loginOut(){
		// Local login state is cleared first: gesture lock status, password and failure count, the
		// IM password and order_tips, plus the screen-unlocked flag and last running time, so the
		// next resume needs no gesture check.
		IMUtils.logout();
		//清空缓存数据
		Application.getInstance().setScreenUnlocked(false);
		Application.getInstance().setLastRunningTime(0);
		SharedPreferences sp = getSharedPreferences("torrevia", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("set_gesture_lock_status", 0);
		editor.putString("gesture_lock_pwd", "");
		editor.putInt("gesture_failure_times", 0);
		editor.putString("im_pwd", "");
		editor.putBoolean("order_tips", false);
		editor.commit();
		String userId = (String) SessionData.get().getVal("userid");
		String token = (String) SessionData.get().getVal("token");

		// The server logout request is sent only when the session holds both a userid and a token;
		// every callback of its loader clears SessionData, so the session is emptied however the
		// request ends, while without a request the session is left untouched.
		if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
			ReqObj reqObj = new ReqObj();
			reqObj.setCmd(HttpTagDispatch.HttpTag.LOGOUT);
			HttpDataRequest req = HttpReqFactory.getInstance().post(
					reqObj, this);
			loginOutLoader = new CacheDataLoader(getClass().getName(),
					new BaseDataLoader.DataLoaderCallback() {
						@Override
						public void onStartQuery(BaseDataLoader loader) {
							SessionData.get().clear();
						}

						@Override
						public void onQuerying(BaseDataLoader loader) {
							SessionData.get().clear();
						}

						@Override
						public void onQueryCanceled(BaseDataLoader loader) {
							SessionData.get().clear();
						}

						@Override
						public void onQueryError(BaseDataLoader loader,
												 HttpEngine.HttpCode code, String msg) {
							SessionData.get().clear();
						}

						@Override
						public void onQueryComplete(BaseDataLoader loader,
													boolean fromCache) {
							SessionData.get().clear();
						}

					});
			loginOutLoader.loadData(2, req);
		}
		// User status goes to 0 and the home page is told to refresh whether or not a request was
		// sent.
		Application.getInstance().setUserStatus(0);
		//刷新首页
		BaseActivity.refreshHomePage(this);
	}

	private boolean needVerifyGesturePwd(String className) {
		// Returns false for the exempt screens (splash, gesture edit and verify, login, register,
		// forgotten password, the payment entry and Brief), matched by simple class name; every
		// other screen is checked.
		if (!SplashScreen.class.getSimpleName().equals(className)
				&& !GestureEditActivity.class.getSimpleName().equals(className)
				&& !GestureVerifyActivity.class.getSimpleName().equals(className)
				&& !Login.class.getSimpleName().equals(className)
				&& !Register.class.getSimpleName().equals(className)
				&& !ForgetPassword.class.getSimpleName().equals(className)
				&& !EcoPayEntryActivity.class.getSimpleName().equals(className)
				&& !Brief.class.getSimpleName().equals(className)
				&& !Brief.class.getSimpleName().equals(className)) {
			return true;
		}
		return false;
	}

	/**
	 * 显示加载页(H5)
	 * @param context
	 * @param url
     */
	public static void showH5Dialog(final Context context, String url) {
		// Builds a dialog without a title holding a JavaScript-enabled WebView, sized to 250 x 400
		// dp after it is shown.
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View content = LayoutInflater.from(context).inflate(R.layout.dialog_webview, null);
		final WebView webview = (WebView) content.findViewById(R.id.webview);
		ImageView close_webview = (ImageView) content.findViewById(R.id.close_webview);
		close_webview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Enables zoom controls, JavaScript, DOM storage, file access and an app cache under the
		// private cache directory; neither network images nor network loads are blocked.
		WebSettings webSettings = webview.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBlockNetworkImage(false);
		webSettings.setDomStorageEnabled(true);
		// 缓存文件存在路径
		webSettings.setAppCachePath(
				context.getApplicationContext()
						.getDir("cache", Context.MODE_PRIVATE)
						.getPath());
		webSettings.setAllowFileAccess(true);
		// 启用应用缓存
		webSettings.setAppCacheEnabled(true);
		// 设置缓存的模式(根据页面的缓存头标识来判断是否使用缓存)
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		if (Build.VERSION.SDK_INT > 7) {
			webSettings.setBlockNetworkLoads(false);
		}

		webSettings.setSupportMultipleWindows(true);
		// 设置是否保存密码
		webSettings.setSavePassword(false);
		webview.requestFocus();
		webview.setFocusable(true);
		webview.setFocusableInTouchMode(true);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				String decodeUrl = null;
				try {
					decodeUrl = URLDecoder.decode(url, "UTF-8");
					if (decodeUrl != null && (decodeUrl.startsWith("http") || decodeUrl.startsWith("jtjr://"))) {
						AppFunctionDispatch adl = new AppFunctionDispatch(context);
						adl.gotoUrl(decodeUrl, null);
						dialog.dismiss();
						return true;
					}
				} catch (UnsupportedEncodingException e1) {
					SLog.e(e1.getMessage());
					return super.shouldOverrideUrlLoading(view, url);
				}
				if (decodeUrl.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(decodeUrl));
					context.startActivity(intent);
					dialog.dismiss();
					return true;
				} else if (decodeUrl.startsWith("sms:")) {
					int index = decodeUrl.indexOf("sms:") + "sms:".length();
					String phoneNum = "";
					if (decodeUrl.contains("?")) {
						phoneNum = decodeUrl.substring(index, decodeUrl.indexOf("?"));
					} else {
						phoneNum = decodeUrl.substring(index);
					}
					Map<String, String> maps = JumpUtil.parse(decodeUrl);
					String message = "";
					if (maps != null) {
						message = maps.get("body");
						try {
							if (!TextUtils.isEmpty(message)) {
								message = URLDecoder.decode(message, "UTF-8");
							}
						} catch (UnsupportedEncodingException e) {
							SLog.e(e.getMessage()+"");
						}
					}
					Uri uri = Uri.parse("smsto:" + phoneNum);
					Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
					intent.putExtra("sms_body", message);
					// NEW_TASK is added because context here may not be an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					dialog.dismiss();
					return true;
				}
				return super.shouldOverrideUrlLoading(view, decodeUrl);
			}
		});
		// Cookies are accepted through the process-wide CookieManager before the URL starts
		// loading.
		CookieManager.getInstance().setAcceptCookie(true);
		webview.loadUrl(url);
		dialog.setContentView(content);
		dialog.show();
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		layoutParams.width = Util.dip2px(context, 250);
		layoutParams.height = Util.dip2px(context, 400);
		dialog.getWindow().setAttributes(layoutParams);
	}

	/**
	 * 清除当前页面通知
	 */
	public void clearNotification(){
		NotificationManager notificationManager = (NotificationManager)getSystemService(
				Context.NOTIFICATION_SERVICE);
		// Cancels every notification id that Application has recorded; the list itself is not
		// cleared here.
		List<Integer> notificationList = Application.getInstance().getNotificationList();
		if (notificationList != null && notificationList.size() > 0){
		for (int i : notificationList) {
			notificationManager.cancel(i);
		}
	}
	}

	/**
	 * 初始化item的标题和内容
	 * @param res
	 * @param title
	 * @param info
     */
	protected View initItem(int res, CharSequence title, CharSequence info) {
		return initItem(res, title, info, 0);
	}

	/**
	 * 初始化item的标题和内容
	 * @return 有内容控件时返回内容控件，否则返回item
	 */
	protected View initItem(int res, CharSequence title, CharSequence info, int color) {
		// Looks res up in the current content and returns null when it is missing. label_tv gets
		// the title; value_tv gets info and the color resource, which defaults to font_color_h2
		// when color is 0 or less. value_tv is returned when present so callers can change it
		// further, otherwise the item itself.
		View item = findViewById(res);
		if (item != null) {
			item.setVisibility(View.VISIBLE);
			TextView t = (TextView) item.findViewById(R.id.label_tv);
			if (t != null) {
				t.setText(title);
			}
			t = (TextView) item.findViewById(R.id.value_tv);
			if (t != null) {
				if (color <= 0) {
					color = R.color.font_color_h2;
				}
				t.setTextColor(getResources().getColor(color));
				t.setText(info);
				return t;
			}
		}
		return item;
	}

	protected void addSmsReceiver() {
		SharedPreferences sp = getSharedPreferences("torrevia", MODE_PRIVATE);
		int flag = sp.getInt("auto_vcode", 0);
		if (flag != -1) {
			sp.edit().putInt("auto_vcode", -1).commit();
			ContentResolver smsContent = getContentResolver();
			mObserver = new SmsObserver(smsContent, new SmsHandler(this, this));
			smsContent.registerContentObserver(Uri.parse("content://sms"), true, mObserver);
		}
	}

	private void removeSmsReceiver() {
		if (mObserver != null) {
			// unregister content observer
			getContentResolver().unregisterContentObserver(mObserver);
			mObserver = null;
		}
	}

	@Override
	public void onVCodeReceived(String vcode) {
		// Sets the flag to 1, which lets the next addSmsReceiver call register again; the received
		// code itself is not used here.
		SharedPreferences sp = getSharedPreferences("torrevia", MODE_PRIVATE);
		int flag = sp.getInt("auto_vcode", 0);
		if (flag != 1) {
			sp.edit().putInt("auto_vcode", 1).commit();
		}
	}

	public void resetAutoVCodeFlag() {
		SharedPreferences sp = getSharedPreferences("torrevia", MODE_PRIVATE);
		// Only -1 is reset to 0; a value of 1 is left as it is.
		int flag = sp.getInt("auto_vcode", 0);
		if (flag == -1) {
			sp.edit().putInt("auto_vcode", 0).commit();
		}
	}

	/**
	 * 检测是否具有托管资格
	 * @return true表示用户被禁止使用托管功能，false表示允许继续进行用户需要的功能操作
	 */
	public boolean checkTrusteeshipStatus(boolean isAdDetail, final View.OnClickListener cancelListener) {
		// Applies only to a logged-in user whose identity info exists and isn't managed. Style 1
		// always shows the forced dialog and blocks; style 3 shows the normal dialog at most once
		// per notice interval, in seconds, for each user and posts a BadgeMessageEvent; other
		// values allow the action. Example: interval 3600 and last shown two hours ago gives
		// 7200000 > 3600000 ms, so it shows and records the new time.
		boolean forbiddenUseTrute = false;
		if (Application.getInstance().getUserStatus() != 0) {
			final ResUserIdentityInfo identityInfo = Application.getInstance().getUserIdentityInfo();
			if (identityInfo != null && !identityInfo.isManaged()) {
				long duration = StringUtil.parseLong(identityInfo.getNotice_inteval());
				switch (identityInfo.getTrusteeship_style()) {
					case "0":
						break;
					case "1":
						showTrusteeshipDialog(true, isAdDetail, cancelListener);
						forbiddenUseTrute = true;
						break;
					case "2":
						break;
					case "3":
						String userId = (String) SessionData.get().getVal("userid");
						SharedPreferences sp = getSharedPreferences("torrevia", MODE_PRIVATE);
						long lastTime = getLastIgnoreTime(userId, sp);
						long now = System.currentTimeMillis();
						if (now - lastTime > duration * 1000) {
							updateTipsTime(userId, sp);
							showTrusteeshipDialog(false, isAdDetail, cancelListener);
							EventBus.getDefault().post(new BadgeMessageEvent());
							forbiddenUseTrute = true;
						}
						break;
				}
			}
		}
		return forbiddenUseTrute;
	}

	/**
	 * 检测是否已绑卡
	 * @return true表示未绑卡，false表示已绑卡
	 */
	public boolean checkTrusteeshipBankCard() {
		// For a logged-in user whose identity info says the card isn't bound, a dialog is shown
		// and true returned. Its button first tries TrusteeshipUtil.bindCard and opens
		// AddBankCard, with empty strings for an empty name or ID number, only when that call
		// returns false.
		boolean forbiddenBindCard = false;
		if (Application.getInstance().getUserStatus() != 0) {
			final ResUserIdentityInfo identityInfo = Application.getInstance().getUserIdentityInfo();
			if (identityInfo != null && !identityInfo.isBindCard()) {
				new CustomDialogFragment.Builder(this).setMessage(getString(R.string.bing_card_dialog_msg))
						.setNegativeButton(getString(R.string.cancel), null)
						.setPositiveButton(getString(R.string.btn_add_bank_card), new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (!TrusteeshipUtil.bindCard(BaseActivity.this)) {
									Intent intent = new Intent(BaseActivity.this, AddBankCard.class);
									String custName = identityInfo.getUser_name();
									String identityNo = identityInfo.getId_no();
									intent.putExtra("cust_name", TextUtils.isEmpty(custName) ? "" : custName);
									intent.putExtra("identity_no", TextUtils.isEmpty(identityNo) ? "" : identityNo);
									startActivity(intent);
								}
							}
						}).createDialog().show(getSupportFragmentManager());
				forbiddenBindCard = true;
			}
		}
		return forbiddenBindCard;
	}

	/**
	 * 展示托管开通提示对话框
	 * show icon
	 * show button
	 */
	private void showTrusteeshipDialog(boolean force, final boolean isAdDetail, final View.OnClickListener cancelListener) {
		// identityInfo is read again here without a null check; checkTrusteeshipStatus calls this
		// only after finding it non-null.
		final ResUserIdentityInfo identityInfo = Application.getInstance().getUserIdentityInfo();
		boolean hasSetPwd = "1".equals(identityInfo.getSet_password()) ? true : false;
		View trustShipView = LayoutInflater.from(this).inflate(R.layout.dialog_trusteeship_opening, null);
		final GeneralDialogFragment dialog = new GeneralDialogFragment();
		dialog.showAnimation(false);
		dialog.setContentView(trustShipView);
		dialog.setCancelable(false);
		// Shown as non-cancelable before its views are wired; the listeners below still take
		// effect because they are set on the same inflated view.
		dialog.show(getSupportFragmentManager(), "TrusteeshipDialog");

		// One listener serves every button by id. Both open buttons call TrusteeshipUtil.opening;
		// every action except help closes the dialog with dismissAllowingStateLoss, which does not
		// throw if the activity state was already saved.
		View.OnClickListener clickEvent = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.iv_close:
						dialog.dismissAllowingStateLoss();
						break;
					case R.id.iv_help:
						startMyBrowser(IpConfig.h5_domain + "/product/cunguan/index.html");
						break;
					case R.id.btn_opened:
					case R.id.btn_force_opened:
						TrusteeshipUtil.opening(BaseActivity.this, isAdDetail);
						dialog.dismissAllowingStateLoss();
						break;
					case R.id.btn_cancel:
						if (cancelListener != null){
							cancelListener.onClick(v);
						}
						dialog.dismissAllowingStateLoss();
						break;
				}
			}
		};
		//开通对话框和强制开通对话框布局
		View headerView = trustShipView.findViewById(R.id.header_with_trusteeship);
		View normalOpenView = trustShipView.findViewById(R.id.normal_open_view);

		((ImageView) trustShipView.findViewById(R.id.iv_close)).setOnClickListener(clickEvent);
		((ImageView) trustShipView.findViewById(R.id.iv_help)).setOnClickListener(clickEvent);
		((Button) trustShipView.findViewById(R.id.btn_opened)).setOnClickListener(clickEvent);
		((Button) trustShipView.findViewById(R.id.btn_cancel)).setOnClickListener(clickEvent);

		//设置加油宝支付密码、绑定银行卡布局
		View bindCardAndpwdLayout = trustShipView.findViewById(R.id.jybpwd_tips);
		Button forceOpenedBtn = (Button)trustShipView.findViewById(R.id.btn_force_opened);
		forceOpenedBtn.setOnClickListener(clickEvent);
		// force shows only the force-open button; otherwise the normal open and cancel area is
		// shown instead.
		if (force){
			forceOpenedBtn.setVisibility(View.VISIBLE);
			normalOpenView.setVisibility(View.GONE);
		}else {
			forceOpenedBtn.setVisibility(View.GONE);
			normalOpenView.setVisibility(View.VISIBLE);
		}
		// The password and card tip row is hidden when no trade password is set, or when the
		// TrusteeshipUtil check on this line holds.
		if (!hasSetPwd || TrusteeshipUtil.usePingAn()){
			bindCardAndpwdLayout.setVisibility(View.GONE);
		}
		// The header logo follows the identity's two channel checks; when neither holds, the
		// layout's own background stays.
		if (identityInfo.useXW()){
			headerView.setBackgroundResource(R.drawable.trusteeship_logo_xw);
		}else if (identityInfo.usePA()){
			headerView.setBackgroundResource(R.drawable.trusteeship_logo_pa);
		}
	}

	private void updateTipsTime(String userId, SharedPreferences sp) {
		// The key includes the user id, so each account on the device keeps its own last-shown
		// time; a missing entry reads as 0, which puts the last showing at the epoch.
		sp.edit().putLong("ignore_trusteeship_time_" + userId, System.currentTimeMillis()).commit();
	}

	private long getLastIgnoreTime(String userId, SharedPreferences sp) {
		return sp.getLong("ignore_trusteeship_time_" + userId, 0l);
	}

	/**
	 * 买入、转入判断是否实名（绑卡），然后是否需要设置密码。
	 * @param needSetPwd	true表示需要判断设置交易密码，false则不需要
	 * @return true表示通过用户身份信息验证，false表示需要用户先到相关页面设置用户信息，否则无法进行交易操作
	 */
	public static boolean checkUserIdInfo(final Context mContext, final boolean needSetPwd, final boolean needPurchase){
		// Same checks with tipsUser set to true.
		return checkUserIdInfo(mContext, needSetPwd, needPurchase,true);
	}
	public static boolean checkUserIdInfo(final Context mContext, final boolean needSetPwd,final boolean needPurchase, boolean tipsUser) {
		// Checks run in order and stop at the first gap. Not verified opens the identity page,
		// with a dialog first when tipsUser is set and it isn't a purchase. Card not bound opens
		// BankCardPay for purchases, or AddBankCard, with a dialog when tipsUser is set. A needed
		// but unset password shows a SettingTradePwd dialog. Returns true when identity info is
		// missing or every check passes; the dialogs need mContext to be a FragmentActivity.
		boolean hasInfo = true;
		final ResUserIdentityInfo userIdentityInfo = Application.getInstance().getUserIdentityInfo();
		if (userIdentityInfo != null) {
			if (!"1".equals(userIdentityInfo.getVerified())) {
				//提示用户去实名认证界面补齐认证信息
				if (!needPurchase && tipsUser){
					new CustomDialogFragment.Builder(mContext)
						.setTitle(mContext.getString(R.string.title_id_auth))
						.setMessage(mContext.getString(R.string.tips_id_auth))
						.setNegativeButton(mContext.getString(R.string.cancel), null)
						.setPositiveButton(mContext.getString(R.string.goto_id_auth), new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(mContext, CardAndIdentity.class);
										intent.putExtra("flag", needSetPwd);
										mContext.startActivity(intent);
									}
								}).createDialog()
						.show(((FragmentActivity)mContext).getSupportFragmentManager());
				}else {
					Intent intent = new Intent(mContext, CardAndIdentity.class);
					intent.putExtra("flag", needSetPwd);
					mContext.startActivity(intent);
				}
				hasInfo = false;
			} else if ("0".equals(userIdentityInfo.getCard_bind())) {
				//跳转到绑定信息页面
				if (needPurchase) {
					Intent intent;
					// The current activity's own intent, extras included, is retargeted at
					// BankCardPay, so whatever it carries reaches the payment page; this changes
					// that activity's intent object itself.
					if (mContext instanceof Activity) {
						intent = ((Activity) mContext).getIntent();
					} else {
						intent = new Intent();
					}
					intent.setClass(mContext, BankCardPay.class);
					mContext.startActivity(intent);
				} else {
					if (tipsUser) {
						new CustomDialogFragment.Builder(mContext).setTitle(mContext.getString(R.string.title_add_card))
								.setMessage(mContext.getString(R.string.tips_add_card))
								.setNegativeButton(mContext.getString(R.string.cancel), null)
								.setPositiveButton(mContext.getString(R.string.goto_add_card), new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(mContext, AddBankCard.class);
										intent.putExtra("cust_name", userIdentityInfo.getUser_name());
										intent.putExtra("identity_no", userIdentityInfo.getId_no());
										mContext.startActivity(intent);
									}
								}).createDialog().show(((FragmentActivity) mContext).getSupportFragmentManager());
					} else {
						Intent intent = new Intent(mContext, AddBankCard.class);
						intent.putExtra("cust_name", userIdentityInfo.getUser_name());
						intent.putExtra("identity_no", userIdentityInfo.getId_no());
						mContext.startActivity(intent);
					}
				}
				hasInfo = false;
			} else if (needSetPwd && !"1".equals(userIdentityInfo.getSet_password())){
				//设置交易密码
				new CustomDialogFragment.Builder(mContext).setMessage(mContext.getString(R.string.tips_set_pwd))
						.setNegativeButton(mContext.getString(R.string.cancel), null)
						.setPositiveButton(mContext.getString(R.string.title_set_pay_pwd), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent;
								if (mContext instanceof Activity){
									intent = ((Activity)mContext).getIntent();
								}else {
									intent = new Intent();
								}
								intent.setClass(mContext, SettingTradePwd.class);
								mContext.startActivity(intent);
							}
						}).createDialog().show(((FragmentActivity)mContext).getSupportFragmentManager());
				hasInfo = false;
			}
		}
		return hasInfo;
	}

	public static boolean checkSetPwd(final Context mContext, boolean tipsUser) {
		// Returns true when identity info is missing or the password flag is 1; otherwise it
		// returns false, showing the SettingTradePwd dialog only when tipsUser is set.
		boolean hasSetPwd = true;
		ResUserIdentityInfo userIdentityInfo = Application.getInstance().getUserIdentityInfo();
		if (userIdentityInfo != null){
			if (!"1".equals(userIdentityInfo.getSet_password())) {
				if (tipsUser){
				new CustomDialogFragment.Builder(mContext)
						.setMessage(mContext.getString(R.string.tips_set_pwd))
						.setNegativeButton(mContext.getString(R.string.cancel), null)
						.setPositiveButton(mContext.getString(R.string.title_set_pay_pwd), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent;
								if (mContext instanceof Activity){
									intent = ((Activity)mContext).getIntent();
								}else {
									intent = new Intent();
								}
								intent.setClass(mContext, SettingTradePwd.class);
								mContext.startActivity(intent);
							}
						}).createDialog().show(((FragmentActivity)mContext).getSupportFragmentManager());
				}
				hasSetPwd = false;
			}else{
				hasSetPwd = true;
			}
		}
		return hasSetPwd;
	}
}
