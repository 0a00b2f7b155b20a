/*
 * Builds the settings tab: it inflates the layout, fills the fixed rows, wires their clicks and
 * appends extra rows parsed from a JSON list stored in preferences. onCreateView must run first
 * because every helper looks views up in rootView; onActivityCreated then calls setupViews and
 * initListener, and refresh reruns setupViews. Logout requests go through logoutLoader under
 * exitTag, and both the success and error callbacks clear the session. Cache size is summed from
 * three locations, and cleaning runs on a worker thread that reports back through mHandler.
 */
package com.welvetor.torrevia.activity;

import com.welvetor.torrevia.module.upgrade.AppVersionChecker;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.mine.MyProfile;
import com.welvetor.torrevia.activity.other.IMLoginActivity;
import com.welvetor.torrevia.activity.product.BaseFragment;
import com.welvetor.torrevia.activity.setting.SettingAbout;
import com.welvetor.torrevia.config.IpConfig;
import com.welvetor.torrevia.config.FileConstants;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.CustomMenuItem;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.model.pojo.CustomItem;
import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.shareprefrence.SpConfig;
import com.welvetor.torrevia.system.Application;
import com.torrevia.core.utils.FileUtil;
import com.welvetor.torrevia.utils.Util;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

/**
 * SettingFragment 用于 MainTab 中展示的设置页面.
 *
 */
public class SettingFragment extends BaseFragment {
    private LayoutInflater inflater;
    private View rootView;
    /**
     * Reset to null in onCreateView so that setupViews looks the image up again in each new view
     * hierarchy; later refresh calls reuse the same reference.
     */
    private ImageView newTips;
    private boolean hasCard = false;
    private String phone_number = "";
    public static final String KEY_CODE = "code";
    /**
     * Tag given to logoutLoader; the response callbacks compare the trimmed tag against it to pick
     * out logout results.
     */
    public static final String exitTag = "setttingExitTag";
    /**
     * Created with this fragment as receiver, so the results of loadData come back through
     * onSuccessResult and onErrorResult under exitTag.
     */
    CacheDataLoader logoutLoader = new CacheDataLoader(exitTag, this);
    private LinearLayout customRoot;
    /**
     * Parsed once in onCreateView; it is null when the preference is missing or not valid JSON,
     * and refresh reuses whatever was read then.
     */
    private List<CustomItem> customItems;
    private LinearLayout layout_srv_switch;
    private TextView txt_srv_switch;
    private TextView txt_curr_env;
    private Spinner ip_spinner;
    private String[] mServerTypes = {"测试环境外网", "测试环境", "开发环境", "正式环境"};
    /**
     * Kept parallel to mServerTypes; ServerIpSelectedListener indexes this array by spinner
     * position and treats index 3 (URL_ONLINE) as the production entry.
     */
    String[] mIps = {HttpReqFactory.URL_TEST2,
            HttpReqFactory.URL_TEST,
            HttpReqFactory.URL_DEV,
            HttpReqFactory.URL_ONLINE};
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * cleanCache posts its UI work to that thread.
     */
    private Handler mHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = this.inflater.inflate(R.layout.setting_index_layout,
                container, false);
        // The view hierarchy was just recreated, so a cached newTips would point at a detached
        // view.
        newTips = null;

        customItems = getShareItemList();
        customRoot=(LinearLayout)rootView.findViewById(R.id.detail_pannel1);
        layout_srv_switch = (LinearLayout)rootView.findViewById(R.id.layout_srv_switch);
        txt_srv_switch = (TextView)rootView.findViewById(R.id.txt_srv_switch);
        txt_curr_env= (TextView)rootView.findViewById(R.id.txt_curr_env);
        ip_spinner= (Spinner)rootView.findViewById(R.id.ip_spinner);
        // Hides the server-switch row; initListener still installs the touch listener on
        // txt_srv_switch.
        initTestServerIp();

