/*
 * Base class for app screens that run as support fragments. It builds the toolbar title and menu
 * from subclass hooks, runs a loading panel and a network tips bar, and receives every data loader
 * result by default. Setup runs in onActivityCreated: the activity must be attached and
 * getRootView must already return the inflated layout, because the status bar, toolbar and menu
 * lookups all go through it. onQueryComplete sends cached, successful and failed answers to
 * overridable hooks, and handles a few response codes itself by logging out or opening a browser
 * page. The flags has_action_tips, has_poped and lastBusiCode carry state from one response to the
 * next.
 */
package com.welvetor.torrevia.activity.product;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.activity.BigC;
import com.welvetor.torrevia.activity.Login;
import com.welvetor.torrevia.config.IpConfig;
import com.welvetor.torrevia.http.HttpEngine.HttpCode;
import com.welvetor.torrevia.http.HttpTagDispatch.HttpTag;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.im.IMUtils;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.BaseDataLoader.DataLoaderCallback;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.CustomMenuItem;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.system.NetStatusReceiver;
import com.welvetor.torrevia.system.NetTipsReceiver;
import com.welvetor.torrevia.ui.adapter.HomeFunctionAdapter;
import com.welvetor.torrevia.entity.item.HomeFunctionItem;
import com.welvetor.torrevia.entity.item.HomeModule;
import com.welvetor.torrevia.ui.view.ChromeFloatingCirclesDrawable;
import com.welvetor.torrevia.ui.view.CustomToast;
import com.welvetor.torrevia.ui.view.DialogBoxNew;
import com.welvetor.torrevia.ui.view.NetTipsBar;
import com.welvetor.torrevia.ui.view.dialog.CustomDialogFragment;
import com.welvetor.torrevia.ui.view.dialog.DialogBuilder;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.welvetor.torrevia.utils.DisplayUtil;
import com.torrevia.core.utils.MobileUtil;
import com.welvetor.torrevia.utils.SLog;
import com.tencent.stat.StatService;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseFragment extends Fragment implements
        DataLoaderCallback {

    /**
     * Set in onAttach and preferred by getContext over getActivity. The menu popups, shared
     * preferences and dialogs read it, so it is valid only after attachment.
     */
    public Activity mContext;
    /**
     * Starts empty and is filled by the subclass in onCreateMenu before buildMenu reads it. One
     * item becomes a single toolbar button; two or more become an overflow popup.
     */
    private List<CustomMenuItem> menuList = new ArrayList<>();
    /**
     * Menu resource that is inflated into the overflow popup only when menuList is empty; a value
     * of zero or below shows no menu.
     */
    private int menuRes;
    protected NetTipsBar netTipsBar = null;
    protected NetTipsReceiver mNetTipsReceiver;

    protected TextView titleView;
    protected TextView menuView;
    private ImageView menuMore;
    private Toolbar toolbar;
    private TextView bigcView;
    private String menuText;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stores the activity so that mContext is set before onActivityCreated runs initToolBar
        // and the reflection lookup that needs it.
        this.mContext = activity;

    }

    /**
     * Text that initToolBar writes into txt_title.
     */
    public abstract String getTitle();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here, so the click handlers from setupMultiRowGridView and loadHeader depend on
        // onActivityCreated having run first.
        appFunc = new AppFunctionDispatch(getContext());

        // Order matters: the menu items must be collected before initToolBar calls buildMenu, and
        // getRootView must already hold the status bar and toolbar views.
        onCreateMenu(menuList);
        initStatusBarBackground();
        initToolBar();
    }

    /**
     * Response code of the previous non-cached answer that reached the end of onQueryComplete or
     * opened Login. Because of it, a run of consecutive 10000008 answers opens the Login screen
     * only for the first one.
     */
    private String lastBusiCode;


    /**
     * 初始化状态栏颜色
     */
    public void initStatusBarBackground() {
        // 状态栏背景只在4.4以上设置
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {

            // Sets the placeholder view to exactly the status bar height so that content below it
            // starts under the bar. The params are LinearLayout ones, so status_bar_bg is laid out
            // inside a LinearLayout.
            statusBarBg = getRootView().findViewById(R.id.status_bar_bg);
            statusBarBg.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getStatusBarHeight()));

            // The background turns white only when MIUISetStatusBarLightMode reports success;
            // otherwise the background from the layout stays.
            if (DisplayUtil.MIUISetStatusBarLightMode(getActivity().getWindow(), true)) {
                statusBarBg.setBackgroundColor(Color.WHITE);
            }
        }

    }

    /**
     * 初始化ToolBar
     */
    public void initToolBar() {

        // The layout must contain toolBar with txt_title, txt_menu and more_menu inside it; a
        // missing title view fails at setText.
        toolbar = (Toolbar) getRootView().findViewById(R.id.toolBar);

        titleView = (TextView) toolbar.findViewById(R.id.txt_title);
        titleView.setText(getTitle());
        menuView = (TextView) toolbar.findViewById(R.id.txt_menu);
        menuMore = (ImageView) toolbar.findViewById(R.id.more_menu);
        // showBigC puts its entry on the toolbar's text button.
        bigcView = menuView;

        // overflow menu show for all device

        try {
            // Reflection sets ViewConfiguration's private sHasPermanentMenuKey to false, so
            // devices with a hardware menu key still show an overflow button. If the field or
            // access is refused, the failure is only logged and setup continues.
            ViewConfiguration config = ViewConfiguration.get(mContext);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (NoSuchFieldException e) {
            SLog.e(e.getMessage() + "");
        } catch (IllegalAccessException e) {
            SLog.e(e.getMessage() + "");
        } catch (IllegalArgumentException e) {
            SLog.e(e.getMessage() + "");
        }

        // Runs only after menuView and menuMore are looked up, because buildMenu needs both views
        // and does nothing if either is null.
        buildMenu();

    }

    /**
     * Picks one of three toolbar layouts in this order: items from menuList, then the menuRes
     * popup, otherwise both menu views hidden.
     */
    private void buildMenu() {

        if (menuView != null && menuMore != null) {

            if (menuList != null && menuList.size() > 0) {

                // With exactly one item, a positive iconRes shows it as an image button; otherwise
                // its text goes on menuView. Either button passes the item's id to
                // onMenuItemSelected.
                if (menuList.size() == 1) {

                    int iconRes = menuList.get(0).getIconRes();
                    final String menuTag = menuList.get(0).getMenuTag();
                    final int itemId = menuList.get(0).getItemId();

                    if (iconRes > 0) {
                        menuView.setVisibility(View.GONE);
                        menuMore.setVisibility(View.VISIBLE);
                        menuMore.setImageDrawable(getResources().getDrawable(iconRes));

                        menuMore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The click tracking tag is put on the clicked view before the
                                // subclass handles the item.
                                v.setTag(R.id.track_event_tag, menuTag);
                                onMenuItemSelected(itemId);
                            }
                        });
                    } else {
                        menuView.setVisibility(View.VISIBLE);
                        menuMore.setVisibility(View.GONE);
                        menuView.setText(menuList.get(0).getMenuText());
                        menuView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                v.setTag(R.id.track_event_tag, menuTag);
                                onMenuItemSelected(itemId);
                            }
                        });

                    }

                } else {

                    // Two or more items: the overflow icon builds a fresh PopupMenu on each click,
                    // so changes to menuList after setup appear on the next click.
                    menuView.setVisibility(View.GONE);
                    menuMore.setVisibility(View.VISIBLE);
                    menuMore.setImageResource(R.drawable.action_button_overflow_selector);
                    menuMore.setPadding(0, 0, 0, 0);
                    menuMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PopupMenu popup2 = new PopupMenu(mContext, menuMore);

                            for (int i = 0; i < menuList.size(); i++) {
                                // The order value i + 1 keeps list order in the popup; for
                                // example, the first item gets order 1 and the third gets order 3.
                                popup2.getMenu().add(Menu.NONE, menuList.get(i).getItemId(), i + 1, menuList.get(i).getMenuText());
                            }

                            popup2.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    onMenuItemSelected(item.getItemId());
                                    return false;
                                }
                            });

                            popup2.show(); //showing popup menu

                        }
                    });

                }


            } else if (menuRes > 0) {

                // Only reached when menuList is empty: the popup is inflated from menuRes on each
                // click.
                menuView.setVisibility(View.GONE);
                menuMore.setVisibility(View.VISIBLE);
                menuMore.setImageResource(R.drawable.action_button_overflow_selector);
                menuMore.setPadding(0, 0, 0, 0);
                menuMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupMenu popup = new PopupMenu(mContext, menuMore);
                        popup.getMenuInflater().inflate(menuRes, popup.getMenu());

                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                onMenuItemSelected(item.getItemId());
                                return false;

                            }

                        });
                        // Called before show so that the icons defined in the menu resource are
                        // drawn next to the item titles.
                        forceShowIcon(popup);
                        popup.show(); //showing popup menu

                    }
                });


            } else {

                // With no items and no menu resource, both menu views are hidden.
                menuView.setVisibility(View.GONE);
                menuMore.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Reads PopupMenu's private mPopup field and calls the first method named setForceShowIcon on
     * it with true. If the field is missing or the call fails, the stack trace is printed and the
     * popup shows without icons. If no such method exists, the loop ends and nothing changes.
     */
    private void forceShowIcon(PopupMenu popupMenu) {
        try {
            Field field = popupMenu.getClass().getDeclaredField("mPopup");
            field.setAccessible(true);
            Object menuPopupHelper = field.get(popupMenu);
            Method[] methods = menuPopupHelper.getClass().getDeclaredMethods();
            for (Method method : methods) {
                if (method.getName().equals("setForceShowIcon")) {
                    method.invoke(menuPopupHelper, true);
                    return;
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }


    /**
     * Receives the item id from the single button and from either kind of popup.
     */
    public abstract void onMenuItemSelected(int itemId);

    /**
     * Called once, from onActivityCreated, with the empty menuList; adding items to it is how a
     * subclass gets toolbar buttons.
     */
    public abstract void onCreateMenu(List<CustomMenuItem> menuItems);

    /**
     * Puts the entry on menuView, so it must be called after initToolBar, while bigcView is still
     * null before that. The title comes from the stored bigc_title, or title_my_earning when none
     * is stored. Visibility is not changed, so the entry shows only if buildMenu left menuView
     * visible.
     */
    public void showBigC() {

        SharedPreferences shared = mContext.getSharedPreferences("torrevia", Context.MODE_PRIVATE);
        final String title = shared.getString("bigc_title", getString(R.string.title_my_earning));
        bigcView.setText(title);
        bigcView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, BigC.class);
                String userId = (String) SessionData.get().getVal(
                        "userid");
                String token = (String) SessionData.get().getVal(
                        "token");
                // Preferences are read again on each click, so a changed bigc_url applies without
                // calling showBigC again.
                SharedPreferences shared = mContext.getSharedPreferences("torrevia", Context.MODE_PRIVATE);
                String url = shared.getString("bigc_url", "");

                // The stored bigc_url wins; an empty value falls back to IpConfig.bigc_domain plus
                // url_my_earning.
                if (TextUtils.isEmpty(url)) {
                    url = IpConfig.bigc_domain
                            + getResources().getString(R.string.url_my_earning);
                }

                // If encoding fails, ver stays empty and the url still gets an empty ver
                // parameter.
                String ver = "";
                try {
                    ver = URLEncoder.encode(MobileUtil.getVersionName(mContext), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    SLog.e(e.getMessage() + "");
                }

                // A stored url P becomes P?userid=U&token=T&ver=V&platform=android. Session values
                // missing from SessionData are written as the text null by string concatenation.
                url = url + "?userid=" + userId + "&token=" + token + "&ver="
                        + ver + "&platform=android";

                intent.putExtra("title", title);
                intent.putExtra("url", url);
                startActivity(intent);
                // The BigC screen slides in from the bottom; the animation runs only when the
                // transition is overridden right after startActivity.
                mContext.overridePendingTransition(R.anim.push_in_bottom, 0);
            }
        });
    }

    /**
     * Receives messages from NetTipsReceiver: a Boolean true hides the tips bar and false shows
     * it. Other payloads are ignored, and so is every message before initNetTipsBar has found the
     * bar. The no-argument constructor ties the handler to the looper of the thread that
     * constructs the fragment.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (netTipsBar != null) {
                if (msg.obj != null && msg.obj instanceof Boolean) {
                    boolean b = (Boolean) msg.obj;
                    if (b) {
                        netTipsBar.setVisibility(View.GONE);
                    } else {
                        netTipsBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };


    /**
     * Registers the receiver with the activity for connectivity changes; onDestroy unregisters it.
     * The first state comes from NetStatusReceiver.netStatus, where 0 shows the bar.
     */
    protected void initNetTipsBar() {

        // A failed registration is only logged; the bar is still looked up and set from the
        // current status.
        try {
            mNetTipsReceiver = new NetTipsReceiver(mHandler);
            getActivity().registerReceiver(mNetTipsReceiver, new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception e) {
            SLog.e(e.toString());
        }

        // The layout must contain net_tips_bar, otherwise the setVisibility calls below fail.
        netTipsBar = (NetTipsBar) getRootView().findViewById(R.id.net_tips_bar);

        if (NetStatusReceiver.netStatus == 0) {
            netTipsBar.setVisibility(View.VISIBLE);
        } else {
            netTipsBar.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public Context getContext() {
        // Prefers the activity stored in onAttach and falls back to getActivity when that is null.
        return (mContext != null ? mContext : getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters only when both the activity and the receiver exist, and then clears the
        // field so a second call does nothing.
        if (getActivity() != null && mNetTipsReceiver != null) {
            getActivity().unregisterReceiver(mNetTipsReceiver);
            mNetTipsReceiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause. Both calls use getPageName, so the begin
        // and end events for a page share one name.
        StatService.onResume(getContext());
        StatService.trackBeginPage(getContext(), getPageName());

    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(getContext());
        StatService.trackEndPage(getContext(), getPageName());

    }


    private ProgressBar mProgressBar;
    private View initPanel;
    private LinearLayout loadingLayout;
    private TextView tv_refresh_tip;

    /**
     * Must run before loading, loadEnd or loadingFailed, which use these fields without null
     * checks. The spinner starts only when netStatus is not 0; offline, the panel keeps its
     * inflated state.
     */
    protected void initLoadingView(View rootView) {
        initPanel = rootView.findViewById(R.id.loading_layout);
        loadingLayout = (LinearLayout) initPanel.findViewById(R.id.loading_content);
        mProgressBar = (ProgressBar) initPanel.findViewById(R.id.progress_bar);
        mProgressBar.setIndeterminateDrawable(new ChromeFloatingCirclesDrawable.Builder(mContext).build());
        tv_refresh_tip = (TextView) initPanel.findViewById(R.id.tv_refresh_tip);
        if (NetStatusReceiver.netStatus != 0) {
            loading();
        }

    }

    /**
     * Set only on Android 4.4 and above by initStatusBarBackground; it stays null on older
     * versions.
     */
    public View statusBarBg;

    protected AppFunctionDispatch appFunc;

    /**
     * 获取其本身的主View
     */
    public abstract View getRootView();


    protected static final String TYPE_DYNAMIC_GRIDVIEW = "3";
    /**
     * 使用动态自定义的GridView --TYPE_DYNAMIC_GRIDVIEW
     */

    protected View setupMultiRowGridView(List<HomeModule> moduleList) {

        // Merges the items of every module into one grid. The column count is the size of the
        // first non-empty module list, and the header comes from the first module. For modules
        // with 4 and 3 items, num is 4 and there are 7 items, so getRowNum gives 2 rows of
        // common_height_h75 each.
        View view;
        final List<HomeFunctionItem> itemList = new ArrayList<>();

        int num = 0;

        for (int i = 0; i < moduleList.size(); i++) {
            List<HomeFunctionItem> list = moduleList.get(i).getDesc();
            if (list != null && list.size() > 0) {
                itemList.addAll(list);
                // Only the first non-empty list sets the column count; later modules just add
                // cells to the rows.
                if (num == 0) {
                    num = list.size();
                }
            }
        }

        view = View.inflate(getActivity(), R.layout.section_new_product, null);

        // moduleList must not be empty: get(0) runs even when every module has no items.
        loadHeader(moduleList.get(0), view);

        GridView grid = (GridView) view.findViewById(R.id.new_feature_area);

        // When no module has items, the grid keeps its inflated state with no adapter or click
        // handler.
        if (itemList != null && itemList.size() > 0) {

            grid.setNumColumns(num);

            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) grid
                    .getLayoutParams();

            // getResources needs the fragment to be attached, so a detached fragment falls back to
            // WRAP_CONTENT for the grid height.
            if (isAdded()) {
                int margin_10 = (int) getResources().getDimension(R.dimen.margin_m10);  //间隙
                int margin_15 = (int) getResources().getDimension(R.dimen.margin_m15);  //间隙

                float px_75 = getResources().getDimension(R.dimen.common_height_h75);


                // Fixed height is rows times the 75 dimension; for example, 7 items in 4 columns
                // give 2 rows.
                param.height = (int) (getRowNum(itemList.size(), num) * px_75);

            } else {
                param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            grid.requestLayout();


            HomeFunctionAdapter adapter = new HomeFunctionAdapter(getContext(), itemList, 7);
            adapter.setShowDivider(false);

            grid.setAdapter(adapter);

            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        final int position, long id) {
                    // A click clears the item's corner style and redraws the grid before it
                    // navigates, so the mark goes away at once.
                    itemList.get(position).setCorner_style("");
                    ((HomeFunctionAdapter) parent.getAdapter()).notifyDataSetChanged();
                    appFunc.gotoUrl(itemList.get(position).getAct_url(), null, getString(R.string.index), view);
                }
            });

        }

        return view;
    }

    /**
     * An empty title hides the whole header. A title with act_url makes the header clickable. A
     * title without act_url hides the arrow and aligns the description to the right edge.
     */
    protected void loadHeader(final HomeModule item, View view) {
        final View section_title = view.findViewById(R.id.section_title);
        View right_arrow = view.findViewById(R.id.right_arrow);
        if (!TextUtils.isEmpty(item.getTitle())) {
            // 标题
            TextView section_name = (TextView) section_title
                    .findViewById(R.id.section_name);
            TextView section_desp = (TextView) section_title
                    .findViewById(R.id.section_desp);

            section_name.setText(item.getTitle());
            section_desp.setText(item.getMore_txt());

            if (!TextUtils.isEmpty(item.getAct_url())) {
                section_title.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        appFunc.gotoUrl(item.getAct_url(), null, getString(R.string.index), v);

                    }
                });
            } else {
                right_arrow.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) section_desp
                        .getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
        } else {
            section_title.setVisibility(View.GONE);
        }
    }

    /**
     * Ceiling division with at least one row: size 7 and num 3 give 7 / 3 = 2, and the remainder 1
     * adds a row, so the result is 3. A size up to num, including 0, gives 1.
     * setupMultiRowGridView only calls it with a positive num.
     */
    private int getRowNum(int size, int num) {
        int rowNum = 0;
        if (size <= num) {
            rowNum = 1;
        } else {
            rowNum = size / num;
            if (size % num > 0) {
                rowNum++;
            }
        }
        return rowNum;
    }

    /**
     * 载入中
     */
    protected void loading() {

        // Shows the spinner and hides the retry tip, but leaves initPanel as it is; refresh only
        // calls this while the panel is visible.
        loadingLayout.setVisibility(View.VISIBLE);
        tv_refresh_tip.setVisibility(View.GONE);

    }

    /**
     * 加载完成
     */
    protected void loadEnd() {

        // Hides the whole panel along with both of its children.
        initPanel.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        tv_refresh_tip.setVisibility(View.GONE);

    }

    /**
     * 加载失败
     */
    protected void loadingFailed(OnClickListener onClickListener) {
        // Shows the panel with only the retry tip; the given listener runs when the tip is tapped.
        initPanel.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        tv_refresh_tip.setVisibility(View.VISIBLE);
        tv_refresh_tip.setOnClickListener(onClickListener);
    }


    /**
     * While the loading panel is visible, the spinner shows again; otherwise a progress dialog is
     * shown. That dialog stays in progressDialog until onQueryComplete or onQueryError dismisses
     * it.
     */
    public void refresh() {
        if (initPanel != null && initPanel.getVisibility() == View.VISIBLE) {
            loading();
        } else {
            progressDialog = showProgressDialog(true, true,
                    null);
        }

    }


    /**
     * The tag of the request whose failure the page shows as "load again"; null for none.
     */
    public String getNeedRetryTag() {
        return null;
    }

    /**
     * Called when the user asks to load the page again.
     */
    public void onRetry() {
    }

    /**
     * Called when the title bar is clicked.
     */
    public void titleClick() {
    }

    protected void hideInputMethod() {
        Activity activity = getActivity();
        // Hides the keyboard only when a view has focus, because its window token is what the call
        // needs.
        if (activity != null && activity.getCurrentFocus() != null) {
            android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * The page id used in event reports; a screen that reports one overrides this.
     */
    public String getPageId() {
        return null;
    }

    public String getPageName() {
        // The page name sent to StatService, so renaming a subclass changes the name that gets
        // reported.
        return this.getClass().getSimpleName();
    }

    /**
     * 回到登录页面
     */
    public void onGoToLogin() {
    }

    /**
     * http 请求业务错误
     */
    public void onErrorTips(String tag, String errorCode, String errorMsg) {
        // No toast while an action dialog is open, for codes 10000008 and 10000014, which
        // onQueryComplete handles itself, or when the fragment is detached. Message M with code C
        // shows as "M C"; an empty message uses string_http_service_error followed by the code.
        if (!has_action_tips
                && !"10000008".equals(errorCode)
                && !"10000014".equals(errorCode)
                && isAdded()) {

            if (!TextUtils.isEmpty(errorMsg)) {
                showToast(errorMsg + " " + errorCode);
            } else {
                showToast(getString(R.string.string_http_service_error) + " " + errorCode);
            }
        }

    }

    /**
     * http 请求业务成功
     */

    public void onSuccessResult(String tag, BaseHttpResponseData rData) {

    }

    /**
     * http 请求业务失败的回调
     */
    public void onErrorResult(String tag, BaseHttpResponseData rData) {

    }


    /**
     * http 请求业务缓存
     */
    public void onCacheResult(String tag, BaseHttpResponseData rData) {

    }


    /**
     * Clears local state first, then sends a logout request. The session is cleared only from the
     * logout loader's callbacks, so when userid or token is empty no request is sent and
     * SessionData is left as it is here.
     */
    protected void loginOut() {

        //退出登出
        IMUtils.logout();

        Application.getInstance().setScreenUnlocked(false);
        Application.getInstance().setLastRunningTime(0);

        SharedPreferences sp = getContext().getSharedPreferences("torrevia",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt("set_gesture_lock_status", 0);
        editor.putString("gesture_lock_pwd", "");
        editor.putInt("gesture_failure_times", 0);
        editor.putString("im_pwd", "");
        editor.putBoolean("order_tips", false);
        // commit writes the reset gesture lock and IM values synchronously, before the request
        // below starts.
        editor.commit();

        String user_id = (String) SessionData.get().getVal(
                "userid");
        String token = (String) SessionData.get().getVal(
                "token");
        if (!TextUtils.isEmpty(user_id) && !TextUtils.isEmpty(token)) {
            ReqObj reqObj = new ReqObj();
            reqObj.setCmd(HttpTag.LOGOUT);
            HttpDataRequest request = HttpReqFactory.getInstance()
                    .post(reqObj, getContext());

            // Replaces loginOutLoader with a loader whose every callback clears the session,
            // whatever the server answers.
            loginOutLoader = new CacheDataLoader(this.getClass().getName(),
                    new DataLoaderCallback() {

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
                                                 HttpCode errorCode, String rspData) {
                            SessionData.get().clear();
                        }

                        @Override
                        public void onQueryComplete(BaseDataLoader loader,
                                                    boolean fromCache) {
                            SessionData.get().clear();
                        }
                    });
            loginOutLoader.loadData(2,
                    request);
        }

        Application.getInstance().setUserStatus(0);
        Application.getInstance().setVerified("");
        Application.getInstance().setName("");
        Application.getInstance().setIdentity_no("");

        // The home page is refreshed after the Application user fields are reset, so it picks up
        // the logged-out state.
        BaseActivity.refreshHomePage(getContext());

    }

    /**
     * Default loader with this fragment as its callback; each loginOut call replaces it.
     */
    private CacheDataLoader loginOutLoader = new CacheDataLoader(getClass().getName(), this);


    /**
     * http 业务处理完成
     */
    @Override
    public void onQueryComplete(BaseDataLoader loader, boolean fromCache) {

        // The progress dialog is dismissed before any other check, even if the fragment is
        // detached or the data is not a response object.
        if (progressDialog != null)
            progressDialog.dismiss();

        // An answer that comes after the fragment left its activity has no screen to go to.
        if (isAdded() && loader.getData() instanceof BaseHttpResponseData) {

            BaseHttpResponseData rData = (BaseHttpResponseData) loader
                    .getData();
            // Cached answers go only to onCacheResult and skip every code check and dialog below.
            if (fromCache) {
                onCacheResult(loader.getTag(), rData);
                return;
            }

            String errorCode = null;
            String errorMsg = null;
            String goto_action = null;

            // With no response object, errorCode stays null, which counts as an error further
            // down.
            if (rData != null) {
                errorCode = rData.getCode();
                errorMsg = rData.getMsg();
                goto_action = rData.getAction();
            }
            // The first 10000021 answer opens its url in Browser. Once has_poped is set, later
            // 10000021 answers fall through to the normal error path. If no usable url is found,
            // the answer is dropped and has_poped stays false.
            if ("10000021".equals(errorCode) && !has_poped) {

                String url = "";
                try {
                    if (rData != null) {
                        // A null data payload becomes the text null, which JSONObject rejects; the
                        // exception is logged and url stays empty.
                        JSONObject obj = new JSONObject(String.valueOf(rData.getData()));
                        if (obj.has("url")) {
                            url = obj.getString("url");
                        }
                    }
                } catch (JSONException e) {
                    SLog.e(e.getMessage() + "");
                }


                // Only urls starting with http or jtjr open the browser page.
                if (!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("jtjr"))) {

                    Intent intent = new Intent(getActivity(), Browser.class);
                    intent.putExtra("url", url);
                    intent.putExtra("page_type", 1);
                    intent.putExtra("flag", false);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    has_poped = true;
                }

                return;

            } else {

                // Runs for every non-cached answer that reaches this branch, success included, so
                // a message with an action can raise a dialog even on code 0.
                processExtraAction(errorCode, errorMsg, goto_action);

                if (!"0".equals(errorCode)) {


                    // 10000008 always logs out. Only when the previous code was different does it
                    // open Login, call onGoToLogin and onErrorResult, and return. A repeat skips
                    // those steps, gets no toast from onErrorTips, and still reaches
                    // onErrorResult.
                    if ("10000008".equals(errorCode)) {
                        loginOut();
                        if (!"10000008".equals(lastBusiCode)) {
                            lastBusiCode = errorCode;
                            startActivity(new Intent(getActivity(), Login.class));
                            getActivity().overridePendingTransition(R.anim.push_in_bottom, 0);
                            onGoToLogin();
                            onErrorResult(loader.getTag(), rData);
                            return;
                        }

                    } else if ("10000014".equals(errorCode)) {
                        // 10000014 ends here quietly: no tips, no onErrorResult, and lastBusiCode
                        // keeps its old value.
                        return;
                    }
                    onErrorTips(loader.getTag(), errorCode, errorMsg);
                    onErrorResult(loader.getTag(), rData);
                } else {
                    onSuccessResult(loader.getTag(), rData);
                }

                // Recorded after success and after ordinary errors, so a later 10000008 can be
                // compared with it.
                lastBusiCode = errorCode;
            }

        }
    }

    /**
     * Set once the 10000021 browser page has opened; nothing in this class clears it.
     */
    protected boolean has_poped = false;

    /**
     * Allows only one action dialog at a time and also mutes onErrorTips while it is set. The
     * cancel and OK buttons clear it, and so does dismissing the OK-only dialog.
     */
    protected boolean has_action_tips = false;

    /**
     * A message with an action shows a cancel and OK dialog, and OK opens the action. A message
     * with code 0 and no action shows an OK-only dialog. Any other case shows nothing.
     */
    private void processExtraAction(String errorcode, String errorMsg, final String goto_action) {

        if (has_action_tips) {
            return;
        }

        if (!TextUtils.isEmpty(errorMsg)) {

            if (!TextUtils.isEmpty(goto_action)) {

                has_action_tips = true;

                showYesNoCustomDialog(errorMsg,
                        getString(R.string.cancel),
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                has_action_tips = false;
                            }
                        }, getString(R.string.ok),
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                has_action_tips = false;
                                // Builds its own dispatcher from mContext and calls gotoUrl with
                                // two arguments, so it does not depend on the appFunc field.
                                AppFunctionDispatch appFunc = new AppFunctionDispatch(mContext);
                                appFunc.gotoUrl(goto_action, null);

                            }
                        });

            } else if ("0".equals(errorcode)) {
                has_action_tips = true;
                showOkCustomDialog(errorMsg, new DialogBuilder.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        has_action_tips = false;
                    }
                });
            }
        }
    }

    /**
     * Loader progress callbacks do nothing here; subclasses may override them.
     */
    @Override
    public void onStartQuery(BaseDataLoader loader) {

    }

    @Override
    public void onQuerying(BaseDataLoader loader) {

    }

    @Override
    public void onQueryCanceled(BaseDataLoader loader) {

    }

    /**
     * http 请求出错处理
     */
    @Override
    public void onQueryError(BaseDataLoader loader, HttpCode errorCode,
                             String errorMsg) {

        // The dialog is dismissed only while it is showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Missing connection and timeouts show no toast; every other error shows its message when
        // the message is not empty.
        if (HttpCode.ERROR_NO_CONNECT.equals(errorCode) || HttpCode.ERROR_NET_TIMEOUT.equals(errorCode)) {

        } else {
            if (!TextUtils.isEmpty(errorMsg)) {
                showToast(errorMsg);
            }
        }
    }

    /**
     * The last dialog shown by refresh, dismissed when a loader finishes or fails.
     */
    private Dialog progressDialog;

    public Dialog showProgressDialog(boolean cancelable,
                                     boolean canceled_ontouchoutside,
                                     DialogInterface.OnCancelListener onCancelListener) {
        // Dialog type 2 with a dimmed background and empty texts. It returns null when the
        // activity is finishing, and callers keep that null in progressDialog.
        DialogBoxNew dbn = new DialogBoxNew(getContext());
        dbn.setDialogType(2);
        dbn.setDim(true);
        if (!getActivity().isFinishing()) {
            return dbn.showDialog("", "", "", "", null, null,
                    onCancelListener, canceled_ontouchoutside);
        } else {
            return null;
        }
    }

    /**
     * Shown through the fragment manager; processExtraAction clears has_action_tips from both
     * listeners.
     */
    protected void showYesNoCustomDialog(String content, String negativeStr, final OnClickListener noListener, String positiveStr, final OnClickListener yesListener) {

        CustomDialogFragment dialogFragment =
                new CustomDialogFragment.Builder(getActivity())
                        .setMessage(content)
                        .setNegativeButton(negativeStr, noListener)
                        .setPositiveButton(positiveStr, yesListener)
                        .createDialog();
        dialogFragment.show(getFragmentManager());

    }

    /**
     * OK-only dialog with no listener; the button just closes it.
     */
    protected void showOkCustomDialog(String content) {

        CustomDialogFragment dialogFragment =
                new CustomDialogFragment.Builder(getActivity())
                        .setMessage(content)
                        .setPositiveButton(getString(R.string.ok), null)
                        .createDialog();

        dialogFragment.show(getFragmentManager());

    }

    /**
     * Same dialog, plus a dismiss listener; processExtraAction uses it to clear has_action_tips.
     */
    protected void showOkCustomDialog(String content, final DialogBuilder.OnDismissListener outDismiss) {

        CustomDialogFragment dialogFragment =
                new CustomDialogFragment.Builder(getActivity())
                        .setMessage(content)
                        .setPositiveButton(getString(R.string.ok), null)
                        .setOnDismissListener(outDismiss)
                        .createDialog();
        dialogFragment.show(getFragmentManager());

    }

    public void showToast(String msg) {
        // Null or empty messages are dropped here; showCustomToast shows whatever it is given.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        showCustomToast(msg);
    }

    public void showCustomToast(String msg) {

        CustomToast customToast = new CustomToast(getActivity());
        customToast.setMessage(msg).show();
    }


    public void startMyBrowser(String title, String url, boolean zoom, boolean showmenu, boolean singlepage) {

        // Title and url are added only when they are not empty; the three flags are always sent.
        Intent intent = new Intent(getActivity(), Browser.class);
        if (title != null && title.length() > 0) {
            intent.putExtra("title", title);
        }
        if (url != null && url.length() > 0) {
            intent.putExtra("url", url);
        }

        intent.putExtra("flag", zoom);
        intent.putExtra("closeable", showmenu);
        intent.putExtra("single_page", singlepage);

        startActivity(intent);

    }


}
