/*
 * Shows one bound bank card and lets the user change its phone number, turn fast payment on or
 * off, verify the card again or unbind it. onCreate reads an account id and initRequest fetches
 * the card; only after that fetch succeeds does initView build the screen and attach the
 * listeners. Each server call has its own CacheDataLoader, and the loader's tag sends the reply to
 * the matching branch of onSuccessResult, onErrorResult or onQueryError. Password checks, card
 * checks and trusteeship flows run in other activities and return through onActivityResult by
 * request code, and local broadcasts tell other screens to refresh.
 */
package com.welvetor.torrevia.activity.cashmgr;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.activity.purchase.CheckBankCardActivity;
import com.welvetor.torrevia.module.trusteeship.TrusteeshipUtil;
import com.welvetor.torrevia.config.IpConfig;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BankCardInfo;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.VerifyCodeReq;
import com.welvetor.torrevia.entity.req.BindBankCardReqObj;
import com.welvetor.torrevia.model.req.MyBankcardReq;
import com.welvetor.torrevia.entity.req.SetPaymentReqObj;
import com.welvetor.torrevia.entity.req.UnbindBankcardReq;
import com.welvetor.torrevia.entity.req.UpdatePhoneNumReq;
import com.torrevia.core.ui.customview.Switch;
import com.welvetor.torrevia.ui.view.ValidateCodeLayout;
import com.welvetor.torrevia.ui.view.dialog.CustomDialogFragment;
import com.welvetor.torrevia.ui.view.dialog.DialogBuilder;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.welvetor.torrevia.utils.SensetiveInfoUtils;
import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.torrevia.utils.UserInfoLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Implements ValidateCodeLayout.ValidateHolder so that a code layout can ask this screen to send
 * an SMS code through getValidateCodeRequest(View).
 */
