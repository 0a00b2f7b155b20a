/*
 * Binds a bank card under trusteeship by verifying an SMS code, drawn as a dialog over a
 * transparent, toolbar-less activity. onCreate reads the card from the intent and builds the code
 * dialog, which sends the first SMS request right away. When the user submits a non-empty code,
 * bindBankCard posts the bind request. Responses come back through onSuccessResult and
 * onErrorResult, which tell the SMS request and the bind request apart by their loader tags. After
 * a successful bind, the activity closes only once the success toast has gone and the user-info
 * refresh has ended, whichever of the two happens last.
 */
package com.welvetor.torrevia.activity.trusteeship.pa;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.PayMethod;
import com.welvetor.torrevia.entity.pojo.VerifyCodeReq;
import com.welvetor.torrevia.entity.req.BindBankCardReqObj;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.ui.view.ChromeFloatingCirclesDrawable;
import com.welvetor.torrevia.ui.view.CustomToast;
import com.welvetor.torrevia.ui.view.GeneralDialogFragment;
import com.welvetor.torrevia.ui.view.ValidateCodeLayout;
import com.welvetor.torrevia.utils.UserInfoLoader;

import java.util.HashMap;

public class BindBankCardAsTrustActivity extends BaseActivity implements ValidateCodeLayout.ValidateHolder {

    /**
     * Card supplied by the caller under "bankcard_info". If it is null, onCreate finishes before
     * anything reads it.
     */
    private PayMethod bankCardInfo;
    protected ProgressBar progressBar;

    private final String TAG_GET_VALIDATE_CODE = "get_validate_code";
    /**
     * Its tag is what routes the SMS-code response into the TAG_GET_VALIDATE_CODE branches of the
     * result handlers.
     */
    private CacheDataLoader getValidateCodeDataloader = new CacheDataLoader(TAG_GET_VALIDATE_CODE, this);

    private final String TAG_ADD_CARD = "add_bankcard";
    private CacheDataLoader addCardLoader = new CacheDataLoader(TAG_ADD_CARD, this);

    private ValidateCodeLayout mValidateCodeLayout;
    private GeneralDialogFragment dialogFragment;

