/*
 * Shows the app's pop-up dialogs: a web page dialog, an account-opening prompt, a home campaign
 * dialog and ad dialogs. A single shared showing flag lets ad dialogs be refused while another of
 * these dialogs is open. Each show method sets the flag to true and wires the dialog's close,
 * cancel or dismiss callback to set it back to false. canShowAdDialog combines that flag with the
 * presenter's record of shown positions and a non-empty position, while showAdDialogByStrategy
 * itself only rechecks the flag. Links clicked in the web dialog are intercepted and routed to
 * in-app navigation, the dialer or the SMS app, and the dialog is closed afterwards.
 */
package com.welvetor.torrevia.engine.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import com.welvetor.torrevia.utils.Util;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.config.IpConfig;
import com.welvetor.torrevia.db.AppDbHelperEngine;
import com.welvetor.torrevia.engine.UserEngine;
import com.welvetor.torrevia.entity.db.AdEntity;
import com.welvetor.torrevia.entity.event.DismissPageEvent;
import com.welvetor.torrevia.entity.item.ImageData;
import com.welvetor.torrevia.module.trusteeship.TrusteeshipUtil;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.ui.view.CampaignDialog;
import com.welvetor.torrevia.ui.view.GeneralDialogFragment;
import com.welvetor.torrevia.ui.view.dialog.AdDialogFragment;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.welvetor.torrevia.utils.JumpUtil;
import com.welvetor.ubc.util.EventUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DialogEngine implements DialogContract.DialogView{

    /**
     * Shared instance created lazily by instance(). The constructor is public, so other instances
     * with their own flag and presenter can still be created.
     */
    public static DialogEngine instance;
    /**
     * This is the only tag that disMissDialog acts on, and every close path of the web dialog
     * passes it.
     */
    private final String h5Tag = "tag_h5";
    /**
     * Holds which ad positions were shown. The record belongs to this engine instance and lives
     * only in memory.
     */
    private DialogContract.DialogPresenter presenter;

    public DialogEngine(){
        presenter = new DialogPresenterImpl();
    }

    /**
     * True while a dialog opened by this engine counts as open. It makes both canShowAdDialog and
     * showAdDialogByStrategy refuse an ad.
     */
    private boolean showing = false;
    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    /**
     * The web dialog created most recently. disMissDialog dismisses only this one, so opening a
     * second web dialog replaces the reference to the first.
     */
    private Dialog h5Dialog;

    /**
     * Recreates a presenter if the field is null. The show methods read the field directly instead
     * of going through this getter.
     */
    public DialogContract.DialogPresenter getPresenter() {
        if (presenter == null)
            presenter = new DialogPresenterImpl();
        return presenter;
    }

    /**
     * Double-checked locking. The outer null test skips the lock once the instance exists, and the
     * inner test keeps two threads from both constructing one.
     */
    public static DialogEngine instance() {

        if (instance == null) {
            synchronized (DialogEngine.class){
                if (instance == null)
                    instance = new DialogEngine();
            }
        }
        return instance;
    }

    /**
     * webview
     *
     * @param content
     * @param dialogListener
     */
    @Override
    public void showH5Dialog(final Context context, String content, final DialogContract.DialogListener dialogListener) {
        // The flag is set before anything is built, so ad dialogs are refused even while the page
        // is still loading.
        setShowing(true);

        h5Dialog = new Dialog(context);
        // A back press or an outside touch only clears the flag; dialogListener is not called on
        // this path.
        h5Dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                setShowing(false);
            }
        });
        h5Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_webview, null);
        WebView webView = (WebView) view.findViewById(R.id.webview);
        // 关闭按钮
        ImageView close_btn = (ImageView) view.findViewById(R.id.close_webview);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button goes through disMissDialog, which clears the flag, calls the
                // listener and then dismisses the dialog.
                disMissDialog(h5Tag, dialogListener);
            }
        });
        // 建立独立目录
        String dir = context.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        // 设置参数
        presenter.buildWebSettings(webView.getSettings(), dir);

        webView.requestFocus();
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    final String rawUrl = url;
                    // The URL is decoded once before matching, so the prefixes are checked against
                    // the decoded form. An unsupported encoding skips all branches and falls to
                    // the default handling.
                    url = URLDecoder.decode(url, "UTF-8");
                    if (url.startsWith("http") || url.startsWith("jtjr://")) {
                        AppFunctionDispatch appFunctionDispatch = new AppFunctionDispatch(context);
                        appFunctionDispatch.gotoUrl(url);
                        // 关闭弹窗
                        disMissDialog(h5Tag, dialogListener);
                        return true;
                    } else if (url.startsWith("tel:")) {
                        // 拨打电话
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri
                                .parse(url));
                        context.startActivity(i);
                        // 关闭弹窗
                        disMissDialog(h5Tag, dialogListener);
                        return true;
                    } else if (url.startsWith("sms:")) {
                        // 发送短信
                        String sms = "";
                        // The recipient is the text after "sms:" up to the first "?". For example,
                        // "sms:12345?body=hi" gives "12345", and "sms:12345" also gives "12345".
                        int start = url.indexOf("sms:")
                                + "sms:".length();
                        if (url.contains("?")) {
                            sms = url.substring(start, url.indexOf("?"));
                        } else {
                            sms = url.substring(start);
                        }
                        // Parameters are parsed from the raw, undecoded URL, and the body is
                        // decoded separately afterwards. If parsing returns null, the body stays
                        // empty.
                        Map<String, String> params = JumpUtil.parse(rawUrl);
                        String body = params != null ? params.get("body") : "";
                        if (params != null) {
                            try {
                                if (!TextUtils.isEmpty(body)) {
                                    body = URLDecoder.decode(body, "UTF-8");
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        // ACTION_SENDTO with an smsto: URI targets messaging apps. The new-task
                        // flag allows the activity to start from a context that is not an
                        // activity.
                        Uri uri = Uri.parse("smsto:" + sms);
                        Intent iSMS = new Intent(Intent.ACTION_SENDTO, uri);
                        iSMS.putExtra("sms_body", body);
                        iSMS.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(iSMS);
                        // 关闭弹窗
                        disMissDialog(h5Tag, dialogListener);
                        return true;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Any other scheme, or a decode failure, leaves loading to the default
                // WebViewClient behaviour.
                return super.shouldOverrideUrlLoading(view, url);
            }

        });
        // Cookies are accepted globally through the shared CookieManager before the page loads.
        CookieManager.getInstance().setAcceptCookie(true);
        webView.loadUrl(content);
        h5Dialog.setContentView(view);
        h5Dialog.show();
        // The window is sized after show() to 250 by 400 dp, converted to pixels by Util.dip2px.
        WindowManager.LayoutParams params = h5Dialog.getWindow().getAttributes();
        params.width = Util.dip2px(context, 250);
        params.height = Util.dip2px(context, 400);
        h5Dialog.getWindow().setAttributes(params);
    }

    /**
     * 存管开户弹窗
     *
     * @param nowHolder
     * @param trusteeshipOpeningListener
     * @param currentActivity
     */
    @Override
    public void showTrusteeshipDialog(UserEngine.OpeningAction nowHolder, UserEngine.OpeningListener trusteeshipOpeningListener, final FragmentActivity currentActivity) {
        // The password tip depends on the user info's set_password being exactly "1". Any other
        // value, including null, counts as not set.
        boolean hasSetJybPwd = "1".equals(Application.getInstance()
                .getUserIdentityInfo().getSet_password());
        // A null action means the non-forced layout is used.
        boolean isForce = nowHolder != null && nowHolder.isForce();
        setShowing(true);
        View content = LayoutInflater.from(currentActivity).inflate(R.layout.dialog_trusteeship_opening, null);
        final GeneralDialogFragment generalDialogFragment = new GeneralDialogFragment();
        generalDialogFragment.showAnimation(false);
        generalDialogFragment.setContentView(content);
        // The dialog is not cancelable, so it can only be left through its buttons. Every button
        // except the help icon clears the flag.
        generalDialogFragment.setCancelable(false);
        generalDialogFragment.show(currentActivity.getSupportFragmentManager(), "TrusteeshipDialog");
        // 获取指定的pageId
        String customPageId = trusteeshipOpeningListener != null ? trusteeshipOpeningListener.getCustomPageId() : "";
        String pageKey = customPageId;
        if (TextUtils.isEmpty(pageKey)) {
            // 从metadata里获取pageId
            pageKey = EventUtil.getMetaData(currentActivity);
        }

        // 统计
        if (currentActivity instanceof BaseActivity) {
            // Reports only from a BaseActivity. A custom page id reports without parameters, a
            // metadata key reports with type "force" or "remind", and no key reports nothing.
            HashMap<String, String> eventParams = new HashMap<>();
            eventParams.put("type", isForce?"force":"remind");
            if (!TextUtils.isEmpty(customPageId)) {
                ((BaseActivity) currentActivity).onUBCEventReport(pageKey + currentActivity.getString(R.string.syorder_bkwindow2), null, null);
            } else if (!TextUtils.isEmpty(pageKey))
                ((BaseActivity) currentActivity).onUBCEventReport(pageKey + currentActivity.getString(R.string.syorder_bkwindow2), eventParams, null);
        }

        final UserEngine.OpeningAction nowAction = nowHolder;
        final UserEngine.OpeningListener listener = trusteeshipOpeningListener;
        final String finalPageKey = pageKey;
        // One listener serves every button. The closing cases tag the clicked view with a tracking
        // key built from the page key before dismissing the dialog.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.iv_close:
                        if(!TextUtils.isEmpty(finalPageKey))
                            view.setTag(R.id.track_event_tag, finalPageKey + currentActivity.getString(R.string.deposit_close));
                        // dismissAllowingStateLoss avoids an exception if the activity has already
                        // saved its state. The DismissPageEvent then lets EventBus subscribers
                        // react to the close.
                        generalDialogFragment.dismissAllowingStateLoss();
                        setShowing(false);
                        EventBus.getDefault().post(new DismissPageEvent());
                        break;
                    case R.id.iv_help:
                        // Help opens a page under IpConfig.h5_domain and leaves both the dialog
                        // open and the flag set.
                        String url = "/product/cunguan/index.html";
                        AppFunctionDispatch appFunctionDispatch = new AppFunctionDispatch(currentActivity);
                        appFunctionDispatch.gotoUrl(IpConfig.h5_domain + url);
                        break;
                    case R.id.btn_opened:
                    case R.id.btn_force_opened://对应强制存管btn_id
                        if(!TextUtils.isEmpty(finalPageKey))
                            view.setTag(R.id.track_event_tag, finalPageKey + currentActivity.getString(R.string.deposit_open));
                        // Opening is handed to the listener only when both the listener and the
                        // action exist; the dialog closes either way.
                        if (listener != null && nowAction != null) {
                            listener.toOpenAction(currentActivity, nowAction);
                        }
                        generalDialogFragment.dismissAllowingStateLoss();
                        EventBus.getDefault().post(new DismissPageEvent());
                        setShowing(false);
                        break;
                    case R.id.btn_cancel:
                        // onCancel runs before the dialog is dismissed.
                        if (listener != null) {
                            listener.onCancel();
                        }
                        if(!TextUtils.isEmpty(finalPageKey))
                            view.setTag(R.id.track_event_tag, finalPageKey + currentActivity.getString(R.string.deposit_close));
                        generalDialogFragment.dismissAllowingStateLoss();
                        setShowing(false);
                        EventBus.getDefault().post(new DismissPageEvent());
                        break;
                }
            }
        };
        View heaerView_id = content.findViewById(R.id.header_with_trusteeship);
        View normal_open_view = content.findViewById(R.id.normal_open_view);

        content.findViewById(R.id.iv_close).setOnClickListener(onClickListener);
        content.findViewById(R.id.iv_help).setOnClickListener(onClickListener);
        content.findViewById(R.id.btn_opened).setOnClickListener(onClickListener);
        content.findViewById(R.id.btn_cancel).setOnClickListener(onClickListener);
        View tv_tips_jybpwd_id = content.findViewById(R.id.jybpwd_tips);

        // 强制存管 独有布局
        Button btn_force_opened = (Button) content.findViewById(R.id.btn_force_opened);
        // The forced-open button shares the normal open handler. isForce decides whether this
        // button or the normal button group is visible.
        btn_force_opened.setOnClickListener(onClickListener);

        if (isForce) {
            btn_force_opened.setVisibility(View.VISIBLE);
            normal_open_view.setVisibility(View.GONE);
        } else {
            btn_force_opened.setVisibility(View.GONE);
            normal_open_view.setVisibility(View.VISIBLE);
        }


        // The tip is hidden when the password flag is not set or when the TrusteeshipUtil check
        // returns true.
        if (!hasSetJybPwd || TrusteeshipUtil.usePingAn()) {
            // 未设置交易密码或使用平安存管时隐藏提示
            tv_tips_jybpwd_id.setVisibility(View.GONE);
        }
        // The header background is set the same way in every case.
        heaerView_id.setBackgroundResource(R.drawable.trusteeship_logo_pa);
    }

    /**
     * 首页运营活动弹窗
     *
     * @param fragmentManager
     * @param operationData
     * @param needJump2Invest
     */
    @Override
    public void showHomeAdListDialog(FragmentManager fragmentManager, List<ImageData> operationData, boolean needJump2Invest) {
        // The flag stays set until CampaignDialog reports its dismissal through the callback.
        setShowing(true);
        CampaignDialog campaignDialog = CampaignDialog.newInstance(operationData);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        campaignDialog.setOnDismissListener(new CampaignDialog.OnDismissCallBack() {
            @Override
            public void dismiss() {
                DialogEngine.this.setShowing(false);
            }
        });
        fragmentTransaction.add(campaignDialog, "show operation picture");
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state, but the add is not kept if that saved state is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public boolean canShowAdDialog(String pos) {
        // All three conditions must hold: nothing is open, the position has not yet been shown by
        // this engine, and the position is non-empty. For example, pos "home" returns false after
        // one showAdDialogByStrategy call for "home".
        return !showing && !presenter.hasShowInEvent(pos)
                && !TextUtils.isEmpty(pos);
    }

    @Override
    public void showAdDialogByStrategy(Context context, AdEntity adEntity) {
        // Delegates with no listener.
        showAdDialogByStrategy(context, adEntity, null);
    }

    @Override
    public void showAdDialogByStrategy(Context context, AdEntity adEntity, final DialogContract.DialogListener dialogListener) {
        // Only an AppCompatActivity can host the fragment. For any other context, or while a
        // dialog is open, the call does nothing and the listener is never called. The position is
        // recorded and the database history updated before the fragment is shown.
        if (context instanceof AppCompatActivity && !showing) {
            setShowing(true);
            presenter.addPageShowItemToList(adEntity.getPos());
            // 更新弹窗记录
            AppDbHelperEngine.instance().updateDialogHistory(adEntity);
            AdDialogFragment adDialogFragment = new AdDialogFragment();
            adDialogFragment.setData(adEntity);
            adDialogFragment.setListener(new com.welvetor.torrevia.ui.view.dialog.DialogListener() {
                @Override
                public void dismiss() {
                    // The fragment's dismiss callback clears the flag first, then forwards to the
                    // caller's listener if one was given.
                    setShowing(false);
                    if (dialogListener != null)
                        dialogListener.dismiss();
                }
            }).show(((AppCompatActivity) context).getSupportFragmentManager(), "showAdDialogByStrategy ");
        }
    }

    @Override
    public void disMissDialog(String tag, DialogContract.DialogListener dialogListener) {
        // Any tag other than the web dialog's is ignored, so nothing is cleared or called for it.
        if (h5Tag.equals(tag)) {
            // The listener is called before the dialog itself is dismissed.
            setShowing(false);
            if (dialogListener != null)
                dialogListener.dismiss();
            if (h5Dialog != null)
                h5Dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return showing;
    }
}
