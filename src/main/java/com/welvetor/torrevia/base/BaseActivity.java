/*
 * Base screen that wraps each page's layout in a vertical container holding a custom toolbar, an
 * optional notice banner and the page content, and wires the toolbar's back, close and right-hand
 * menu controls. onCreate runs initCustomTitleBar and then initUI, so the toolbar views exist
 * before any subclass calls setContentView. It also offers an optional loading and error
 * placeholder, tracks the page with push and statistics libraries on resume and pause, and sends
 * the user to gesture verification on resume when both checks require it. It handles results for
 * the login (901) and risk-validation (902) requests.
 */
package com.welvetor.torrevia.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torrevia.core.ui.loading.LoadingIndicatorView;
import com.torrevia.core.ui.textview.MTextView;
import com.welvetor.torrevia.utils.ButtonClickControl;
import com.torrevia.core.utils.LogUtils;
import com.welvetor.torrevia.utils.Util;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.engine.config.AppConfigEngine;
import com.welvetor.torrevia.entity.CustomMenu;
import com.welvetor.torrevia.entity.CustomMenuItem;
import com.welvetor.torrevia.entity.pojo.NoticeEntity;
import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.entity.pojo.risk.ValidateResultRes;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.activity.Login;
import com.welvetor.torrevia.activity.lock.GestureVerifyActivity;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.welvetor.ubc.util.EventUtil;
import com.tencent.stat.StatService;
import com.umeng.message.PushAgent;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

/**
 * 所有Activity基类，所有Activity必须继承于这个类<br/>
 * <br/>
 * 添加了{@link BaseActivity#getToolbarColor()}方法 如果需要设置其他颜色 请重写此方法 <br/>
 *
 */
@SuppressLint("NewApi")
public class BaseActivity extends BaseAbstractNetActivity {

	/** 是否需要标题按钮 **/
	protected boolean withToolBar = true;
	/** 自定义顶部栏 **/
	protected View item_toolbar;
	/** 返回按钮 **/
	protected ImageView ivBack;
	/** 页面标题 **/
	protected String title;
	/** 公共通知栏 **/
	protected View noticeView;

	/**
	 * Null until initUI runs, so setTitle and setTitleTextColor do nothing on the title bar if
	 * called earlier.
	 */
	private TextView titleText;
	private View viewBack;
	private ImageView mClose;

	/**
	 * May be set by setMenu before initUI creates the menu views; buildMenu then returns early,
	 * and the menu is drawn when initUI calls buildMenu.
	 */
	private CustomMenu mCustomMenu; // UI需要显示的menu按钮

	private TextView menuView; // 显示menu title的View
	private ImageView menuMore; // 显示menu icon的View

	/**
	 * Built lazily on the first click of a multi-item menu and reused after that; setMenu clears
	 * it so the next click rebuilds it with the new items.
	 */
	private PopupWindow mMenuPopupWindow; // 菜单弹窗

	/**
	 * If this is null, a single-item menu gets no click handler at all, and popup items only
	 * dismiss the popup.
	 */
	protected  CustomMenuItem.OnMenuClickListener menuClickListener;// 菜单点击

	private View setting_about_view;

	/**
	 * ActivityResult 状态定义<br/>
	 * RESULT_ERR Activity执行错误
	 */
	public static final int RESULT_ERR = 2;

	/* 加载layout */
	private LinearLayout loadingLayout;

	/* 加载设置 */
	private LoadingIndicatorView mLoadingIndicatorView;
	/**
	 * Bound only by initLoadingView and null before it.
	 */
	public TextView tv_loading_tip;

	/* 占位View */
	private View mLayoutPlaceholder; // 占位view
	private ImageView mPic; // 提示图标
	private TextView mMsg; // 提示信息
	private Button mBtnDo; // 提示按钮

	public boolean needRefresh;

    /**
     * Set by initLoadingView; loading() and loadingFailed() return at once while it is false,
     * because their views are not bound yet.
     */
    private boolean isInitLoading;

	public Handler mHandler = new Handler();

	/**
	 * Read by initUI during onCreate, so a subclass must set it to false before then, such as in a
	 * field initializer. setContentView also forces it to false when withToolBar is false.
	 */
	protected boolean withCommonNoticeView = true;
	protected LocalBroadcastManager mLocalBroadcastManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 默认添加自定义的TopBar
		initCustomTitleBar();
		initUI();
		LogUtils.dTag("page_history",this.getClass().getSimpleName());
		// Push startup is reported only when Application.isXiaomi() returns false.
		if(!com.welvetor.torrevia.system.Application.getInstance().isXiaomi()){
			PushAgent.getInstance(this).onAppStart();
		}
		/** 添加Activity*/
		Application.getInstance().activityList.add(this);