    private Dialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        withToolBar = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_progress_dialog);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.setIndeterminateDrawable(new ChromeFloatingCirclesDrawable.Builder(this).build());
        // A fully transparent window background, so only the spinner and the dialog are drawn over
        // the previous screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        setTitle("");
        bankCardInfo = (PayMethod) getIntent().getSerializableExtra("bankcard_info");
        if (bankCardInfo != null) {
            validateCodeDialog();
            // The spinner is hidden once the dialog is up. The dialog's cancel callback checks
            // this visibility to decide whether to finish.
            progressBar.setVisibility(View.GONE);
        } else {
            finish();
        }
        // Adds a map with type "glcard" to the intent extras under "key_page_params", replacing
        // any earlier value under that key. This step runs even when the activity is already
        // finishing.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("type", "glcard");
        Bundle originParams = new Bundle();
        originParams.putSerializable("key_page_params", paramsMap);
        getIntent().putExtras(originParams);
    }

    /**
     * Builds the bind request from the card's name, number and phone, the identity number held by
     * Application, and the entered code. The reply is handled under TAG_ADD_CARD.
     */
    private void bindBankCard(String smsCode) {
        BindBankCardReqObj req = new BindBankCardReqObj();
        req.setAcc_name(bankCardInfo.getAcc_name());
        req.setAcc_nbr(bankCardInfo.getAcc_nbr());
        req.setId_no(Application.getInstance().getIdentity_no());
        req.setAcc_tel(bankCardInfo.getTel());
        req.setSms_code(smsCode);
        HttpDataRequest addCardRequest = HttpReqFactory.getInstance().post(req, this);
        addCardLoader.loadData(2, addCardRequest);
        // Kept in a field so that both the success handler and the error handler can dismiss it.
        progressDialog = showProgressDialog(false, false, null);
    }

    private void validateCodeDialog() {
        View.OnClickListener dialogClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Closing the dialog also ends the activity, since the activity has no other
                    // content.
                    case R.id.iv_close:
                        dialogFragment.dismissAllowingStateLoss();
                        finish();
                        break;
                    case R.id.dialog_title:
                        // Tagging the view is used only for click tracking, as the title listener
                        // below notes.
                        v.setTag(R.id.track_event_tag, getString(R.string.payaddcard_duanxin));
                        break;
                    case R.id.btn_opened:
                        v.setTag(R.id.track_event_tag, getString(R.string.payaddcard_next));
                        // Trimmed here, so input made only of spaces sends nothing, even though
                        // the button, whose check is untrimmed, may be enabled.
                        String validate_code = mValidateCodeLayout.getInput().trim();
                        if (!TextUtils.isEmpty(validate_code)) {
                            bindBankCard(validate_code);
                        }
                        break;
                }
            }
        };
        View baseV = LayoutInflater.from(this).inflate(R.layout.dialog_bankcard_tobe_managed, null);
        TextView title = (TextView) baseV.findViewById(R.id.dialog_title);
        ImageView iv_close = (ImageView) baseV.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(dialogClickListener);
        ImageView iv_help = (ImageView) baseV.findViewById(R.id.iv_help);
        iv_help.setOnClickListener(dialogClickListener);
        final Button openBtn = (Button) baseV.findViewById(R.id.btn_opened);
        openBtn.setOnClickListener(dialogClickListener);
        // Stays disabled until the text watcher below sees non-empty input.
        openBtn.setEnabled(false);
        View validate_dialog_body = baseV.findViewById(R.id.validate_dialog_body);
        TextView txtMsg = (TextView) baseV.findViewById(R.id.txt_msg);

        // Only the last four digits are shown, and only when the number is longer than four
        // characters. For example, "6222020200112233" becomes "2233", while a four-character or
        // null number shows "".
        String acc_nbr = bankCardInfo.getAcc_nbr();
        String acc_nbr_sub = "";
        if (acc_nbr != null && acc_nbr.length() > 4) {
            acc_nbr_sub = acc_nbr.substring(acc_nbr.length() - 4);
        }
        String tel = bankCardInfo.getTel();
        // Unlike the card number, a phone of four characters or fewer, or an empty or null phone,
        // is shown as it is. For example, "13800001234" becomes "1234".
        String tel_sub = tel;
        if (!TextUtils.isEmpty(tel) && tel.length() > 4) {
            tel_sub = tel.substring(tel.length() - 4);
        }

        // Format arguments in order: card tail, bank name, phone tail.
        txtMsg.setText(String.format(getString(R.string.trusteeship_bind__tips),
                acc_nbr_sub, bankCardInfo.getBank_name(), tel_sub));

        mValidateCodeLayout = (ValidateCodeLayout) validate_dialog_body.findViewById(R.id.validate_code_layout);
        mValidateCodeLayout.setContentView(R.layout.validate_code_layout);
        mValidateCodeLayout.setHolder(this);
        mValidateCodeLayout.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                openBtn.setEnabled(!TextUtils.isEmpty(mValidateCodeLayout.getInput()));
            }
        });
        mValidateCodeLayout.setEnabled(false);

        dialogFragment = new GeneralDialogFragment();
        // The dialog cannot be dismissed by back or outside touch, so the close button is the
        // normal way out.
        dialogFragment.setCancelable(false);
        dialogFragment.showAnimation(false);
        dialogFragment.setContentView(baseV);
        dialogFragment.show(getSupportFragmentManager(), "TrusteeshipDialog");
        dialogFragment.setCancelCallblack(new GeneralDialogFragment.CancelCallblack() {
            @Override
            public void onCancel() {
                // After onCreate the spinner is GONE, so a cancel finishes the activity unless
                // something has made the spinner visible again.
                if (progressBar.getVisibility() != View.VISIBLE) {
                    finish();
                }
            }
        });
        // The first SMS code is requested automatically when the dialog opens. Resends come
        // through the View overload below.
        getValidateCodeRequest();

        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 仅用于点击埋点
            }
        });
        // Fires the title's no-op listener once, just so that the click is tracked.
        title.performClick();
    }

    @Override
    public void getValidateCodeRequest(View v) {
        v.setTag(R.id.track_event_tag, getString(R.string.payaddcard_duanxin));
        getValidateCodeRequest();
    }

    private void getValidateCodeRequest() {
        VerifyCodeReq req = new VerifyCodeReq();
        req.setCmd(HttpTagDispatch.HttpTag.SMSCODE_NEW);
        req.setTel(bankCardInfo.getTel());
        req.setScene("202");
        HttpDataRequest verifyCodeRequest = HttpReqFactory.getInstance().post(req, this);
        getValidateCodeDataloader.loadData(2, verifyCodeRequest);
    }

    /**
     * Counts the two events that must both happen before closing: the toast being dismissed, and
     * the user-info load ending or failing. They can arrive in either order. Example: the toast
     * goes first (1), then the load ends (2), and the activity finishes.
     */
    private int finishStatus;

    @Override
    protected void onSuccessResult(String tag, BaseHttpResponseData result) {
        super.onSuccessResult(tag, result);
        if (TAG_GET_VALIDATE_CODE.equals(tag)) {
            // The resend countdown starts only after the server has accepted the SMS request.
            mValidateCodeLayout.startCountDown();
        } else if (TAG_ADD_CARD.equals(tag)) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (dialogFragment != null) {
                // dismissAllowingStateLoss avoids a crash if the result arrives after the activity
                // state has been saved.
                dialogFragment.dismissAllowingStateLoss();
            }
            showToast("绑定成功", new CustomToast.OnDismissListener() {
                @Override
                public void dismiss() {
                    finishStatus++;
                    if (finishStatus >= 2)finish();
                }
            });
            // Refreshes the user info after the bind. Both its end and its failure count toward
            // finishing, so a failed refresh does not keep the screen open.
            UserInfoLoader loader = new UserInfoLoader(this);
            loader.setCallback(new UserInfoLoader.UserInfoCallback() {
                @Override
                public void onLoadEnd() {
                    finishStatus++;
                    if (finishStatus >= 2)finish();
                }

                @Override
                public void onLoadFailed() {
                    finishStatus++;
                    if (finishStatus >= 2)finish();
                }
            });
            loader.getUserInfoRequest();
        }
    }

    @Override
    protected void onErrorResult(String tag, BaseHttpResponseData result) {
        super.onErrorResult(tag, result);
        if (TAG_GET_VALIDATE_CODE.equals(tag)) {
            // Lets the code layout react to the failed SMS request.
            mValidateCodeLayout.requestFailed();
        } else if (TAG_ADD_CARD.equals(tag)) {
            // On a failed bind only the progress dialog closes, so the code dialog stays open for
            // another try.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    protected void onErrorTips(String tag, String errorCode, String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, R.string.string_http_service_error, Toast.LENGTH_LONG).show();
        }
    }


}
