/*
 * Screen for withdrawing cash balance to a bank card. On creation it shows the balance passed in
 * the launching intent, then starts three cached requests (ad banner, current balance, bank card
 * list). Their replies arrive in onSuccessResult or onErrorResult and are told apart by loader
 * tag. The card-list reply sets the fee settings, the minimum amount and a default card and city,
 * then calls complete(), which renders the card row. The withdraw button checks the typed amount
 * against fee, balance, card and city and opens ConfirmWithdraw; the pay token it returns drives
 * the final withdraw request, and success refreshes balances and closes the screen.
 */
package com.welvetor.torrevia.activity.cashmgr;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.activity.OnInitCallback;
import com.welvetor.torrevia.activity.balance.Balance;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BankCardInfo;
import com.welvetor.torrevia.entity.pojo.BankCardListWrapper;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.model.pojo.City;
import com.welvetor.torrevia.entity.pojo.ImgRes;
import com.welvetor.torrevia.entity.pojo.MyBalanceData;
import com.welvetor.torrevia.model.pojo.Province;
import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.entity.req.LastestActReq;
import com.welvetor.torrevia.model.req.MyBankcardReq;
import com.welvetor.torrevia.entity.req.WithdrawReq;
import com.welvetor.torrevia.thirdpart.mta.MTA;
import com.welvetor.torrevia.ui.view.CitySelect;
import com.welvetor.torrevia.ui.view.CitySelectListener;
import com.welvetor.torrevia.ui.view.dialog.DialogBuilder;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.welvetor.torrevia.utils.ButtonClickControl;
import com.welvetor.torrevia.utils.SLog;
import com.welvetor.torrevia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own OnInitCallback, so complete() runs after the bank card list request finishes, on
 * success or on error. Amount fields hold hundredths of the unit the user types: mAmount is the
 * typed value multiplied by 100 and is compared directly with mBlance and the fee amount.
 */
