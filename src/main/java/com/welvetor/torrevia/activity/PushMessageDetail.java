/*
 * Shows one push message passed in the intent: its title, time and body, with the body rendered as
 * HTML when it holds both angle brackets and as plain text otherwise. Images in an HTML body are
 * fetched by Glide into a map, and each finished load parses bodyStr again so the image getter can
 * return the stored drawable. The goto button logs a click event and then routes the message URL:
 * app-scheme links are dispatched by function type, sometimes after a login or registration screen
 * opened for result, and web links open in the browser. onActivityResult continues that routing
 * when those screens return.
 */
package com.welvetor.torrevia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.pojo.PushMsg;
import com.welvetor.torrevia.push.DeviceRegister;
import com.welvetor.torrevia.system.Application;
import com.torrevia.core.ui.textview.MTextView;
import com.welvetor.torrevia.utils.AppFunctionDispatch;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PushMessageDetail extends BaseActivity {

    private PushMsg mPushMsg;

    private MTextView body;

    private String bodyStr;

    /**
     * Function type of the last clicked app-scheme URL, set by the button handler.
     */
    private String fn;

    /**
     * Request codes that tell onActivityResult which screen has returned.
     */
    private static final int REQCODE_LOGIN = 1;

    private static final int REQCODE_REGISTER = 2;

    // Images already loaded, by src: the body parsed again after a load takes them from here.
    private Map<String, Drawable> images = new HashMap<String, Drawable>();

    private Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(final String src) {
            // A miss returns null, so the first parse has no drawable for that src until its load
            // finishes.
            Drawable drawable = images.get(src);

            if (null == drawable && !TextUtils.isEmpty(src)) {
                // Loaded off the main thread; the body is parsed again once the image is in.
                Glide.with(PushMessageDetail.this)
                        .asBitmap()
                        .load(src)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                Drawable image = new BitmapDrawable(bitmap);
                                // A Drawable starts with empty bounds, so without this the image
                                // span would draw at zero size.
                                image.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                                images.put(src, image);
                                // Each finished load causes one more full parse, and every image
                                // already in the map is returned at once.
                                body.setText(Html.fromHtml(bodyStr, imageGetter, null));
                            }
                        });
            }

            return drawable;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pushmsg_detail);

        // If the extra is missing, no view is filled and the button gets no listener.
        mPushMsg = (PushMsg) getIntent().getSerializableExtra("push_msg_info");

        if (null != mPushMsg) {
            TextView msgTitle = (TextView) findViewById(R.id.msg_title);
            msgTitle.setText(mPushMsg.getTitle());

            TextView msgDate = (TextView) findViewById(R.id.msg_date);
            msgDate.setText(mPushMsg.getTime());

            bodyStr = mPushMsg.getBody();
            body = (MTextView) findViewById(R.id.msg_body);

            // not html string
            if(TextUtils.isEmpty(bodyStr)
                    || !bodyStr.contains("<") || !bodyStr.contains(">")) {
                // Plain text unless both brackets appear; for example "Price < 5" has no '>' and
                // is shown as plain text.
                body.setUseDefault(false);
                body.setMText(bodyStr);
            }
            // html string
            else {
                body.setUseDefault(true);
                body.setMovementMethod(LinkMovementMethod.getInstance());
                if (bodyStr.contains("href='")) {
                    bodyStr = bodyStr.replaceAll("href='", "href='jtjr://browser?url=");
                }
                // Parsing calls imageGetter once for each img tag, which starts the loads.
                body.setText(Html.fromHtml(bodyStr, imageGetter, null));
            }

            body.setTextColor(getResources().getColor(R.color.font_color_content));
            body.invalidate();

            Button btnGoto = (Button) findViewById(R.id.btn_goto);
            btnGoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With an empty URL the click does nothing and no event is sent.
                    String url = mPushMsg.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        String msgId = mPushMsg.getMsg_id();
                        DeviceRegister.sendPushAction(PushMessageDetail.this,
                                "evt_btn_click", msgId, null, null);

                        if (url.startsWith("jtjr://")) {
                            fn = AppFunctionDispatch.getFnType(url);
                            if ("register".equals(fn)) {
                                Intent registerIntent = new Intent(PushMessageDetail.this, Register.class);
                                startActivityForResult(registerIntent, REQCODE_REGISTER);
                                PushMessageDetail.this.overridePendingTransition(R.anim.in_from_right, 0);
                            } else if ("updateVer".equals(fn)) {
                                AppFunctionDispatch dispatch = new AppFunctionDispatch(PushMessageDetail.this);
                                dispatch.gotoUrl(url, null);
                            } else {
                                // Status 0 sends the user to Login first; the URL is dispatched in
                                // onActivityResult only if login returns RESULT_OK.
                                if (Application.getInstance().getUserStatus() == 0) {
                                    Intent loginIntent = new Intent(PushMessageDetail.this, Login.class);
                                    startActivityForResult(loginIntent, REQCODE_LOGIN);
                                    PushMessageDetail.this.overridePendingTransition(R.anim.push_in_bottom, 0);
                                } else {
                                    AppFunctionDispatch dispatch = new AppFunctionDispatch(PushMessageDetail.this);
                                    dispatch.gotoUrl(url, null);
                                }
                            }
                        } else if (url.startsWith("http")) {
                            // The "http" prefix also matches https; URLs with any other prefix are
                            // ignored.
                            startMyBrowser(null, mPushMsg.getUrl(), true, true, false);
                        }
                    }
                }
            });

            // The listener is attached in every case, but the button is visible only for type "1".
            if ("1".equals(mPushMsg.getType())) {
                btnGoto.setVisibility(View.VISIBLE);
            } else {
                btnGoto.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Stays null unless login returns a non-empty "new_register_ad" extra, which is then
        // passed to gotoUrl.
        String newRegisterAd = null;

        switch (requestCode) {
            case REQCODE_LOGIN:
                if (resultCode == RESULT_OK) {
                    if (null != data) {
                        String newAd = data.getStringExtra("new_register_ad");
                        if (!TextUtils.isEmpty(newAd)) {
                            newRegisterAd = data.getStringExtra("new_register_ad");
                        }
                    }
                    AppFunctionDispatch dispatch = new AppFunctionDispatch(this);
                    // Dispatches the message URL that was held back for login.
                    dispatch.gotoUrl(mPushMsg.getUrl(), newRegisterAd);
                }
                break;

            case REQCODE_REGISTER:
                // After registration only the ad page is opened; the message URL is not
                // dispatched.
                if (resultCode == RESULT_OK && null != data ){
                    String newAd = data.getStringExtra("new_register_ad");
                    if (!TextUtils.isEmpty(newAd)) {
                        startMyBrowser(data.getStringExtra("new_register_ad"));
                    }
                }
                break;

            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Converts full-width characters to half-width. U+3000 becomes an ASCII space, and U+FF01 to
     * U+FF5E shift down by 65248 to ASCII 0x21 to 0x7E; for example 'Ａ' (U+FF21, 65313) minus
     * 65248 is 65 ('A').
     */
    public static String ToDBC(String input) {
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    public static String stringFilter(String str) {
        // Replaces four full-width punctuation marks with ASCII, e.g. "【A】：" becomes "[A]:".
        str = str.replaceAll("【", "[").replaceAll("】", "]")
                .replaceAll("！", "!").replaceAll("：", ":");

        String regEx = "[『』]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);

        // Deletes the 『 and 』 brackets entirely instead of mapping them, then trims leading and
        // trailing whitespace.
        return m.replaceAll("").trim();
    }
}