        return rootView;
    }

    private void initTestServerIp() {
        layout_srv_switch.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupViews reads resources and casts the host activity, both of which need the fragment
        // to be attached.
        if (isAdded()) {
            setupViews();
            initListener();
        }
    }


    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public String getTitle() {
        return getString(R.string.setting_fragment);
    }

    @Override
    public void onCreateMenu(List<CustomMenuItem> menuItems) {

    }

    @Override
    public void onMenuItemSelected(int itemId) {

    }

    /**
     * Runs on first creation and on each refresh, so every step must be repeatable;
     * buildCustomItemsView clears its panel before adding rows for this reason.
     */
    private void setupViews() {

        initItem(R.id.my_safe_center, getResources().getText(R.string.my_account_setting),
                R.drawable.s_security_center);

        {
            // Configures the value text of the account row: it is always highlighted, a logged-out
            // user sees the login prompt, and a logged-in user keeps the empty text that initItem
            // set.
            View v = rootView.findViewById(R.id.my_safe_center);
            TextView field=(TextView) v
                    .findViewById(R.id.value_tv);
            field.setTextColor(getResources().getColor(R.color.highlight_text_color));
            // A user status of 0 is the logged-out state; the logout callbacks set it back to 0.
            if(Application.getInstance().getUserStatus() != 0) {
                Object phone = SessionData.get().getVal("phone");
                if (phone != null) {
                    phone.toString();
                }
            }else{
                field.setText(R.string.tips_login);
            }
        }

        // The four-argument initItem also sets the value text, here empty, and colours it with
        // font_color_h2.
        initItem(R.id.setting_update_check_view,getResources().getText(R.string.update_check),
                "",R.drawable.s_update);
        initItem(R.id.top_title, getResources().getText(R.string.about),
                R.drawable.s_about);

        // getCacheSize walks three directory trees on this thread and returns megabytes.
        double cacheSize = this.getCacheSize();
        if (cacheSize > 0) {
            String mbKbSize = (new DecimalFormat("#0.00").format(getCacheSize())) + "MB";
        }
        initItem(R.id.clean_cache_view, getResources().getString(R.string.clean_cache), R.drawable.clean_cache);
        initOnClick(R.id.clean_cache_view);
        initOnClick(R.id.setting_hotline);
        // The hotline row is kept because its new_img marks unread IM messages.
        View v= initItem(R.id.setting_hotline, getResources().getText(R.string.customer_service_center),
                R.drawable.s_tel);
        initItem(R.id.setting_prd_feedback, this.getString(R.string.prd_online_service), R.drawable.fkyj);
        initOnClick(R.id.setting_prd_feedback);
        if(newTips == null){
            newTips = (ImageView)v.findViewById(R.id.new_img);
        }
        // The cast requires the fragment to be hosted by MainTabActivity; any other host throws
        // ClassCastException here.
        if(((MainTabActivity)getContext()).hasNewIMMsg()){
            newTips.setVisibility(View.VISIBLE);
        }else{
            newTips.setVisibility(View.GONE);
        }

        buildCustomItemsView();

    }

    /**
     * Clears the panel first so that repeated setupViews calls do not stack duplicate rows; a null
     * or empty list leaves the panel empty.
     */
    private void buildCustomItemsView() {
        customRoot.removeAllViews();
        if(customItems!=null&&customItems.size()>0){
            for(final CustomItem item:customItems){
                View itemRoot=getItemView(item);
                // Each custom row spans the full width with its own height, since getItemView
                // inflates without a parent and so gets no layout params from the XML.
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                customRoot.addView(itemRoot,params);
            }
        }
    }

    /**
     * Inflates one settings row for a server-defined item: the icon is loaded from its URL when
     * one is given, otherwise a default drawable is used; caption and tips fill the two text
     * views; a click opens the item URL in the in-app browser only when that URL is non-empty.
     */
    private View getItemView(final CustomItem item){
        View root=LayoutInflater.from(getContext()).inflate(R.layout.setting_item,null);
        View item_main=root.findViewById(R.id.setting_item_main);
        final ImageView imageView=(ImageView)item_main.findViewById(R.id.img);
        if(imageView!=null){
            String icon_url=item.getIcon();
            if(!TextUtils.isEmpty(icon_url)){
                // Glide.with(this) ties the load to the fragment lifecycle; asBitmap makes the
                // delivered resource a Bitmap, which the cast in onResourceReady relies on.
                Glide.with(this).asBitmap().load(icon_url)
                        .into(new SimpleTarget() {
                            @Override
                            public void onResourceReady(Object resource, Transition transition) {
                                showBitmap((Bitmap)resource,transition);
                            }

                            public void showBitmap(Bitmap bitmap, Transition<? super Bitmap>transition) {
                                if(bitmap!=null){
                                    imageView.setImageBitmap(bitmap);
                                    // The cast assumes the img view sits in a RelativeLayout in
                                    // setting_item; the icon is forced to 23dp square once it
                                    // arrives.
                                    RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) imageView.getLayoutParams();
                                    params.height=Util.dip2px(getContext(),23);
                                    params.width=Util.dip2px(getContext(),23);
                                    imageView.requestLayout();
                                }
                            }
                        });
            }else{
                imageView.setImageResource(R.drawable.s_share);
            }
        }
        TextView label_tv=(TextView)item_main.findViewById(R.id.label_tv);
        if(label_tv!=null){
            label_tv.setText(item.getCaption());
        }
        TextView tips_tv=(TextView)item_main.findViewById(R.id.value_tv);
        if(tips_tv!=null){
            tips_tv.setText(item.getTips());
            tips_tv.setTextColor(getResources().getColor(R.color.font_color_h2));
        }
        // The listener goes on setting_item_main rather than on the inflated root.
        item_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url=item.getUrl();
                if(!TextUtils.isEmpty(url)){
                    startMyBrowser(item.getCaption(),item.getUrl(),true,false,false);
                }
            }
        });
        return root;
    }

    /**
     * Click handlers are set for the four fixed rows here; clean_cache_view and
     * setting_prd_feedback get theirs in setupViews.
     */
    private void initListener() {
        initOnClick(R.id.my_safe_center);
        initOnClick(R.id.setting_hotline);
        initOnClick(R.id.setting_update_check_view);
        initOnClick(R.id.top_title);
        txt_srv_switch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP acts, and returning true consumes every event, so the view gets
                // no ordinary click handling.
                if(event.getAction() == MotionEvent.ACTION_UP){
                    // Toggles between the two stored URLs: a saved URL_DEV becomes URL_TEST with
                    // the env_test label, a saved URL_TEST becomes URL_DEV with env_dev, and each
                    // switch sets both IpConfig domains to the same address. Any other saved
                    // value, the production URL included, leaves the base URL unchanged and only
                    // shows that value, or the unknown label when it is empty.
                    String currIp= SpConfig.getString("server_ip");
                    if(HttpReqFactory.URL_DEV.equals(currIp)){
                        SpConfig.putString("server_ip",HttpReqFactory.URL_TEST);
                        HttpReqFactory.getInstance().setREAD_BASE_URL(HttpReqFactory.URL_TEST);
                        txt_curr_env.setText(R.string.env_test);
                        IpConfig.bigc_domain = "http://172.16.1.16:8082";
                        IpConfig.protocol_domain = "http://172.16.1.16:8082";
                    }else if(HttpReqFactory.URL_TEST.equals(currIp)){
                        SpConfig.putString("server_ip",HttpReqFactory.URL_DEV);
                        HttpReqFactory.getInstance().setREAD_BASE_URL(HttpReqFactory.URL_DEV);
                        txt_curr_env.setText(R.string.env_dev);
                        IpConfig.bigc_domain = "http://172.16.1.16:8082";
                        IpConfig.protocol_domain = "http://172.16.1.16:8082";
                    }else{
                        if(!TextUtils.isEmpty(currIp)){
                            txt_curr_env.setText(currIp);
                        }else{
                            txt_curr_env.setText(R.string.unknown);
                        }
                    }
                    // Runs after every release whether or not the URL changed: a logged-in user is
                    // logged out on the server and locally, and a logged-out user is sent to Login
                    // with request code 1.
                    if(Application.getInstance().getUserStatus() != 0) {
                        ReqObj reqObj = new ReqObj();
                        reqObj.setCmd(HttpTagDispatch.HttpTag.LOGOUT);
                        HttpDataRequest httpDataRequest = HttpReqFactory.getInstance().post(reqObj,
                                getContext());
                        logoutLoader.loadData(2, httpDataRequest);
                        clearSession();
                    }else {
                        Intent intent = new Intent(getActivity(), Login.class);
                        startActivityForResult(intent, 1);
                        getActivity().overridePendingTransition(R.anim.push_in_bottom, 0);
                    }
                }
                return true;
            }
        });
    }

    /**
     * Looks a row up by id and returns null when the layout lacks it; a ResourceId of -1 leaves
     * the icon untouched; the value text is always cleared so that a reused row shows no stale
     * value.
     */
    private View initItem(int id, CharSequence caption, int ResourceId) {
        View v = rootView.findViewById(id);
        if (v != null) {
            if (ResourceId != -1) {
                ImageView field = (ImageView) v
                        .findViewById(R.id.img);
                if (field != null) {
                    field.setImageResource(ResourceId);
                }
            }
            TextView field = (TextView) v
                    .findViewById(R.id.label_tv);
            if (field != null) {
                field.setText(caption.toString());
            }
            field = (TextView) v
                    .findViewById(R.id.value_tv);
            if (field != null) {
                field.setText("");
            }
        }

        return v;
    }

    /**
     * Delegates to the three-argument form and then overwrites the value text, so value must be
     * non-null because toString is called on it.
     */
    private View initItem(int id, CharSequence caption, CharSequence value,
                          int ResourceId) {
        View v = initItem(id, caption, ResourceId);
        TextView field;
        if (v != null) {
            field = (TextView) v
                    .findViewById(R.id.value_tv);
            if (field != null) {
                field.setText(value.toString());
                field.setTextColor(getResources().getColor(R.color.font_color_h2));
            }
        }

        return v;
    }

    /**
     * Only ids with a case below get a listener; an id without a case is looked up and left as it
     * is. For handled ids the view must exist in rootView, since v is used without a null check.
     */
    public void initOnClick(int id) {
        View v = rootView.findViewById(id);

        switch (id) {

            case R.id.my_safe_center:
                v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Intent intent;
                        // Logged-in users open their profile; everyone else is sent to Login.
                        if(Application.getInstance().getUserStatus() != 0) {
                            intent = new Intent(getActivity(), MyProfile.class);
                            startActivity(intent);
                        } else {
                            intent = new Intent(getActivity(), Login.class);
                            startActivity(intent);
                        }

                    }
                });
                break;
            case R.id.setting_update_check_view:
                v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // A new checker is built on each click, so no state carries over between
                        // checks.
                        AppVersionChecker appVersionChecker = new AppVersionChecker(getContext(), true);
                        appVersionChecker.exe();

                    }
                });
                break;
            case R.id.clean_cache_view:
                v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The size is measured again at click time; a zero result shows the
                        // no-cache dialog instead of offering to clean.
                        if (getCacheSize() > 0) {
                            showYesNoCustomDialog(
                                    getString(R.string.clean_cache_tip),
                                    getString(R.string.cancel), null,
                                    getString(R.string.ok),
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View view) {
                                            cleanCache();

                                        }

                                    }
                            );
                        } else {
                            showOkCustomDialog(getString(R.string.no_cache_tip));
                        }

                    }
                });
                break;
            case R.id.top_title:
                v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(),
                                SettingAbout.class);
                        startActivity(intent);

                    }
                });
                break;
            case R.id.setting_prd_feedback:
                v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(),
                                IMLoginActivity.class);
                        startActivity(intent);
                    }
                });
                break;

        }

    }


    @Override
    public void onQueryComplete(BaseDataLoader loader, boolean forceQuery) {
        super.onQueryComplete(loader, forceQuery);

    }

    @Override
    public void onSuccessResult(String tag, BaseHttpResponseData hr) {
        super.onSuccessResult(tag, hr);
        // Only logout results are handled here; trim lets a tag with surrounding spaces still
        // match exitTag.
        if (tag.trim().equals(exitTag)) {
            SessionData.get().clear();
            Application.getInstance().setUserStatus(0);
            BaseActivity.refreshHomePage(getContext());
        }
    }

    @Override
    public void onErrorResult(String tag, BaseHttpResponseData response) {
        super.onErrorResult(tag, response);
        // Handled the same way as success, so the local logout completes even when the server
        // request fails.
        if (tag.trim().equals(exitTag)) {
            SessionData.get().clear();
            Application.getInstance().setUserStatus(0);
            BaseActivity.refreshHomePage(getContext());
        }
    }

    @Override
    public void onErrorTips(String tag, String title, String msg) {
        // Error tips for the logout request are suppressed; all other tags fall through to the
        // base behaviour.
        if(!tag.trim().equals(exitTag))
            super.onErrorTips(tag, title, msg);
    }

    /**
     * Loader errors are absorbed here without calling super.
     */
    @Override
    public void onQueryError(BaseDataLoader loader,
                             HttpEngine.HttpCode httpCode, String errTxt) {

    }

    @Override
    public void refresh() {
        setupViews();

    }


    /**
     * Resets the in-memory lock state, then wipes the gesture lock, the IM password and the
     * order-tips flag in the same preferences file that getShareItemList reads; commit writes
     * synchronously. When the fragment is detached the preferences are left untouched, but the
     * Application flags are still reset.
     */
    final void clearSession() {
        Application.getInstance().setScreenUnlocked(false);
        Application.getInstance().setLastRunningTime(0);
        if(getContext() != null) {
            SharedPreferences sp = getContext().getSharedPreferences("torrevia", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("set_gesture_lock_status", 0);
            editor.putString("gesture_lock_pwd", "");
            editor.putInt("gesture_failure_times", 0);
            editor.putString("im_pwd", "");
            editor.putBoolean("order_tips",false);
            editor.commit();
        }
    }


    /**
     * Reads the "settings_items" JSON array from the "torrevia" preferences.
     */
    private List<CustomItem> getShareItemList(){
        // Returns null when detached, when the key is missing or empty, or when the JSON fails to
        // parse; callers treat null as no custom rows.
        if(getContext()!=null){
            SharedPreferences sp = getContext().getSharedPreferences("torrevia", Context.MODE_PRIVATE);
            String customStr=sp.getString("settings_items","");
            if(!TextUtils.isEmpty(customStr)){
                Gson gson = new Gson();
                try {
                    List<CustomItem> customs = gson.fromJson(customStr,
                            new TypeToken<List<CustomItem>>() {
                            }.getType());
                    return customs;
                }catch (JsonSyntaxException e){}
            }
        }
        return null;
    }

    /**
     * Deletes on a worker thread to keep file I/O off the UI thread; the row reset and the toast
     * go through mHandler. The application context is taken before the worker starts, and the
     * row reset is skipped once the fragment is detached.
     */
    private void cleanCache() {
        // The application context is captured on the calling thread because getActivity can return
        // null once the worker is running.
        final Context appContext = getActivity().getApplicationContext();
        Thread cleanThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // The worker deletes the same three locations that getCacheSize measures and
                // additionally clears Glide's disk cache, which Glide requires to run off the main
                // thread.
                FileUtil.deleteFile(new File(appContext.getFilesDir(),
                        "html5"));
                Glide.get(appContext).clearDiskCache();
                FileUtil.deleteFile(new File(FileConstants.CACHE_PICTURE_DOWNLOAD_PATH));
                FileUtil.deleteFile(appContext.getDir("webview", Activity.MODE_PRIVATE));
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Once the fragment is detached, getResources and getString would throw
                        // IllegalStateException, so the row reset and the toast are skipped.
                        if (!isAdded()) {
                            return;
                        }

                        // Re-running initItem blanks the value text of the clean-cache row.
                        initItem(R.id.clean_cache_view,
                                getResources().getText(R.string.clean_cache),
                                R.drawable.clean_cache);
                        showToast(getString(R.string.cleaned_tip));
                    }
                });
            }
        });
        cleanThread.start();

    }

    /**
     * Sums the byte sizes of the html5 folder, the picture download folder and the webview folder,
     * then divides by 1024 twice; for example 3,145,728 bytes gives 3.0 MB. Glide's disk cache is
     * not counted. getActivity must be non-null when this is called.
     */
    private double getCacheSize() {
        long h5FileSize = getFileSize(new File(getActivity().getFilesDir(),
                "html5"));
        long pictureFileSize = getFileSize(new File(
                FileConstants.CACHE_PICTURE_DOWNLOAD_PATH));
        long webviewFileSize = getFileSize(getActivity().getDir("webview", Activity.MODE_PRIVATE));
        return (h5FileSize + pictureFileSize + webviewFileSize) / 1024.0 / 1024.0;
    }

    /**
     * Recursively adds the length of every regular file; a missing path counts as 0, and a
     * directory whose listFiles returns null adds nothing.
     */
    private long getFileSize(File file) {
        long size = 0;
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File f : files) {
                        size += getFileSize(f);
                    }
                }

            } else {
                size += file.length();
            }
        }

        return size;
    }

    /**
     * Spinner callback that switches the server base URL and persists it, picking the IpConfig
     * domain pair by position: position 3 gets the production pair and the other positions share
     * one pair. A change then logs a logged-in user out or sends a logged-out user to Login, as
     * the touch toggle does.
     */
    static class ServerIpSelectedListener implements AdapterView.OnItemSelectedListener {
        final SettingFragment fragment;

        ServerIpSelectedListener(SettingFragment settingFragment) {
          this.fragment = settingFragment;
        }

        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
          // Selecting the URL that is already active does nothing, which also covers an initial
          // selection callback that matches the current URL. position indexes mIps directly, so
          // the adapter order must match its four entries.
          if (!this.fragment.mIps[position].equals(HttpReqFactory.getREAD_BASE_URL())) {
            HttpReqFactory.getInstance().setREAD_BASE_URL(this.fragment.mIps[position]);
            SpConfig.putString("server_ip", this.fragment.mIps[position]);
              if (position == 3) {
                  IpConfig.bigc_domain = "http://m.app.example";
                  IpConfig.protocol_domain = "http://mat.app.example";
              } else {
                  IpConfig.bigc_domain = "http://172.16.1.16:8082";
                  IpConfig.protocol_domain = "http://172.16.1.16:8082";
              }

              if (Application.getInstance().getUserStatus() != 0){
                  ReqObj reqObj = new ReqObj();
                  reqObj.setCmd(HttpTagDispatch.HttpTag.LOGOUT);
                  HttpDataRequest httpDataRequest = HttpReqFactory.getInstance().post(reqObj,
                          this.fragment.getContext());
                  this.fragment.logoutLoader.loadData(2, httpDataRequest);
                  this.fragment.clearSession();
              } else {
                  Intent intent = new Intent(this.fragment.getActivity(), Login.class);
                  this.fragment.startActivityForResult(intent, 1);
                  this.fragment.getActivity().overridePendingTransition(R.anim.push_in_bottom, 0);
              }
          }
        }

        /**
         * Nothing to do when the selection clears; the current URL stays in effect.
         */
        public void onNothingSelected(AdapterView<?> parent) {}
    }
}