		//如果是注册启动的，则跳转到指定的url
		String ad = getIntent().getStringExtra("new_register_ad");
		// An activity started with a non-empty "new_register_ad" extra also opens that URL through
		// startMyBrowser as soon as it is created.
		if (!TextUtils.isEmpty(ad)) {
			startMyBrowser(ad);
		}

	}

	/**
	 * 设置toolbar颜色，默认为白色，如果需要其他颜色，在子类重写即可
	 */
	public  int getToolbarColor() {
		// Called from initUI inside onCreate, so an override runs before the subclass's own
		// onCreate body and must not rely on fields set there.
		return getResources().getColor(R.color.color_white);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Routes layout IDs through the View overload so every page gets the same toolbar
		// wrapping.
		setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		// Depends on initUI having created item_toolbar, so subclasses must call this after
		// super.onCreate. withToolBar must be set before this call.
		if (withToolBar) {
			LinearLayout linearLayout = (LinearLayout)View.inflate(this, R.layout.item_linearlayout, null);
			// A View that still has a parent cannot be added to another one, so when
			// setContentView runs a second time (for example via initLoadingView), the toolbar is
			// first detached from the old container.
			ViewGroup viewGroup = (ViewGroup) item_toolbar.getParent();
			if (viewGroup != null) {
				viewGroup.removeAllViewsInLayout();
			}
			linearLayout.addView(item_toolbar, 0);

			if (withCommonNoticeView) {
				if (noticeView != null) {
					ViewGroup vg = (ViewGroup) noticeView.getParent();
					if (vg != null) {
						vg.removeAllViewsInLayout();
					}
					ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					linearLayout.addView(noticeView, layoutParams);

					// The notice is chosen from the activity's metadata; a null result keeps the
					// banner hidden in initNoticeView.
					NoticeEntity noticeEntity = AppConfigEngine.instance().checkNoticeStrategy(EventUtil.getMetaData(this));
					initNoticeView(noticeEntity);
				}
			}

			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			// The page fills the rest of the container below the toolbar and any notice banner.
			linearLayout.addView(view, layoutParams);
			super.setContentView(linearLayout);
		} else {
			// With no toolbar there is nowhere to put the notice, so the flag is cleared and later
			// initNoticeView calls do nothing.
			withCommonNoticeView = false;
			super.setContentView(view);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		this.title = title.toString();
		this.setCustomTitle(title.toString());
	}

	public void setTitleTextColor(int color) {
		if (this.titleText != null) {
			titleText.setTextColor(color);
		}
	}

	protected void initCustomTitleBar() {
		// Takes the activity label as the initial title; initUI shows it, or the app name when it
		// is empty.
		this.title = this.getTitle().toString();
		this.initMenu();
	}

    /***设置菜单***/
    protected void setMenu(CustomMenu menu ,CustomMenuItem.OnMenuClickListener listener){
        mCustomMenu = menu;
        // The old popup holds views and listeners for the previous items, so it is dismissed and
        // dropped rather than reused.
        if (mMenuPopupWindow != null) mMenuPopupWindow.dismiss();
        mMenuPopupWindow = null;
        menuClickListener = listener;
        buildMenu();
    }

	/**
	 * 设置标题
	 *
	 * @param title
	 */
	protected void setCustomTitle(String title) {
		if (this.titleText != null) {
			this.titleText.setText(title);
		}
	}

	/**
	 * 初始化布局
	 */
	public void initUI() {
		if (withCommonNoticeView) {
			if (this.noticeView == null) {
				// Inflated once and hidden until initNoticeView receives a non-null notice.
				noticeView = View.inflate(this, R.layout.item_notification, null);
				noticeView.setVisibility(View.GONE);
			}
		}
		item_toolbar = LayoutInflater.from(this).inflate(R.layout.item_toolbar, null, false);
		View topTitle = item_toolbar.findViewById(R.id.top_title);
		// The toolbar background comes from getToolbarColor, so subclasses change it by overriding
		// that method rather than by touching the view.
		topTitle.setBackgroundColor(this.getToolbarColor());
		titleText = (TextView) topTitle.findViewById(R.id.txt_title);

		viewBack = topTitle.findViewById(R.id.view_back);
		ivBack = (ImageView)topTitle.findViewById(R.id.iv_back);
		if (!TextUtils.isEmpty(title)) {
			titleText.setText(title);

		} else {
			titleText.setText(R.string.app_name);
		}

		viewBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBtnBack();
			}
		});

		mClose = (ImageView) topTitle.findViewById(R.id.btn_close);
		mClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBtnClose();
			}
		});

		menuView = (TextView) topTitle.findViewById(R.id.txt_menu);
		menuMore = (ImageView) topTitle.findViewById(R.id.more_menu);
		buildMenu();
		try {
			// 通过反射关闭实体菜单键标记
			ViewConfiguration mconfig = ViewConfiguration.get(this);
			// Reflection sets ViewConfiguration's private permanent-menu-key flag to false so the
			// framework treats the device as having no hardware menu key. Any reflection failure
			// is only printed and the screen continues normally.
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(mconfig, false);
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 生成自定义右菜单栏目
	 */
	private void buildMenu() {
		if (menuView == null || menuMore == null) {
			return;
		}
		// Display rules: with no items both views are hidden. When the menu has neither title nor
		// icon, one item shows its icon resource if its ID is > 0, otherwise its text; two or more
		// items show the overflow image. A menu icon URL takes priority over its title.
		final List<CustomMenuItem> items;
		if(mCustomMenu != null){
			items = mCustomMenu.getItems();
		} else {
			items = null;
		}
		if (items == null || items.size() <= 0) {
			this.menuView.setVisibility(View.INVISIBLE);
			this.menuMore.setVisibility(View.GONE);
		} else {
			String title = mCustomMenu.getTitle();
			String icon = mCustomMenu.getIcon();
			if (TextUtils.isEmpty(title) && TextUtils.isEmpty(icon)) {// 判断CustomMenu本身有没有文字或icon
				if (items.size() == 1) {
					int resId = items.get(0).getIconRes();
					String tag = items.get(0).getMenuTag();
					if (resId > 0) {
						this.menuView.setVisibility(View.GONE);
						this.menuMore.setVisibility(View.VISIBLE);
						this.menuMore.setImageResource(resId);
					} else {
						this.menuView.setVisibility(View.VISIBLE);
						this.menuMore.setVisibility(View.GONE);
						this.menuView.setText(items.get(0).getMenuText() == null ? "" : items.get(0)
								.getMenuText());
					}
				} else {
					// For two or more items, the image view is resized to the h40 dimension, its
					// padding is cleared and it shows the overflow selector, whatever size the
					// layout gave it.
					this.menuView.setVisibility(View.GONE);
					this.menuMore.setVisibility(View.VISIBLE);
					// 设置右侧三点按钮的宽高及padding
					menuMore.getLayoutParams().width = (int) getResources().getDimension(R.dimen.common_height_h40);
					menuMore.getLayoutParams().height = (int) getResources().getDimension(R.dimen.common_height_h40);
					menuMore.setPadding(0, 0, 0, 0);
					this.menuMore.setImageResource(R.drawable.action_button_overflow_selector);
				}
			} else {// 用CustomMenu本身的icon和文字取代原先的定义
				if (!TextUtils.isEmpty(icon)) {
					this.menuView.setVisibility(View.GONE);
					this.menuMore.setVisibility(View.VISIBLE);
					// Glide is only started while the activity is alive. If the URL fails to load,
					// the overflow selector is shown instead.
					if (Util.isActivityAliving(this)) {
						// 使用Glide显示远程图片
						Glide.with(this)
								.load(icon)
								.apply(new RequestOptions().error(R.drawable.action_button_overflow_selector))	// 失败显示的图片
								.into(menuMore);
					}
				} else {
					this.menuView.setVisibility(View.VISIBLE);
					this.menuMore.setVisibility(View.GONE);
					this.menuView.setText(title);
				}
			}
			// ImageView,TextView复用
			View menu = (menuView.getVisibility() == View.VISIBLE) ? menuView : menuMore;
			// Whichever view is visible takes the click. One item calls the listener directly with
			// that item's ID, first putting its tag on the view under track_event_tag. Several
			// items toggle the popup.
			if (items.size() == 1){
				final String tag = items.get(0).getMenuTag();
				if (menuClickListener != null) {
					menu.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!TextUtils.isEmpty(tag)) {
								v.setTag(R.id.track_event_tag, tag);
							}

							menuClickListener.onClick((items.get(0).getItemId()));
						}
					});
				}
			}
			else {
				menu.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mMenuPopupWindow == null) {
							showPopupMenu(items);
						} else {
							if (mMenuPopupWindow.isShowing()) {
								mMenuPopupWindow.dismiss();
							} else {
								// After the first click, later clicks reuse the popup, toggling it
								// between shown and dismissed under the toolbar.
								mMenuPopupWindow.showAsDropDown(item_toolbar, 0, 0, 5);
							}
						}
					}
				});
			}
		}

	}

	private void showPopupMenu(List<CustomMenuItem> items) {
		// Each item becomes a white, centred TextView with an equal weight of 1 in the popup's
		// vertical list. The item is kept as the view tag so the click handler can read its ID.
		View popupMenuView = LayoutInflater.from(this).inflate(R.layout.free_mall_menu, null);
		LinearLayout menus = (LinearLayout) popupMenuView.findViewById(R.id.view_menu);
		LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
		for (int i = 0; i < items.size(); i++) {
			TextView textView = new TextView(this);
			textView.setText(items.get(i).getMenuText());
			textView.setTextColor(Color.WHITE);
			textView.setGravity(Gravity.CENTER);
			textView.setTag(items.get(i));
			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (menuClickListener != null) {
						menuClickListener.onClick(((CustomMenuItem) v.getTag()).getItemId());
					}
					mMenuPopupWindow.dismiss();
				}
			});
			menus.addView(textView, statusParams);
		}
		// The popup is created as focusable with a background drawable set. It is shown right away
		// for this first click, and later clicks are handled by the toggle in buildMenu.
		mMenuPopupWindow = new PopupWindow(popupMenuView, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		mMenuPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mMenuPopupWindow.showAsDropDown(item_toolbar, 0, 0, 5);
	}

	protected void initLoadingView() {
		// Goes through the wrapping setContentView, so the loading page keeps the toolbar and
		// notice banner. A page that calls this and later sets its real layout replaces the
		// loading views.
		setContentView(R.layout.activity_loading);
		loadingLayout = (LinearLayout) this.findViewById(R.id.loading_content);
		mLoadingIndicatorView = (LoadingIndicatorView) this
				.findViewById(R.id.indicator);
		tv_loading_tip = (TextView) findViewById(R.id.tv_loading_tip);
		mLayoutPlaceholder = this.findViewById(R.id.layout_placeholder);
		// The error placeholder starts hidden and is shown only by loadingFailed.
		mLayoutPlaceholder.setVisibility(View.GONE);
		mPic = (ImageView) this.findViewById(R.id.iv_pic);
		mMsg = (TextView) this.findViewById(R.id.tv_msg);
		mBtnDo = (Button) this.findViewById(R.id.btn_do);
        isInitLoading = true;
	}


	/**
	 * 加载中
	 */
	protected void loading() {
        if (!isInitLoading) return;
		loadingLayout.setVisibility(View.VISIBLE);
		mLayoutPlaceholder.setVisibility(View.GONE);
	}

	/**
	 * 加载失败
	 *
	 * @param errorType
	 * @param errorCmd
	 */
	@Override
	protected void loadingFailed(final String errorType, final String errorCmd) {
        if (!isInitLoading) return;
		loadingLayout.setVisibility(View.GONE);
		mLayoutPlaceholder.setVisibility(View.VISIBLE);

		// Only "no_connect", "net_timeout" and "server_error" change the image and texts. Any
		// other type shows the placeholder with whatever it held before.
		if ("no_connect".equals(errorType)) {
			mPic.setImageResource(R.drawable.ic_no_network);
			mMsg.setText(R.string.tips_no_network);
			mBtnDo.setText(R.string.btn_text_check_network);
		} else if ("net_timeout".equals(errorType)) {
			mPic.setImageResource(R.drawable.ic_network_timeout);
			mMsg.setText(R.string.tips_network_timeout);
			mBtnDo.setText(R.string.btn_text_refresh);
		} else if ("server_error".equals(errorType)) {
			mPic.setImageResource(R.drawable.ic_server_error);
			mMsg.setText(R.string.tips_server_error);
			mBtnDo.setText(R.string.btn_text_refresh);
		}

		// A new listener is set on every failure, so the button always acts on the latest
		// errorType and errorCmd. Clicks that isFastDoubleClick reports as too fast are ignored.
		mBtnDo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ButtonClickControl.isFastDoubleClick()) {
					if ("no_connect".equals(errorType)) {
						Intent intent = new Intent();
						// For "no_connect" the button opens the system settings screen instead of
						// retrying. Every other type calls onRetry with the failed command.
						intent.setAction("android.settings.SETTINGS");
						startActivity(intent);
					} else {
						onRetry(errorCmd);
					}
				}
			}
		});
	}

	/**
	 * 统一初始化通知栏
	 *
	 * @param noticeEntity 通知内容对象
	 */
	protected void initNoticeView(final NoticeEntity noticeEntity) {
		if (withCommonNoticeView) {
			if (noticeView != null) {
				// A null notice hides the banner, so calling this again with null clears a notice
				// shown before.
				if (noticeEntity == null) {
					noticeView.setVisibility(View.GONE);
				} else {
					noticeView.setVisibility(View.VISIBLE);
					MTextView mTextView = (MTextView) noticeView.findViewById(R.id.txt_notice);
					mTextView.setMText(noticeEntity.getContent());
					mTextView.setTextColor(getResources().getColor(R.color.color_primary));
					noticeView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Tapping the banner opens its jump link only when the link is
							// non-empty. The close icon hides the banner for this screen only.
							if (!TextUtils.isEmpty(noticeEntity.getJump_link())) {
								new AppFunctionDispatch(
										BaseActivity.this).gotoUrl(noticeEntity.getJump_link());
							}
						}
					});
					//关闭公告
					ImageView closeNoticeView = (ImageView) noticeView.findViewById(R.id.close_notice);
					closeNoticeView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							noticeView.setVisibility(View.GONE);
						}
					});
				}

			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		StatService.onPause(this);
		StatService.trackEndPage(this, getPageName());
		// Run status 2 and the current time are stored when leaving a page. onResume sets status 1
		// and compares against this time in the gesture checks.
		Application.getInstance().setRunStatus(2);
		Application.getInstance().setLastRunningTime(System.currentTimeMillis());
	}

	protected String getPageName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		StatService.onResume(this);
		StatService.trackBeginPage(this, getPageName());

		String className = this.getClass().getSimpleName();
		Application.getInstance().setRunStatus(1);

		// The gesture lock opens only when both the page and the lock state require it. In that
		// case the last running time is left unchanged; in every other case it is refreshed to
		// now.
		if (needVerifyGesturePwd(className)) {
			if (needGestureLock()){
                go(GestureVerifyActivity.class);
			}else {
				Application.getInstance().setLastRunningTime(System.currentTimeMillis());
			}
		} else {
			Application.getInstance().setLastRunningTime(System.currentTimeMillis());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		/** 移除Activity*/
		if(Application.activityList.contains(this)){
			// Removes the entry added in onCreate so the shared activity list does not keep
			// finished screens.
			Application.activityList.remove(this);
		}
	}

	/**
	 * 返回按钮点击，自定义功能可覆盖该方法
	 */
	protected void onBtnBack() {
		// The toolbar back view, the home menu item and the back key all come here. Override it to
		// change back behaviour everywhere at once.
		finishActivity();
	}

	/**
	 * 页面关闭
	 */
	protected void onBtnClose() {
		finishActivity();
	}

	/**
	 * 关闭Activity，同时隐藏键盘
	 */
	public void finishActivity() {
		hideInputMethod();
		finish();
		// Called after finish() so that the exit uses the out_from_right animation.
		overridePendingTransition(0, R.anim.out_from_right);
	}

	/**
	 * 显示页面关闭按钮
	 */
	protected void showCloseBtn() {
		// Needs mClose from initUI, so it can only be called once onCreate has run.
		mClose.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏页面关闭按钮
	 */
	protected void hideCloseBtn() {
		mClose.setVisibility(View.GONE);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBtnBack();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is handled and consumed; repeated events from a held key
		// go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBtnBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Reflection calls MenuBuilder's setOptionalIconsVisible(true) so items in the opened
		// action-bar menu show their icons. Failures are only printed.
		if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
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
	 * 需要cust_prop 接口的页面自己调用 监听用loadSuccess onLoadData（flag==2）
	 */
	protected void initPropRequest() {
		ReqObj reqObj = new ReqObj();
		reqObj.setCmd(HttpTagDispatch.HttpTag.GET_CUST_PROP);
		HttpDataRequest dataRequest = HttpReqFactory.getInstance().post(reqObj,
				this);
		// The request goes to propLoader with flag 2; the page gets the result through its load
		// callbacks under that flag.
		propLoader.loadData(2, dataRequest);
	}

	/**
	 * Empty hook called after login succeeds from the 901 request started in logout.
	 */
	public void refreshPage() {
	}

	protected void refreshPageLoginCancel() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 901: {
				// 901 is the request code used by logout. RESULT_OK means login finished and any
				// other result means it was cancelled.
				if (resultCode == android.app.Activity.RESULT_OK) {
					// resultCode为回传的标记

					refreshPage();
				} else {
					refreshPageLoginCancel();
				}
				break;
			}

            case 902:
                // Also cleared when validation is cancelled. Only a RESULT_OK reply with auth_mode
                // "4" delivers the serialized "result"; every other reply counts as a cancel.
                has_action_tips = false;
                if (resultCode == android.app.Activity.RESULT_OK) {
                    String openType = data.getStringExtra("auth_mode");
                    if ("4".equals(openType)) {
                        onRiskResult((ValidateResultRes) data.getSerializableExtra("result"));
                    } else {
                        onValidateCancelled();
                    }
                } else {
                    onValidateCancelled();
                }
                break;

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

    protected void onRiskResult(ValidateResultRes result) {
        // Status "1" counts as a pass. Any other status shows a dialog only if the result has a
        // non-empty message.
        if (!"1".equals(result.getStatus())) {
            if (!TextUtils.isEmpty(result.getMessage())) {
                showOkCustomDialog(result.getMessage(), getString(R.string.risk_validate_dialog_title));
            }
        }
    }

    protected void onValidateCancelled() {
        // 验证取消
    }

	@Override
	public void overridePendingTransition(int enterAnim, int exitAnim) {
		// Any transition that enters with push_in_bottom has its exit animation replaced by
		// out_stay. For example, logout's (push_in_bottom, 0) becomes (push_in_bottom, out_stay).
		if (enterAnim == R.anim.push_in_bottom) {
			// 所有use for result的activity都禁用默认动画，添加泡泡消失的动画
			super.overridePendingTransition(R.anim.push_in_bottom, R.anim.out_stay);
		} else {
			super.overridePendingTransition(enterAnim, exitAnim);
		}
	}

	public void logout() {
		loginOut();
		// The login screen itself is not started again when logout runs on it, though loginOut
		// still runs.
		if (!Login.class.isInstance(this)) {
			Intent intent = new Intent(this, Login.class);
			startActivityForResult(intent, 901);
			overridePendingTransition(R.anim.push_in_bottom, 0);
			onGoToLogin();
		}
	}


	/**
	 * Returns the value TextView when it exists, otherwise the found layout, which is null when
	 * resId is not in the current content. A colorRes of 0 or less falls back to font_color_h2.
	 */
	protected View initItem(int resId, CharSequence title, CharSequence value, int colorRes) {
		View layoutRes = findViewById(resId);
		if (layoutRes != null) {
			layoutRes.setVisibility(View.VISIBLE);
			// 标签文字
			TextView text1 = (TextView) layoutRes.findViewById(R.id.label_tv);
			if (text1 != null) {
				text1.setText(title);
			}
			// 信息
			TextView text2 = (TextView) layoutRes.findViewById(R.id.value_tv);
			if (text2 != null) {
				int color = R.color.font_color_h2;
				if (colorRes > 0) {
					color = colorRes;
				}
				text2.setTextColor(getResources().getColor(color));
				text2.setText(value);
				return text2;
			}
		}

		return layoutRes;
	}

	public View initItem(int resId, CharSequence title, CharSequence value) {
		return initItem(resId, title, value, 0);
	}

    /**
     * 重写此方法可以在点击控件进行ubc时获取页面的其他信息
     *
     * @param elementId 控件id
     * @param pageId    页面id
     * @param params    额外参数
     */
    public void onUBCEventReport(String elementId, HashMap<String, String> params, String pageId) {
        // Stores the page ID in this activity's intent as "pageId"; elementId and params are not
        // used here and are left for overrides.
        if (getIntent() != null && pageId != null) {
            getIntent().putExtra("pageId", pageId);
        }
    }
}