public class BankCardDetail extends BaseActivity implements ValidateCodeLayout.ValidateHolder {
    private TextView mAccNameText = null;
    private TextView mBankCardNoText = null;
    private TextView mBankNameText = null;
    private TextView mPhone;
    private Button mUnbindBtn = null;
    private Button verifyBtn = null;
    private ValidateCodeLayout mValidateCodeLayout;
    private Switch mFastPaySwitch;
    /**
     * Comes from the launching intent. If it is empty, no request is ever sent.
     */
    private String acc_id;
    /**
     * The server's copy of the card. It stays null until the first successful TAG_CHECK_STATUS
     * reply and is replaced on each later reload.
     */
    private BankCardInfo bankcard = null;
    /**
     * The card the caller passed in. It is read only to compare its status with the loaded card's
     * status.
     */
    private BankCardInfo oldbankcard = null;
    /**
     * The four request codes keep the results of the started activities apart in onActivityResult,
     * so they must stay distinct.
     */
    private final int REQUEST_CODE_CHECK_PWD = 100;
    private final int REQUEST_CODE_CHECK_BANK_CARD = 200;
    private final int REQUEST_CODE_CHANGE_PHONE = 300;
    private final int REQUEST_CODE_UNBIND_XW_AND_PA = 400;
    /**
     * Holds the fast-pay state the last tap asked for, or the server's state after initView. Every
     * rollback sets the switch to the opposite of this value.
     */
    private boolean payment_open = false;
    private boolean rollbackSwitch;
    /**
     * A progress dialog shared by the payment request and the reload after a phone change.
     * onActivityResult reuses it once it exists.
     */
    private Dialog dialog;
    /**
     * The callbacks match replies by tag string alone, so each loader needs its own tag value.
     */
    private final String TAG_UNBIND_BANKCARD = "unbind_bankcard";
    private CacheDataLoader unbindBankcardLoader = new CacheDataLoader(
            TAG_UNBIND_BANKCARD, this);
    private final String TAG_CHANGE_PHONE = "change_phone";
    private CacheDataLoader changePhoneLoader = new CacheDataLoader(
            TAG_CHANGE_PHONE, this);
    private String strNewPhone;
    private final String TAG_SET_CARD_PAYMENT = "set_card_payment";
    private CacheDataLoader setPaymentLoader = new CacheDataLoader(TAG_SET_CARD_PAYMENT, this);
    private final String TAG_CHECK_STATUS = "check_bankcard";
    private CacheDataLoader checkCardStatusLoader = new CacheDataLoader(TAG_CHECK_STATUS, this);
    private EditText phoneInput;
    /**
     * Kept so that the reply callbacks can reset its button text or close it.
     */
    private CustomDialogFragment changePhoneDialog;
    private String strValidateCode;
    private final String TAG_GET_VALIDATE_CODE = "get_validate_code";
    private CacheDataLoader getValidateCodeDataloader = new CacheDataLoader(TAG_GET_VALIDATE_CODE, this);

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initLoadingView();
        acc_id =
                getIntent().getStringExtra("acc_id");
        oldbankcard = (BankCardInfo) getIntent()
                .getSerializableExtra("bank_selected");
        // With no account id, loadingFailed gets no retry listener, because a retry would have no
        // card to ask for.
        if (!TextUtils.isEmpty(acc_id)) {
            initRequest();
        } else {
            loadingFailed(null);
        }
    }

    /**
     * Runs after every successful card load, including reloads. setContentView inflates the layout
     * again, so the views are looked up again and the listeners are attached again.
     */
    private void initView() {
        setContentView(R.layout.activity_bankcard_detail);
        mAccNameText = (TextView) findViewById(R.id.cust_name);
        mBankCardNoText = (TextView) findViewById(R.id.bank_no);
        mBankNameText = (TextView) findViewById(R.id.bank_name);
        mPhone = (TextView) findViewById(R.id.txt_phone);
        mUnbindBtn = (Button) findViewById(R.id.unbind);
        verifyBtn = (Button) findViewById(R.id.btn_verify);
        mFastPaySwitch = (Switch) findViewById(R.id.switch_fast_pay);
        if (null != bankcard) {
            // Shows the masked name followed by the masked identity number in parentheses.
            mAccNameText.setText(SensetiveInfoUtils.getName(bankcard.getAcc_name())
                    + "("
                    + SensetiveInfoUtils.getIdentityNo(bankcard.getIdentity_no()) + ")");
            mBankCardNoText.setText(SensetiveInfoUtils.getBankNum(bankcard
                    .getAcc_nbr()));
            mBankNameText.setText(bankcard.getBank_name());
        }
        String oldBankCardState = null;
        String partenBankCardState = null;
        if (bankcard != null) {
            oldBankCardState = bankcard.getStatus();
        }
        if (oldbankcard != null) {
            partenBankCardState = oldbankcard.getStatus();
        }
        // Refreshes other screens when the caller's status is empty or differs from the loaded
        // one. Caller "A" with loaded "B" broadcasts, "A" with "A" does not, and a caller status
        // with a null loaded status also broadcasts, because equals(null) is false.
        if (TextUtils.isEmpty(partenBankCardState)
                || !partenBankCardState.equals(oldBankCardState)) {
            sendRefreshBroadcast();
        }
        mPhone.setText(SensetiveInfoUtils.getPhoneNum(bankcard.getTel()));

        // In trusteeship with usePingAn, the change-phone entry is hidden, so that flow cannot be
        // started from here.
        if (TrusteeshipUtil.isInTrusteeship() && TrusteeshipUtil.usePingAn()) {
            findViewById(R.id.change_phone).setVisibility(View.GONE);
        }

        // Only the string "1" counts as fast payment on. Any other value, null included, makes the
        // switch off.
        if (null != bankcard)
            payment_open = "1".equals(bankcard.getPayment());
        mFastPaySwitch.setChecked(payment_open);

        // The unbind and verify buttons appear only when their flags equal "1" exactly.
        if ("1".equals(bankcard.getRemovable())) {
            mUnbindBtn.setVisibility(View.VISIBLE);
        } else {
            mUnbindBtn.setVisibility(View.GONE);
        }
        if ("1".equals(bankcard.getCheckable())) {
            verifyBtn.setVisibility(View.VISIBLE);
        } else {
            verifyBtn.setVisibility(View.GONE);
        }
        initListener();
    }

    private void initListener() {
        findViewById(R.id.change_phone).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Under trusteeship the phone number is changed through the trusteeship flow
                        if (TrusteeshipUtil.isInTrusteeship()) {
                            TrusteeshipUtil.changePhone(BankCardDetail.this, REQUEST_CODE_CHANGE_PHONE, acc_id);
                        } else {
                            changePhoneDialog();
                        }
                    }

                }
        );

        mUnbindBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A server-supplied unbind address takes precedence over every in-app unbind path.
                // If decoding throws, the raw string is used, and a path starting with "/" is
                // prefixed with IpConfig.bigc_domain.
                if (!TextUtils.isEmpty(bankcard.getUnbind_addr())) {
                    String tempUrl = bankcard.getUnbind_addr();
                    try {
                        tempUrl = URLDecoder.decode(
                                tempUrl, "UTF-8");
                    } catch (UnsupportedEncodingException ignore) {
                    }
                    if (tempUrl.startsWith("/")) {
                        tempUrl = IpConfig.bigc_domain + tempUrl;
                    }
                    new AppFunctionDispatch(BankCardDetail.this).gotoUrl(tempUrl, null);
                } else {
                    // The scope is parsed as an int with 0 as the fallback, and only its lowest
                    // bit is tested. For example, "3" gives 3 & 1 = 1 and, in trusteeship, takes
                    // the trusteeship unbind; "2" gives 0 and falls back to the in-app
                    // confirm-and-unbind.
                    int scope = StringUtil.getNumberInt(bankcard.getScope(), 0);
                    if ((TrusteeshipUtil.isInTrusteeship()) && ((scope & 0x01) == 0x01)) {
                        // The useXinWang branch passes the account id and starts at once. The
                        // usePingAn branch asks first and passes the card number. If neither
                        // holds, the tap does nothing.
                        if (TrusteeshipUtil.useXinWang()) {
                            TrusteeshipUtil.unbindCard(BankCardDetail.this, REQUEST_CODE_UNBIND_XW_AND_PA, acc_id);
                        } else if (TrusteeshipUtil.usePingAn()) {
                            showYesNoCustomDialog(getString(R.string.sure_to_unbind), getString(R.string.noBtn), null,
                                    getString(R.string.yesBtn), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            TrusteeshipUtil.unbindCard(BankCardDetail.this, REQUEST_CODE_UNBIND_XW_AND_PA, bankcard.getAcc_nbr());
                                        }
                                    });
                        }
                    } else {
                        // The in-app unbind sends UN_BIND_BANK_CARD with no SMS code after the
                        // user confirms.
                        showYesNoCustomDialog(getString(R.string.sure_to_unbind), getString(R.string.noBtn), null,
                                getString(R.string.yesBtn), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        sendUnbindCardRequest(false);
                                    }
                                });
                    }
                }
            }

        });

        verifyBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Builds a bind request from the current card's fields so that
                // CheckBankCardActivity can verify the card again. A RESULT_OK reply triggers a
                // refresh broadcast and a reload.
                BindBankCardReqObj bankCard = new BindBankCardReqObj();
                bankCard.setCmd(HttpTagDispatch.HttpTag.BIND_BANK_CARD);
                bankCard.setAcc_name(bankcard.getAcc_name());
                bankCard.setAcc_nbr(bankcard.getAcc_nbr());
                bankCard.setAcc_id(bankcard.getAcc_id());
                bankCard.setId_no(bankcard.getIdentity_no());
                bankCard.setAcc_scope("2");
                bankCard.setAcc_tel(bankcard.getTel());
                // Reuses this activity's own intent, so the acc_id and bank_selected extras travel
                // along with the new extras.
                Intent intent = getIntent();
                intent.putExtra("operate", "add_bank_card");
                intent.putExtra("bindbankcard_req", bankCard);
                intent.putExtra("cust_name", bankcard.getAcc_name());
                intent.putExtra("identity_no", bankcard.getIdentity_no());
                intent.setClass(BankCardDetail.this, CheckBankCardActivity.class);
                startActivityForResult(intent, REQUEST_CODE_CHECK_BANK_CARD);
            }
        });

        mFastPaySwitch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tap has toggled the switch: its state is the one asked for, sent once the
                // trade password is checked. A rollback from an earlier try no longer applies.
                payment_open = mFastPaySwitch.isChecked();
                rollbackSwitch = false;
                // Opens ConfirmWithdraw in password-check mode for the SET_CARD_PAYMENT scene. On
                // RESULT_OK its pay_token extra is used to send the payment change.
                Intent intent = new Intent(BankCardDetail.this, ConfirmWithdraw.class);
                intent.putExtra("operate", ConfirmWithdraw.OPERATE_CHECK_PWD);
                intent.putExtra("scence", HttpTagDispatch.HttpTag.SET_CARD_PAYMENT.toString());
                startActivityForResult(intent, REQUEST_CODE_CHECK_PWD);
            }
        });
    }

    /**
     * Builds the change-phone dialog. Submit checks that the number is not empty, then checks its
     * format, then marks the button as requesting and sends CHANGE_TEL.
     */
    private void changePhoneDialog() {
        CustomDialogFragment.Builder builder = new CustomDialogFragment.Builder(
                BankCardDetail.this);
        changePhoneDialog = builder.createDialog();
        builder.setTitle(getString(R.string.title_change_phone));
        View changePhoneView = LayoutInflater.from(BankCardDetail.this).inflate(
                R.layout.dialog_change_phone_num, null);
        phoneInput = (EditText) changePhoneView.findViewById(R.id.edit_phone_no);
        TextView txtTips = (TextView) changePhoneView.findViewById(R.id.txt_msg);
        txtTips.setText(String.format(getString(R.string.change_phone_tips),
                SensetiveInfoUtils.getBankNum(bankcard.getAcc_nbr())));
        // Auto-dismiss is off so the dialog stays open while a validation toast shows or a request
        // is running. It closes only when TAG_CHANGE_PHONE succeeds.
        builder.setAutoDismiss(false);
        builder.setView(changePhoneView);
        builder.setNegativeButton(BankCardDetail.this.getString(R.string.cancel),
                null);
        builder.setPositiveButton(
                BankCardDetail.this.getString(R.string.submit),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        strNewPhone = phoneInput.getText().toString().trim();
                        if (TextUtils.isEmpty(strNewPhone)) {
                            Toast.makeText(BankCardDetail.this,
                                    BankCardDetail.this.getString(R.string.phone_cant_empty),
                                    Toast.LENGTH_LONG).show();
                        } else if (!StringUtil.isPhoneNo(strNewPhone)) {
                            Toast.makeText(
                                    BankCardDetail.this,
                                    BankCardDetail.this.getString(R.string.phone_no_not_correct),
                                    Toast.LENGTH_LONG).show();
                        } else {
                            // On a TAG_CHANGE_PHONE error, onErrorResult puts the submit text
                            // back.
                            changePhoneDialog.updatePositiveBtnText(getString(R.string.verify_requesting));
                            sendChangePhoneRequest(strNewPhone);
                        }
                    }
                });
        changePhoneDialog.show(BankCardDetail.this.getSupportFragmentManager(), "");
    }

    /**
     * Fetches GET_CARD_VERIFY_INFO for acc_id. This same call serves the first load, every retry
     * button, and the reloads after a verification or phone change.
     */
    private void initRequest() {
        MyBankcardReq req = new MyBankcardReq();
        req.setCmd(HttpTagDispatch.HttpTag.GET_CARD_VERIFY_INFO);
        req.setAcc_id(acc_id);
        HttpDataRequest httpDataRequest = HttpReqFactory.getInstance().post(req, this);
        checkCardStatusLoader.loadData(2, httpDataRequest);
    }

    /**
     * With verify true, the command is DEL_BANK_CARD, plus the SMS code when one is set. With
     * verify false, it is UN_BIND_BANK_CARD with no code.
     */
    private void sendUnbindCardRequest(boolean verify) {
        UnbindBankcardReq req = new UnbindBankcardReq();
        if (verify) {
            req.setCmd(HttpTagDispatch.HttpTag.DEL_BANK_CARD);
            if (!TextUtils.isEmpty(strValidateCode)) {
                req.setSms_code(strValidateCode);
            }
        } else {
            req.setCmd(HttpTagDispatch.HttpTag.UN_BIND_BANK_CARD);
        }
        // If bankcard is null, the request goes out without an account id.
        if (bankcard != null)
            req.setAcc_id(bankcard.getAcc_id());
        HttpDataRequest httpDataRequest = HttpReqFactory.getInstance().post(req,
                this);
        unbindBankcardLoader.loadData(2, httpDataRequest);
    }

    private void sendChangePhoneRequest(String newPhoneNum) {
        UpdatePhoneNumReq req = new UpdatePhoneNumReq();
        req.setCmd(HttpTagDispatch.HttpTag.CHANGE_TEL);
        if (bankcard != null)
            req.setAcc_id(bankcard.getAcc_id());
        req.setNew_acc_tel(newPhoneNum);
        HttpDataRequest httpDataRequest = HttpReqFactory.getInstance().post(req, this);
        changePhoneLoader.loadData(2, httpDataRequest);
    }

    /**
     * Sends the state held in payment_open as "1" or "0", together with the token returned by the
     * password check.
     */
    private void sendSetPaymentReq(String payToken) {
        SetPaymentReqObj setPaymentReqObj = new SetPaymentReqObj();
        setPaymentReqObj.setCmd(HttpTagDispatch.HttpTag.SET_CARD_PAYMENT);
        if (bankcard != null)
            setPaymentReqObj.setAcc_id(bankcard.getAcc_id());
        setPaymentReqObj.setPay_token(payToken);
        if (payment_open) {
            setPaymentReqObj.setPayment("1");
        } else {
            setPaymentReqObj.setPayment("0");
        }
        HttpDataRequest httpDataRequest = HttpReqFactory.getInstance().post(setPaymentReqObj, this);
        setPaymentLoader.loadData(2, httpDataRequest);
    }

    /**
     * Toasts only for the validate-code and change-phone tags, showing the server's message or a
     * generic service error when the message is empty. Other tags get no toast here.
     */
    @Override
    protected void onErrorTips(String tag, String code, String msg) {
        if (TAG_GET_VALIDATE_CODE.equals(tag) || TAG_CHANGE_PHONE.equals(tag)) {
            if (!TextUtils.isEmpty(msg)) {
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, R.string.string_http_service_error, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Handles requests that got no usable reply; business errors arrive in onErrorResult. The
     * unbind check stands alone and does not stop the tag checks below it.
     */
    @Override
    public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode resultCode, String msg) {
        super.onQueryError(loader, resultCode, msg);
        if (TAG_UNBIND_BANKCARD.equals(loader.getTag())) {
            showToast(getString(R.string.string_http_service_error));
        }

        if (TAG_SET_CARD_PAYMENT.equals(loader.getTag())) {
            if (null != dialog) {
                dialog.dismiss();
            }
            // Reverts the switch and marks the rollback. For example, a tap that turned it on
            // leaves payment_open true, so the switch goes back to off and onResume keeps it off.
            rollbackSwitch = true;
            mFastPaySwitch.setChecked(!payment_open);
        } else if (TAG_CHECK_STATUS.equals(loader.getTag())) {
            // The retry shows the loading state again and repeats the card request.
            loadingFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loading();
                    initRequest();
                }
            });
        }
    }

    @Override
    protected void onErrorResult(String tag, BaseHttpResponseData data) {
        super.onErrorResult(tag, data);
        if (TAG_UNBIND_BANKCARD.equals(tag)) {
            // For unbind, only a message that is not blank is shown, and a blank one shows
            // nothing.
            if (data.getMsg() != null && !TextUtils.isEmpty(data.getMsg().trim())) {
                showOkCustomDialog(data.getMsg());
            }
        }
        if (TAG_SET_CARD_PAYMENT.equals(tag)) {
            if (null != dialog) {
                dialog.dismiss();
            }
            String msg = data.getMsg();
            if (!TextUtils.isEmpty(msg)) {
                showOkCustomDialog(msg);
            } else {
                // With no server message, the fallback text follows the requested state:
                // payment_open false means a close was attempted, so the close error is shown.
                if (!payment_open) {
                    showOkCustomDialog(getString(R.string.close_payment_err));
                } else {
                    showOkCustomDialog(getString(R.string.open_payment_err));
                }
            }

            rollbackSwitch = true;
            mFastPaySwitch.setChecked(!payment_open);

        } else if (TAG_CHECK_STATUS.equals(tag)) {
            loadingFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loading();
                    initRequest();
                }
            });
        } else if (TAG_GET_VALIDATE_CODE.equals(tag)) {
            mValidateCodeLayout.requestFailed();
        } else if (TAG_CHANGE_PHONE.equals(tag)) {
            if (changePhoneDialog != null) {
                changePhoneDialog.updatePositiveBtnText(getString(R.string.submit));
            }
        }
    }

    /**
     * Branches on the loader tag. Each branch closes whatever dialog its request opened before it
     * changes the screen.
     */
    @Override
    protected void onSuccessResult(String tag, BaseHttpResponseData data) {
        super.onSuccessResult(tag, data);
        if (TAG_UNBIND_BANKCARD.equals(tag)) {
            // The screen closes only when the success dialog is dismissed, but unbindNotify runs
            // at once, so the refresh does not wait for the user.
            showOkCustomDialog(
                    getString(R.string.unbind_bank_card_success), new DialogBuilder.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            if (null != dialog) {
                                dialog.dismiss();
                            }
                            BankCardDetail.this.finish();
                            BankCardDetail.this.overridePendingTransition(0, R.anim.out_from_right);
                        }
                    });
            unbindNotify();
        } else if (TAG_SET_CARD_PAYMENT.equals(tag)) {
            if (null != dialog) {
                dialog.dismiss();
            }
            // The switch already shows the new state from the tap and payment_open already matches
            // it, so only other screens need refreshing.
            sendRefreshBroadcast();
        } else if (TAG_CHECK_STATUS.equals(tag)) {
            // Closes the progress dialog opened after a phone change, which waits on this reload.
            if (dialog != null) {
                dialog.dismiss();
            }
            // A payload that is not a BankCardInfo leaves bankcard as it was. On the first load it
            // stays null, and the failure view with retry is shown.
            if (data.getData() != null && data.getData() instanceof BankCardInfo) {
                bankcard =
                        (BankCardInfo) data.getData();
            }
            if (null != bankcard) {
                initView();
            } else {
                loadingFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loading();
                        initRequest();
                    }
                });
            }
        } else if (TAG_GET_VALIDATE_CODE.equals(tag)) {
            mValidateCodeLayout.startCountDown();
        } else if (TAG_CHANGE_PHONE.equals(tag)) {
            if (changePhoneDialog != null) {
                changePhoneDialog.dismissAllowingStateLoss();
            }
            // Keeps the progress dialog in dialog so that the TAG_CHECK_STATUS success branch can
            // close it once the card is reloaded with the new number.
            dialog = showProgressDialog(false, true, null);
            initRequest();
        }
    }

    /**
     * Sends two in-app local broadcasts that any screen registered for these actions can use to
     * reload its data.
     */
    private void sendRefreshBroadcast() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                .getInstance(this);
        localBroadcastManager.sendBroadcast(new Intent("com.welvetor.torrevia.MyProfile.refresh"));
        localBroadcastManager.sendBroadcast(new Intent("jyb.bankcrad.refresh"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once a rollback has set rollbackSwitch, every later resume reapplies !payment_open to
        // the switch, until the next tap on the switch clears the flag.
        if (rollbackSwitch) {
            mFastPaySwitch.setChecked(!payment_open);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CODE_CHECK_PWD == requestCode) {
            if (RESULT_OK == resultCode) {
                // The progress dialog is created once and shown again on later password checks,
                // which keeps the reference the reply callbacks dismiss.
                if (null == dialog) {
                    dialog = showProgressDialog(false, false, null);
                } else {
                    dialog.show();
                }
                sendSetPaymentReq(data.getStringExtra("pay_token"));
            } else {
                // A cancelled or failed password check undoes the tap. For example, tapping on and
                // then backing out leaves payment_open true, so the switch is set to off.
                rollbackSwitch = true;
                mFastPaySwitch.setChecked(!payment_open);
            }
        } else if (REQUEST_CODE_CHECK_BANK_CARD == requestCode) {
            if (RESULT_OK == resultCode) {
                sendRefreshBroadcast();
                initRequest();
            }
        } else if (REQUEST_CODE_CHANGE_PHONE == requestCode) {
            if (RESULT_OK == resultCode) {
                initRequest();
            }
        } else if (REQUEST_CODE_UNBIND_XW_AND_PA == requestCode) {
            // The trusteeship unbind gives the same success dialog and notifications as the in-app
            // path, but its dismiss only closes the screen.
            if (RESULT_OK == resultCode) {
                showOkCustomDialog(
                        getString(R.string.unbind_bank_card_success), new DialogBuilder.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                BankCardDetail.this.finish();
                                BankCardDetail.this.overridePendingTransition(0, R.anim.out_from_right);
                            }
                        });
                unbindNotify();
            }
        }
    }

    /**
     * Runs after each successful unbind, in-app or trusteeship, before the success dialog is
     * dismissed.
     */
    private void unbindNotify() {
        //刷新用户信息
        UserInfoLoader userInfoLoader = new UserInfoLoader(BankCardDetail.this);
        userInfoLoader.getUserInfoRequest();
        //刷新银行卡列表
        sendRefreshBroadcast();
        //发送个人页面刷新推送
        refreshMinePage(BankCardDetail.this);
    }

    /**
     * Called by the code layout; it forwards to the private request below.
     */
    @Override
    public void getValidateCodeRequest(View view) {
        getValidateCodeRequest();
    }

    /**
     * Asks for an SMS code sent to the card's phone. On success the layout starts its countdown,
     * and on error it is told the request failed and onErrorTips shows a toast.
     */
    private void getValidateCodeRequest() {
        VerifyCodeReq verifyRequest = new VerifyCodeReq();
        verifyRequest.setCmd(HttpTagDispatch.HttpTag.SMSCODE_NEW);
        verifyRequest.setTel(bankcard.getTel());
        verifyRequest.setScene("201");
        HttpDataRequest httpDataRequest = HttpReqFactory.getInstance().post(verifyRequest, this);
        getValidateCodeDataloader.loadData(2, httpDataRequest);
    }
}