public class WithDraw extends BaseActivity implements
        OnInitCallback {

    public final static String ACTION_BLANACE_REFRESH = WithDraw.class
            .getName() + ".refresh";

    /**
     * Request code for ConfirmWithdraw; a RESULT_OK reply carrying a pay_token triggers
     * sendWithdrawRequest.
     */
    public final static int REQUEST_CODE_CONFIRMWITHDRAW = 200;

    private Button mWithdrawBtn = null;
    private EditText mWithdrawCashEdit = null;

    private TextView mBankDescText = null;
    private TextView mBalanceText = null;
    private RelativeLayout ll_bank_select = null;
    private RelativeLayout ll_bank_city_select = null;
    private TextView mBankCityText = null;
    private TextView mFeesText = null;
    private TextView mFeesTips = null;

    private View ll_ad = null;
    private TextView mWithdrawAd = null;
    private OnInitCallback initCallback = null;
    /**
     * Card the withdrawal goes to. It is the first card of the list reply by default and is
     * replaced by a card picked on MyBankCard. Null means no card yet, which stops the withdraw
     * button's checks and makes setBankDesc show a prompt.
     */
    private BankCardInfo bank_selected = null;
    private List<BankCardInfo> bankcards = null;
    private String arrivalTips;
    /**
     * Account id sent with the withdraw request, copied from bank_selected in setBankDesc and in
     * onActivityResult.
     */
    private String acc_id = null;
    /**
     * Requested amount in hundredths of the typed unit. It is set on each withdraw button press
     * and reused by goConfirmWithdraw and sendWithdrawRequest.
     */
    private double mAmount;
    /**
     * Balance string in the same hundredths unit. It comes first from the launching intent's
     * cash_balance extra and is then overwritten by the balance reply; it is parsed with
     * Double.parseDouble on each button press.
     */
    private String mBlance = null;
    /**
     * Minimum amount in the typed unit, converted from the card-list reply; it stays 0 until that
     * reply arrives.
     */
    private double minWithdrawAmount;
    /**
     * Fee label texts from the card-list reply: mNonFee is shown when the typed amount reaches
     * minWithdrawAmount, mFee when it is below it.
     */
    private String mNonFee = null;
    private String mFee = null;
    /**
     * Fee in hundredths of the typed unit, parsed with StringUtil.parseLong and compared with
     * mAmount; an amount not above it is refused.
     */
    private String mFeeAmount = null;
    /**
     * Compared with BankCardListWrapper.NEED_FEE to decide whether an amount under the minimum
     * needs the fee warning dialog.
     */
    private String mNeedFee = null;
    private String jumpUrl;
    private boolean needRefresh = false;
    private BroadcastReceiver mRefreshBroadcast = null;

    /**
     * Loader tags are the keys by which onSuccessResult and onErrorResult tell the replies apart;
     * each loader is built with this activity as its listener.
     */
    private final String TAG_BANK_CARD_LIST = "bank_card_list";
    private CacheDataLoader bankCardListLoader = new CacheDataLoader(TAG_BANK_CARD_LIST,
            this);

    private final String TAG_GET_USER_INFO = "get_user_info";
    private CacheDataLoader userInfoLoader = new CacheDataLoader(TAG_GET_USER_INFO, this);

    /**
     * Province and city chosen for the card's account. City must be non-null before withdrawing
     * and supplies the city code of the request. Province is only set through the city picker,
     * while a card's own city data sets only city.
     */
    private Province province;
    private City city;

    private CacheDataLoader adLoader = new CacheDataLoader(AD_DATALOADER, this);

    /**
     * Request code for MyBankCard, also passed to it as the flag extra.
     */
    private final int REQ_SELECT_BANK_CARD = 100;

    private final String TAG_WITHDRAW_LOADER = "withdraw";
    private CacheDataLoader withdrawLoader = new CacheDataLoader(TAG_WITHDRAW_LOADER, this);

    private CitySelect citySelect;
    /**
     * Progress dialog shown while the withdraw request runs; it is dismissed on that reply or on
     * any error reply.
     */
    private Dialog dialog = null;

    /**
     * Result code a card picker may return with the chosen card inside a bank_selected bundle;
     * onActivityResult handles it whatever the request code.
     */
    public static final int GET_BANK_CODE = 1;

    public static final String AD_DATALOADER = "ad_dataloader";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Kept in a field so the card-list reply handlers can call complete() on it.
        initCallback = this;

        // 初始化控件
        initView();

        // Start the ad, balance and card-list requests; each reply is handled separately by its
        // tag.
        initAdLoader();

        // 获取用户资金
        getUserInfoRequest();

        // 从接口读取默认的银行卡信息
        getBankListRequest();

        // CitySelect is a shared instance and must be initialised with this activity before the
        // city row calls its show.
        citySelect = CitySelect.getInstance();
        citySelect.init(this);

        // Keep the soft keyboard hidden when the screen first opens.
        getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }

    /**
     * Asks for the current balance; the reply updates mBlance and the balance label.
     */
    private void getUserInfoRequest() {
        ReqObj reqObj = new ReqObj();
        reqObj.setCmd(HttpTagDispatch.HttpTag.GET_MY_BALANCE);
        HttpDataRequest request = HttpReqFactory.getInstance().post(reqObj, this);
        userInfoLoader.loadData(2, request);
    }

    /**
     * Requests the latest activity with act_type 9 for the android platform; the first item of the
     * reply becomes the banner in initADBanner.
     */
    private void initAdLoader() {
        LastestActReq lastestActReq = new LastestActReq();
        lastestActReq.setAct_type("9");
        lastestActReq.setPlatform("android");
        lastestActReq.setCmd(HttpTagDispatch.HttpTag.GET_LATEST_ACT);
        HttpDataRequest request = HttpReqFactory.getInstance().post(lastestActReq, this);
        adLoader.loadData(2, request);
    }

    private void initView() {

        String title = getString(R.string.enter_withdraw_cash);
        setContentView(R.layout.activity_withdraw);
        // On API levels below 8 the detail panel gets an explicit border background.
        if (android.os.Build.VERSION.SDK_INT < 8) {
            findViewById(R.id.detail_pannel2).setBackgroundResource(R.drawable.normal_border_deep);
        }

        mWithdrawBtn = (Button) findViewById(R.id.withdraw);
        mWithdrawCashEdit = (EditText) findViewById(R.id.withdraw_cash);

        mBankDescText = (TextView) findViewById(R.id.bank_desc);
        mBalanceText = (TextView) findViewById(R.id.balance);
        ll_bank_select = (RelativeLayout) findViewById(R.id.ll_bank_select);
        ll_bank_city_select = (RelativeLayout) findViewById(R.id.ll_bank_city_select);

        mBankCityText = (TextView) findViewById(R.id.bank_city);

        ll_ad = findViewById(R.id.ad_ll);
        mWithdrawAd = (TextView) findViewById(R.id.ad_withdraw);

        // The raw cash_balance extra is kept in mBlance for comparisons and shown converted and
        // formatted; the balance reply later overwrites both.
        Intent intent = getIntent();
        String blance = intent.getStringExtra("cash_balance");
        String cashBlance = StringUtil.fen2yuan(blance);
        mBlance = blance;
        mBalanceText.setText("可提现金额:" + StringUtil.formatCashStr(cashBlance)
        + getString(R.string.monetary_unit));

        mWithdrawBtn.setTextColor(getResources().getColor(R.color.font_color_white));

        mFeesText = (TextView) findViewById(R.id.fees);
        // The fee label starts at the zero-fee format until an amount is typed.
        mFeesText.setText(String.format(getString(R.string.fees), 0));
        mFeesTips = (TextView) findViewById(R.id.tv_fees_tips);

        // Listeners are attached last, after every view field they use has been looked up.
        initListener();
    }

    /**
     * Fills the bank_card_info template by replacing #bank_name with the bank name and #card_no
     * with the last four characters of the account number, so an account ending in 6789 shows
     * 6789. Any exception from a null name or number, or from an account shorter than four
     * characters, is logged, and the text as replaced so far is shown. It also copies acc_id from
     * the card. With no card selected it shows the go-to-bank prompt in the secondary colour.
     */
    private void setBankDesc() {
        if (null != bank_selected) {
            String bdesc = getString(R.string.bank_card_info);

            String bankname = bank_selected.getBank_name();
            String account = bank_selected.getAcc_nbr();
            try {
                bdesc = bdesc.replace("#bank_name", bankname);
                bdesc = bdesc.replace("#card_no", account.substring(account.length() - 4));
            } catch (Exception e) {
                SLog.e("" + e.getMessage());
            }

            acc_id = bank_selected.getAcc_id();

            mBankDescText.setText(bdesc);
            mBankDescText.setTextColor(getResources().getColor(R.color.font_color_h1));

        } else {
            mBankDescText.setText(R.string.goto_bank);
            mBankDescText.setTextColor(getResources().getColor(R.color.font_color_h2));
        }
    }

    private void initListener() {
        ScrollView scrollView = (ScrollView)findViewById(R.id.root);
        // 点击空白的地方，隐藏软键盘
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            // Hides the keyboard on touch down anywhere in the scroll view and returns false so
            // scrolling and child touches still go ahead.
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        hideInputMethod();
                        break;
                }
                return false;
            }
        });

        // 立即提现
        mWithdrawBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Ignores presses that ButtonClickControl reports as too soon after the previous
                // one.
                if (ButtonClickControl.isFastDoubleClick()) {
                    return;
                }
                hideInputMethod();
                // Converts the typed amount to hundredths with StringUtil.mul, so 150.5 becomes
                // 15050, which is then compared with the fee amount and balance held in that unit.
                double double_amount = StringUtil.parseDouble(mWithdrawCashEdit.getText()
                        .toString());
                mAmount = StringUtil.mul(double_amount, 100);
                double blance = Double.parseDouble(mBlance);

                long fee_amount = StringUtil.parseLong(mFeeAmount);
                // Checks run in this order and stop at the first failure: amount not above the
                // fee, amount above the balance, no card, no city, then the minimum. With a fee of
                // 200 and a balance of 20000, typing 150.5 gives 15050, which passes the first two
                // checks.
                if (mAmount <= fee_amount) {
                    showOkCustomDialog(getString(R.string.less_than_fee));

                } else if (mAmount > blance) {
                    showOkCustomDialog(getString(R.string.beyond_withdraw_cash));

                } else if (null == bank_selected) {
                    showOkCustomDialog(getString(R.string.select_bank_card_please));

                } else if (null == city) {
                    showOkCustomDialog(getString(R.string.select_province_city_tips));

                } else if (StringUtil.parseDouble(mWithdrawCashEdit.getText().toString()) < minWithdrawAmount &&
                        BankCardListWrapper.NEED_FEE.equals(mNeedFee)) {
                    String text = getString(R.string.withdraw_dialog_text,
                            String.valueOf(minWithdrawAmount));
                    showYesNoCustomDialog(text,
                            getString(R.string.cancel), null,
                            getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    goConfirmWithdraw();
                                }
                            });

                } else {

                    goConfirmWithdraw();
                }
            }
        });

        /**
         * 跳转到银行卡列表页面
         */
        ll_bank_select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                hideInputMethod();
                // Reuses this activity's own launching intent, so its extras, such as
                // cash_balance, go to MyBankCard along with acc_scope and flag.
                Intent mintent = getIntent();
                mintent.setClass(WithDraw.this, MyBankCard.class);
                mintent.putExtra("acc_scope", "1");
                mintent.putExtra("flag", REQ_SELECT_BANK_CARD);
                startActivityForResult(mintent, REQ_SELECT_BANK_CARD);
            }
        });

        /**
         * 开户城市的选择
         */
        ll_bank_city_select.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                hideInputMethod();
                // Opens the picker with the current province and city preselected. The choice is
                // stored only when both parts are non-null, and the label is built from their
                // string forms.
                citySelect.show(province, city,new CitySelectListener() {
                    @Override
                    public void selectCity(Province province, City city) {
                        if(null != province && null != city) {
                            WithDraw.this.province = province;
                            WithDraw.this.city = city;
                            mBankCityText.setText(WithDraw.this.province + " " + WithDraw.this.city);
                            mBankCityText.setTextColor(getResources()
                                    .getColor(R.color.font_color_h1));
                        }
                    }
                });
            }
        });

        /**
         * 以下为对于校验输入数字的校验监听
         */
        mWithdrawCashEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // An empty text, or one starting with a dot, shows the zero fee. Otherwise the
                // amount is compared with minWithdrawAmount to pick mNonFee or mFee. Both branches
                // check mNonFee, so the zero fee stays shown until the card-list reply arrives.
                if (s != null && !s.toString().equals("")) {
                    if (s.toString().startsWith(".")) {
                        mFeesText
                                .setText(String.format(getString(R.string.fees), 0));
                    } else if (Double.parseDouble(s.toString()) >= minWithdrawAmount) {
                        if (mNonFee != null) {
                            mFeesText.setText(mNonFee);
                        }else{
                            mFeesText.setText(String.format(getString(R.string.fees), 0));
                        }
                    } else {
                        if(mNonFee != null){
                            mFeesText.setText(mFee);
                        }else{
                            mFeesText.setText(String.format(getString(R.string.fees), 0));
                        }
                    }
                } else {
                    mFeesText.setText(String.format(getString(R.string.fees), 0));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // A lone dot is skipped because Double.parseDouble would throw on it. Otherwise
                // the button is enabled only for a non-blank amount above zero, so 0.00 disables
                // it.
                if (!s.toString().equals(".")) {
                    boolean clickable = !TextUtils.isEmpty(s.toString()
                            .trim()) && Double.parseDouble(s.toString()) > 0;

                    mWithdrawBtn.setEnabled(clickable);
                }
            }
        });
        // 最多保留两位小数
        mWithdrawCashEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps at most two decimals by deleting the character just past the second
                // decimal. For 12.345 the dot is at 2 with three decimals, so index 5 is deleted
                // and 12.34 remains. Editing inside afterTextChanged calls the watchers again, so
                // a longer paste is trimmed one character at a time until two decimals remain.
                String temp = s.toString();
                int posDot = temp.indexOf(".");
                if (posDot >= 0) {
                    if (temp.length() - posDot - 1 > 2) {
                        s.delete(posDot+3,posDot+4);
                    }
                }

            }
        });
        // Tapping the field moves the cursor to the end of the text; see SelectionEndListener.
        mWithdrawCashEdit.setOnTouchListener(new SelectionEndListener(mWithdrawCashEdit));
    }

    /**
     * Opens ConfirmWithdraw with mAmount as a string without decimals and operate 1. The result,
     * handled in onActivityResult, carries the pay token. It is called directly and from the fee
     * dialog's OK button.
     */
    public void goConfirmWithdraw() {
        Intent mintent2 = new Intent(this, ConfirmWithdraw.class);
        mintent2.putExtra("withdraw_cash", StringUtil.double2StringNoDecimal(mAmount));
        mintent2.putExtra("operate", 1);

        startActivityForResult(mintent2, REQUEST_CODE_CONFIRMWITHDRAW);
    }

    /**
     * 获取银行卡列表
     */
    private void getBankListRequest() {

        // Sends type 1 with the card list request; the reply sets fees, the minimum amount and the
        // default card in onSuccessResult.
        MyBankcardReq myBankcardReq = new MyBankcardReq();
        myBankcardReq.setCmd(HttpTagDispatch.HttpTag.BANK_CARD_LIST);
        myBankcardReq.setType("1");
        HttpDataRequest request = HttpReqFactory.getInstance().post(myBankcardReq, this);
        bankCardListLoader.loadData(2, request);
    }

    /**
     * Shows a progress dialog, kept in the dialog field so it can be dismissed, then sends the
     * withdraw with the selected account, the pay token from ConfirmWithdraw, the city code and
     * the amount in hundredths. It needs city to be set, which the withdraw button checks before
     * ConfirmWithdraw is opened.
     */
    private void sendWithdrawRequest(String payToken){
        this.dialog = showProgressDialog(false,false, null);
        WithdrawReq withdrawReq = new WithdrawReq();
        withdrawReq.setCmd(HttpTagDispatch.HttpTag.WITHDRAW_APPLY);
        withdrawReq.setAcc_id(acc_id);
        withdrawReq.setPay_token(payToken);
        withdrawReq.setCity_code(city.getCity_code());
        withdrawReq.setAmount(StringUtil.double2StringNoDecimal(mAmount));
        HttpDataRequest request = HttpReqFactory.getInstance().post(withdrawReq, this);
        withdrawLoader.loadData(2, request);

    }

    /**
     * Dismisses the progress dialog on any failed reply. For the card list it still calls
     * complete() so the card row is rendered even without data.
     */
    @Override
    protected void onErrorResult(String tag, BaseHttpResponseData response) {
        super.onErrorResult(tag, response);
        if(dialog != null){
            dialog.dismiss();
        }
        if (TAG_BANK_CARD_LIST.equals(tag)) {
            initCallback.complete();
        }
    }

    @Override
    protected void onSuccessResult(String tag, BaseHttpResponseData response) {
        super.onSuccessResult(tag, response);
        // If the ad reply's data is a non-empty list, its first ImgRes becomes the banner.
        if (AD_DATALOADER.equals(tag)) {
            List<ImgRes> result = null;
            if (response.getData() instanceof ArrayList) {
                result = (ArrayList) response.getData();
            }
            if (result != null && result.size() > 0) {
                ImgRes imgres = result.get(0);
                initADBanner(imgres);
            }
        } else if (TAG_BANK_CARD_LIST.equals(tag)) {
            // Fee settings and the minimum are updated only when the data is a
            // BankCardListWrapper. The minimum is converted with fen2yuan into the typed unit, and
            // the fee tips are rendered from HTML.
            if (response != null && response.getData() instanceof BankCardListWrapper) {
                BankCardListWrapper wrapper = (BankCardListWrapper) response.getData();
                bankcards = wrapper.getBank_cards();
                arrivalTips = wrapper.getArrival_tips();
                mNonFee = wrapper.getNon_fee();
                mFee = wrapper.getFee();
                mFeeAmount = wrapper.getFee_amount();
                mNeedFee = wrapper.getNeed_fee();
                String minWithdrawAmountStr = wrapper.getMin_withdraw_amount();
                String feeTips = wrapper.getFee_tips();
                if(!TextUtils.isEmpty(minWithdrawAmountStr)){
                    minWithdrawAmount = Double.parseDouble(StringUtil.fen2yuan(minWithdrawAmountStr));
                }
                if(!TextUtils.isEmpty(feeTips)){
                    CharSequence charSequence = Html.fromHtml(feeTips);
                    mFeesTips.setText(charSequence);
                }
            }
            // The first card becomes the default. Its city is used only when the code, province
            // name and city name are all non-empty; otherwise city stays as it was.
            if (bankcards != null && bankcards.size() > 0) {
                bank_selected = bankcards.get(0);
                if (bank_selected != null) {
                    String cityCode = bank_selected.getCity_code();
                    String provinceName = bank_selected.getProvince_name();
                    String cityName = bank_selected.getCity_name();
                    if(!TextUtils.isEmpty(cityCode) && !TextUtils.isEmpty(provinceName) &&
                            !TextUtils.isEmpty(cityName)){
                        mBankCityText.setText(provinceName + " " + cityName);
                        mBankCityText.setTextColor(getResources()
                                .getColor(R.color.font_color_h1));
                        city = new City();
                        city.setCity_code(cityCode);
                        city.setCity_name(cityName);
                    }
                }
            }
            // Runs whether or not cards were found, so setBankDesc shows either the card or the
            // prompt.
            initCallback.complete();
        } else if (TAG_GET_USER_INFO.equals(tag)) {
            // The balance reply replaces the intent's balance for both the withdraw checks and the
            // label.
            MyBalanceData data = (MyBalanceData) response.getData();
            if(data != null){
                mBlance = data.getCash_balance();
                String cashBalance = StringUtil.fen2yuan(mBlance);
                cashBalance = StringUtil.formatCashStr(cashBalance);
                mBalanceText.setText("可提现金额:" + cashBalance +
                        getString(R.string.monetary_unit));
            }
        }else if(TAG_WITHDRAW_LOADER.equals(tag)){
            // After a successful withdraw, a local broadcast tells the balance screen to refresh,
            // the home page is refreshed, and the screen closes when the success dialog is
            // dismissed.
            if(dialog != null){
                dialog.dismiss();
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(Balance.ACTION_REFRESH_BALANCE_DATA));
            refreshHomePage(this);
            showOkCustomDialog(getString(R.string.withdraw_success), new DialogBuilder.OnDismissListener(){
                @Override
                public void onDismiss() {
                    finishActivity();
                }
            });
        }
    }

    /**
     * Loads the banner image with Glide. A tap records an analytics event and opens the item's
     * URL, but only when that URL is non-empty.
     */
    private void initADBanner(final ImgRes imgRes) {
        if (imgRes != null) {
            String pic = imgRes.getPic();
            ImageView adImg = (ImageView) findViewById(R.id.withdraw_adimg);
            Glide.with(this).load(pic).into(adImg);
            adImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(imgRes.getUrl())) {
                        MTA.trackEvent("outcome.ad", "事件名称", "广告");
                        AppFunctionDispatch util = new AppFunctionDispatch(WithDraw.this);
                        util.gotoUrl(imgRes.getUrl(),null);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Three separate checks follow. A GET_BANK_CODE result code takes the card from a bundle.
        // Request code REQ_SELECT_BANK_CARD with RESULT_OK takes it as a serializable extra.
        // Request code REQUEST_CODE_CONFIRMWITHDRAW with RESULT_OK sends the withdraw. A card
        // without full city data clears city and shows the select-province prompt, so the user
        // must pick a city again.
        super.onActivityResult(requestCode, resultCode, intent);
        if (GET_BANK_CODE == resultCode) {
            Bundle exbundle = intent.getBundleExtra("bank_selected");
            Object selectObject = exbundle.get("bank_selected");
            if (null != selectObject && selectObject instanceof BankCardInfo) {
                bank_selected = (BankCardInfo) selectObject;
                acc_id = bank_selected.getAcc_id();
                String cityCode = bank_selected.getCity_code();
                String provinceName = bank_selected.getProvince_name();
                String cityName = bank_selected.getCity_name();
                if(!TextUtils.isEmpty(cityCode) && !TextUtils.isEmpty(provinceName) &&
                        !TextUtils.isEmpty(cityName)){
                    mBankCityText.setText(provinceName + " " + cityName);
                    mBankCityText.setTextColor(getResources()
                            .getColor(R.color.font_color_h1));
                    city = new City();
                    city.setCity_code(cityCode);
                    city.setCity_name(cityName);
                }else{
                    mBankCityText.setText(R.string.select_province);
                    mBankCityText.setTextColor(getResources().getColor(R.color.font_color_h2));
                    city = null;
                }
            }
            // Redraws the card row from the card now held.
            setBankDesc();
        }
        if(REQ_SELECT_BANK_CARD == requestCode){
            if(RESULT_OK == resultCode){
                bank_selected = (BankCardInfo) intent.getSerializableExtra("bank_selected");
                acc_id = bank_selected.getAcc_id();
                String cityCode = bank_selected.getCity_code();
                String provinceName = bank_selected.getProvince_name();
                String cityName = bank_selected.getCity_name();
                if(!TextUtils.isEmpty(cityCode) && !TextUtils.isEmpty(provinceName) &&
                        !TextUtils.isEmpty(cityName)){
                    mBankCityText.setText(provinceName + " " + cityName);
                    mBankCityText.setTextColor(getResources()
                            .getColor(R.color.font_color_h1));
                    city = new City();
                    city.setCity_code(cityCode);
                    city.setCity_name(cityName);
                }else{
                    mBankCityText.setText(R.string.select_province);
                    mBankCityText.setTextColor(getResources().getColor(R.color.font_color_h2));
                    city = null;
                }
            }
            // Runs for any result from the card screen, so a cancelled pick redraws the card
            // already held.
            setBankDesc();
        }
        if(REQUEST_CODE_CONFIRMWITHDRAW == requestCode){
            if(RESULT_OK == resultCode){
                // Without a returned intent no withdraw is sent and the screen stays open for
                // another try.
                if(intent != null){
                    String payToken = intent.getStringExtra("pay_token");
                    sendWithdrawRequest(payToken);
                }
            }
        }
    }

    /**
     * Called after the card-list reply, on success or error, to render the card row.
     */
    @Override
    public void complete() {

        setBankDesc();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * On finger up it posts, through mHandler, a cursor move to the end of the text, so the move
     * runs after the EditText has placed the cursor from the touch. Returning false keeps the
     * normal touch handling.
     */
    class SelectionEndListener implements View.OnTouchListener {

        private EditText editText;

        SelectionEndListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        editText.setSelection(editText.getText().toString().length());
                    }
                });
            }
            return false;
        }
    }
}
