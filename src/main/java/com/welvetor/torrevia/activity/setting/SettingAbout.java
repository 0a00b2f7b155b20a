/*
 * Shows the about page: the app name and version, plus rows that open the about and service pages
 * under IpConfig.protocol_domain, replay the Brief screen, open an app link, dial the hotline and
 * copy the official WeChat account. onCreate builds the dispatcher, layout and rows, then
 * registers with the WeChat SDK. Every row click goes through the one listener built in
 * initOnClick, which switches on the view id. The hotline number comes from the "torrevia"
 * preferences, with a string-resource fallback.
 */
package com.welvetor.torrevia.activity.setting;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.activity.Brief;
import com.welvetor.torrevia.config.IpConfig;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.torrevia.core.utils.MobileUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 关于页面
 */
public class SettingAbout extends BaseActivity {
    /**
     * Preference key in the "torrevia" file that holds the hotline number shown and dialed on
     * this page.
     */
    public static final String KEY_SERVICE_PHONE = "service_phone";

    /**
     * Shared dispatcher used by the goto_market row; the about_jyb row builds its own.
     */
    private AppFunctionDispatch appFun;
    private TextView appVersionView;
    private int clickCount;
    private long lastClickTime;
    private String versionName;
    /**
     * Hotline number; empty until setupViews loads it, then used both for the row value and for
     * the tel: URI.
     */
    private String phone_number = "";
    /**
     * Created in regToWx during onCreate; openWX depends on it being non-null.
     */
    private IWXAPI wx_api = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appFun=new AppFunctionDispatch(this);
        setContentView(R.layout.setting_about_layout);
        setupViews();
        // Runs last in onCreate, but still before any click can reach openWX, which dereferences
        // wx_api.
        regToWx();
    }

    private void setupViews() {
        // For a version string of 3.2.1, the label reads the app name followed by V3.2.1.
        versionName = getResources().getText(R.string.app_name) + "V"
                + MobileUtil.getStringVersionCode(this).toString();

        // 版本信息
        appVersionView = (TextView) findViewById(R.id.app_version_view);
        appVersionView.setText(versionName);

        // Row t1 gets no initItem call, so only its click handling is wired here.
        initOnClick(R.id.t1);
        initItem(R.id.about_jyb, getString(R.string.about_jyb), null);
        initOnClick(R.id.about_jyb);
        initItem(R.id.splash_screen, getString(R.string.splash_screen), null);
        initOnClick(R.id.splash_screen);
        initItem(R.id.goto_market, getResources()
                .getText(R.string.about_mark), null);
        initOnClick(R.id.goto_market);
        initItem(R.id.setting_about_weixin_view, getResources().getText(
                R.string.about_weixin1), getResources().getText(
                R.string.about_weixin2));
        initOnClick(R.id.setting_about_weixin_view);

        // 获取服务热线
        SharedPreferences sp = getSharedPreferences("torrevia", android.content.Context.MODE_PRIVATE);
        // The default only covers a missing key; a stored empty or whitespace-only value is caught
        // by the check below.
        phone_number = sp.getString(KEY_SERVICE_PHONE, getString(R.string.hotline_no_new));

        // For example, a stored "  " trims to empty and is replaced by the hotline_no_new
        // resource.
        if(phone_number == null || "".equals(phone_number.trim())) {
            phone_number = getString(R.string.hotline_no_new);
        }

        initItem(R.id.setting_hotline, getResources()
                .getText(R.string.hotline_num),
                phone_number);
        initOnClick(R.id.setting_hotline);
    }

    /**
     * 设置监听事件
     *
     * @param id
     */
    public void initOnClick(int id) {
        // Every row gets a fresh listener instance, but all of them share this switch, so a new
        // row needs both an initOnClick call and a case here.
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.setting_hotline:
                        // Dialing happens only from the confirm button; the cancel button is
                        // passed a null listener.
                        showYesNoCustomDialog(
                                getString(R.string.tips_call_service_phone)
                                        + phone_number,
                                getString(R.string.cancel),
                                null,
                                getString(R.string.call_confirm),
                                new View.OnClickListener() {
                                    public void onClick(View v) {
                                        // ACTION_CALL places the call directly instead of opening
                                        // the dialer, which on Android requires the CALL_PHONE
                                        // permission.
                                        Intent intent = new Intent(
                                                Intent.ACTION_CALL);
                                        intent.setData(Uri.parse("tel:"
                                                + phone_number));
                                        startActivity(intent);
                                    }

                                });
                        break;
                    case R.id.about_jyb: {
                        AppFunctionDispatch appFun = new AppFunctionDispatch(SettingAbout.this);
                        // IpConfig.protocol_domain is read at click time, so a server switched
                        // elsewhere at runtime is picked up here.
                        String gotoUrl = IpConfig.protocol_domain
                                + getResources()
                                .getText(R.string.about_jyb_url)
                                .toString();
                        appFun.gotoUrl(gotoUrl, null);
                    }
                    break;
                    case R.id.splash_screen:
                        Intent intent = new Intent(SettingAbout.this, Brief.class);
                        intent.putExtra("show_main_tab", false);
                        startActivity(intent);
                        break;
                    case R.id.goto_market: {
                        appFun.gotoUrl("jtjr://score", null);
                    }
                    break;
                    case R.id.t1:
                        // Builds its URL the same way as the about_jyb row, reading
                        // protocol_domain at click time, but opens it through startMyBrowser
                        // instead of the dispatcher.
                        startMyBrowser(
                                null,
                                IpConfig.protocol_domain
                                        + getResources()
                                        .getText(R.string.about_service_url)
                                        .toString(), true, false, false);
                        break;
                    case R.id.setting_about_weixin_view:
                        openWX();
                        break;
                    default: {
                    }
                    break;
                }
            }

        });
    }

    /**
     * Adds nothing to the BaseActivity handling.
     */
    @Override
    public void onQueryError(BaseDataLoader dataLoader, HttpEngine.HttpCode code,
                             String error) {
        super.onQueryError(dataLoader, code, error);

    }

    /**
     * Creates the API handle and registers the app id with the WeChat SDK; both calls use the same
     * id string.
     */
    private void regToWx() {
        wx_api = WXAPIFactory.createWXAPI(this,
                "YOUR_WX_APP_ID");
        wx_api.registerApp("YOUR_WX_APP_ID");
    }

    private void openWX() {
        ClipboardManager clipboard = (ClipboardManager) this
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The account id is copied before the install check, so it is on the clipboard in both
        // branches.
        clipboard.setText(getResources().getText(R.string.weixinNumber)
                .toString());
        CharSequence str = clipboard.getText();
        // Without the app installed, the confirm button opens the WeChat web page through
        // ACTION_VIEW, and the method returns.
        if (!wx_api.isWXAppInstalled()) {
            showYesNoCustomDialog("官方微信号\""
                            + getResources()
                            .getString(R.string.weixinNumber)
                            + "\"已经复制到剪贴板,检测到您未安装微信，是否立即安装？", "否", null, "是",
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            Uri uri = Uri.parse("http://weixin.qq.com/");
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(it);
                        }
                    });
            return;
        } else {
            showYesNoCustomDialog("官方微信号\""
                            + getResources()
                            .getString(R.string.weixinNumber)
                            + "\"已经复制到剪贴板,是否立即前往微信？", "否", null, "是",
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            // openWXApp returns false when the app could not be launched; that
                            // case only shows a toast.
                            if (!wx_api.openWXApp()) {
                                showToast("打开微信异常");
                            }

                        }
                    });

        }
    }
}
