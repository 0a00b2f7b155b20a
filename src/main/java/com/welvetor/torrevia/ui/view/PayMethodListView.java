/*
 * Shows a selectable list of payment methods with a submit button, a skip-SMS-code checkbox row
 * and a transfer-description link, and reports the chosen method to a listener the caller
 * supplies. setPayMethodList splits the incoming methods into bank cards and others, puts a single
 * bank card at the head of the shown list, and picks the current selection. The inner adapter
 * draws that shared list. Row taps and the bank-card dialog both change mCurrentPayMethod, and
 * submit passes that method with a combined SMS flag to the listener. The dialogs need the hosting
 * context to be a FragmentActivity.
 */
package com.welvetor.torrevia.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvetor.torrevia.utils.ButtonClickControl;
import com.torrevia.core.utils.MobileUtil;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.BankcodeIconMap;
import com.welvetor.torrevia.entity.pojo.BalanceRechargeDesc;
import com.welvetor.torrevia.entity.pojo.PayMethod;
import com.welvetor.torrevia.utils.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class PayMethodListView extends FrameLayout {

    public static final String TYPE_COMMON_PAY = "common_pay";
    public static final String TYPE_BALANCE_RECHARGE = "balance_recharge";

    @BindView(R.id.list_pay_method)
    ListView mPayMethodList;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;
    @BindView(R.id.iv_ignore_sms_code)
    ImageView mImageIgnoreSmsCode;
    @BindView(R.id.view_ignore_sms_code)
    View mViewIgnoreSmsCode;

    @BindView(R.id.checkbox)
    CheckBox mCbIgnoreSmsCode;

    @BindView(R.id.view_transferpay_charge_desc)
    View mViewTransferpayChargeDesc;
    @BindView(R.id.label_tv)
    TextView mTextLabel;
    @BindView(R.id.tv__recharge_tips)
    TextView mTvRechargeTips;

    private BalanceRechargeDesc.TransferAccountEntity mTransferAccount;

    /**
     * Every incoming method whose code is "BANK"; only one of them is shown in the main list, and
     * the change-card dialog offers the rest.
     */
    private List<PayMethod> mBankCardPayMethods;
    /**
     * The list the adapter displays: slot 0 is a bank card when any exist, then every non-bank
     * method in input order. The adapter holds this same object, so changes to it show after
     * notifyDataSetChanged.
     */
    private List<PayMethod> mAllPayMethodList;
    private PayMethodAdapter mPayMethodAdapter;
    /**
     * The selection handed to the submit listener; null until setPayMethodList finds a bank card
     * or an available method.
     */
    private PayMethod mCurrentPayMethod;
    /**
     * Follows the checkbox and starts out true. At submit it is ANDed with the method's
     * ignore_sms_code.
     */
    private boolean isIgnoreSmsCode = true;
    private OnClickListener mSubmitBtnClickListener;
    /**
     * Picks the default submit label and the transfer-link setup; any value other than
     * TYPE_COMMON_PAY is treated as balance recharge.
     */
    private String mType = TYPE_COMMON_PAY;
    /**
     * Read only when the adapter is first created, so it must be set before the first
     * setPayMethodList to take effect.
     */
    private boolean hideMoreBankList;

    /**
     * Prefix for every tracking tag set on clicked views; when it is null, string concatenation
     * writes "null" in its place.
     */
    private String pageId;
    private String mBtnText;

    public PayMethodListView(Context context) {
        this(context, null);
    }

    public PayMethodListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here, so every instance inflates the layout and binds its
     * views before any setter can run.
     */
    public PayMethodListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_pay_method_select, this);
        ButterKnife.bind(this);

        // The SMS row stays hidden until updateCbStatus selects a bank card that allows it, and
        // submit stays disabled until setPayMethodList finds an available method.
        mViewTransferpayChargeDesc.setVisibility(View.GONE);
        mViewIgnoreSmsCode.setVisibility(View.GONE);

        mBtnSubmit.setEnabled(false);

        initListener();
    }

    private void initListener() {
        mViewTransferpayChargeDesc.setOnClickListener(mOnClickListener);
        mBtnSubmit.setOnClickListener(mOnClickListener);
        mImageIgnoreSmsCode.setOnClickListener(mOnClickListener);
        mViewTransferpayChargeDesc.setOnClickListener(mOnClickListener);
        // Keeps isIgnoreSmsCode in step with the checkbox and puts tracking data on the box: type
        // is "1" when checked and "0" when unchecked.
        mCbIgnoreSmsCode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isIgnoreSmsCode = isChecked;
                buttonView.setTag(R.id.track_event_tag, pageId + getContext().getString(R.string._freecode));
                HashMap<String, String> param = new HashMap<>();
                param.put("type", isChecked ? "1" : "0");
                buttonView.setTag(R.id.track_event_params, param);
            }
        });

    }

    /**
     * Both branches hide the transfer description; the recharge branch only sets its click handler
     * and label text, so a caller must make it visible to use it.
     */
    public void setPayType(String type) {
        mType = type;
        if (TYPE_COMMON_PAY.equals(mType)) {
            mViewTransferpayChargeDesc.setVisibility(View.GONE);
            mBtnSubmit.setText(R.string.confirm_to_pay);
        } else {
            mViewTransferpayChargeDesc.setVisibility(View.GONE);
            mViewTransferpayChargeDesc.setOnClickListener(mOnClickListener);
            mBtnSubmit.setText(R.string.confirm_to_charge);
            mTextLabel.setText(R.string.transferpay_charge_desc);
        }
    }

    public void setCompanyAccount(BalanceRechargeDesc.TransferAccountEntity account) {
        mTransferAccount = account;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    /**
     * A null list leaves the previous state untouched. Example: [BANK A recommend "1" available
     * "0", BANK B available "1", ALIPAY available "1"] gives bank cards [A, B], head A, shown list
     * [A, ALIPAY]. The first available entry, ALIPAY, becomes current and enables submit.
     */
    public void setPayMethodList(List<PayMethod> list) {
        if (list == null)
            return;

        mBankCardPayMethods = new ArrayList<>();
        mAllPayMethodList = new ArrayList<>();
        mCurrentPayMethod = null;
        List<PayMethod> copyOfOtherPayMethods = new ArrayList<>();
        for (PayMethod pm : list) {// 将银行卡支付方式和其他支付方式分开
            if ("BANK".equals(pm.getCode())) {//银行卡
                mBankCardPayMethods.add(pm);
            } else {
                copyOfOtherPayMethods.add(pm);
            }
        }

        // There is no break, so when several bank cards are recommended the last one wins.
        for (PayMethod pm : mBankCardPayMethods) {//获取推荐的支付方式
            if ("1".equals(pm.getRecommend())) {
                mCurrentPayMethod = pm;
            }
        }

        // With no recommended card the first bank card is used; with no bank cards this stays null
        // and the shown list holds only the other methods.
        mCurrentPayMethod = mCurrentPayMethod == null ?
                (mBankCardPayMethods.size() > 0 ? mBankCardPayMethods.get(0) : null)
                : mCurrentPayMethod;

        if (mCurrentPayMethod != null) {
            mAllPayMethodList.add(mCurrentPayMethod);//list的第一项是推荐支付或者银行卡支付列表中的第一张
        }

        mAllPayMethodList.addAll(copyOfOtherPayMethods);
        // Overrides the pick above with the first entry whose available is "1". If none is
        // available, the earlier pick stays current and this loop leaves submit as it was.
        for (int i = 0; i < mAllPayMethodList.size(); i++) {
            PayMethod pm = mAllPayMethodList.get(i);
            if ("1".equals(pm.getAvailable())) {
                mCurrentPayMethod = pm;
                mBtnSubmit.setEnabled(true);
                break;
            }
        }

        updateCbStatus(mCurrentPayMethod);
        setupPayMethodListView(mAllPayMethodList);
    }

    public Button getSubmitBtn() {
        return mBtnSubmit;
    }

    public CheckBox getCheckBox() {
        return mCbIgnoreSmsCode;
    }

    /**
     * Empty text disables submit and restores the label for the current type. Otherwise submit is
     * enabled only when the current method's available is "1", and is left as is when there is no
     * selection.
     */
    public void setSubmitBtnText(String text) {
        mBtnText = text;
        if (TextUtils.isEmpty(mBtnText)) {
            mBtnSubmit.setEnabled(false);
            if (TYPE_COMMON_PAY.equals(mType)) {
                mBtnSubmit.setText(R.string.confirm_to_pay);
            } else {
                mBtnSubmit.setText(R.string.confirm_to_charge);
            }
        } else {
            if (mCurrentPayMethod != null) {
                mBtnSubmit.setEnabled("1".equals(mCurrentPayMethod.getAvailable()));
            }
            mBtnSubmit.setText(mBtnText);
        }
    }

    public PayMethod getSelectedPayMethod() {
        return mCurrentPayMethod;
    }

    public void setSubmitBtnClickListener(OnClickListener submitBtnClickListener) {
        mSubmitBtnClickListener = submitBtnClickListener;
    }

    /**
     * Callback for the host: onClick receives the chosen method and whether SMS verification may
     * be skipped. shouldPayEnabled decides the submit state after a row is tapped.
     */
    public interface OnClickListener {
        void onClick(View v, PayMethod payMethod, boolean isIgnoreSmsCode);

        boolean shouldPayEnabled();
    }

    /**
     * Shared by submit, the change-card link in rows, the help icon and the transfer description;
     * each case tags the view for tracking before acting.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_submit:
                    // Submit does nothing on a rapid repeat tap, before a listener is set, or with
                    // no selection.
                    if (ButtonClickControl.isFastDoubleClick()
                            || mSubmitBtnClickListener == null
                            || mCurrentPayMethod == null) {
                        return;
                    }
                    if (mCbIgnoreSmsCode.getVisibility() == View.VISIBLE) {
                        view.setTag(R.id.track_event_tag, pageId + getContext().getString(R.string._showfreecode));
                    }
                    // The SMS flag is true only when the method allows skipping ("1") and the
                    // checkbox is checked. A method with no skip support always passes false,
                    // whatever the box shows.
                    mSubmitBtnClickListener.onClick(view, mCurrentPayMethod,
                            "1".equals(mCurrentPayMethod.getIgnore_sms_code()) && isIgnoreSmsCode);
                    break;
                case R.id.tv_change_bank_card:
                    view.setTag(R.id.track_event_tag, pageId + getContext().getString(R.string._changecard));
                    showBankCardPayList();
                    break;
                case R.id.iv_ignore_sms_code:
                    view.setTag(R.id.track_event_tag, pageId + getContext().getString(R.string._freecodehelp));
                    // The cast fails with ClassCastException unless the view lives in a
                    // FragmentActivity.
                    DialogUtil.showWithoutValidateCodeTips((FragmentActivity) PayMethodListView.this.getContext());
                    break;
                case R.id.view_transferpay_charge_desc:
                    view.setTag(R.id.track_event_tag, pageId + getContext().getString(R.string._transfer));
                    DialogUtil.showTransferPayDialog((FragmentActivity) PayMethodListView.this.getContext(),
                            mTransferAccount);
                    break;
            }
        }
    };

    /**
     * The adapter is created once; later lists are swapped in. The hide flag and the item click
     * listener are therefore fixed by the first call.
     */
    private void setupPayMethodListView(List<PayMethod> list) {
        if (mPayMethodAdapter == null) {
            mPayMethodAdapter = new PayMethodAdapter(list);
            mPayMethodAdapter.setHideMoreBankList(hideMoreBankList);
            mPayMethodList.setAdapter(mPayMethodAdapter);
            mPayMethodList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    PayMethod payMethod = (PayMethod) mPayMethodAdapter.getItem(position);
                    // Any available value other than "0" counts as selectable here, while
                    // setPayMethodList and the dialog require "1".
                    if (!"0".equals(payMethod.getAvailable())) {
                        mCurrentPayMethod = payMethod;
                        updateCbStatus(mCurrentPayMethod);
                        mPayMethodAdapter.notifyDataSetChanged();
                        // Calls into the submit listener, so setSubmitBtnClickListener must come
                        // before a row can be tapped.
                        mBtnSubmit.setEnabled(mSubmitBtnClickListener.shouldPayEnabled());
                        if ("BANK".equals(mCurrentPayMethod.getCode())) {
                            // A bank entry with no account number goes straight to the submit
                            // listener, with the submit button as the view and the SMS flag false,
                            // after it has become the selection.
                            if (TextUtils.isEmpty(mCurrentPayMethod.getAcc_nbr())) {
                                mSubmitBtnClickListener.onClick(mBtnSubmit, payMethod, false);
                            }
                        }
                    }
                }
            });
        } else {
            mPayMethodAdapter.updatePayMethods(list);
            mPayMethodAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The skip-SMS row is shown only for a bank card whose ignore_sms_code is "1"; a null
     * selection hides it.
     */
    private void updateCbStatus(PayMethod selectedPayMethod) {
        if (selectedPayMethod != null
                && "BANK".equals(selectedPayMethod.getCode())
                && "1".equals(selectedPayMethod.getIgnore_sms_code())) {
            mViewIgnoreSmsCode.setVisibility(View.VISIBLE);
        } else {
            mViewIgnoreSmsCode.setVisibility(View.GONE);
        }
    }

    public void setHideMoreBankList(boolean hideMoreBankList) {
        this.hideMoreBankList = hideMoreBankList;
    }

    /**
     * Draws whatever list it was last given; item ids are just positions. The selected mark
     * compares each row with the outer mCurrentPayMethod.
     */
    class PayMethodAdapter extends BaseAdapter {

        private List<PayMethod> payMethods;
        private boolean isHideMoreBankList;

        public PayMethodAdapter(List<PayMethod> payMethods) {
            this.payMethods = payMethods;
        }

        public void updatePayMethods(List<PayMethod> payMethods) {
            this.payMethods = payMethods;
        }

        public void setHideMoreBankList(boolean hide) {
            this.isHideMoreBankList = hide;
        }

        @Override
        public int getCount() {
            return payMethods.size();
        }

        @Override
        public Object getItem(int position) {
            return payMethods.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new row gets a holder stored in its tag, and a reused row
            // returns it. Every branch below resets each property it touches so that nothing from
            // a previous item stays on the row.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.pay_index_bank_card_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            holder = (ViewHolder) convertView.getTag();
            PayMethod payMethod = payMethods.get(position);

            holder.mIcon.setImageResource(getBankCardIcon(payMethod));
            holder.mPayMethodName.setText(getLastBankCardNo(payMethod));
            if (!TextUtils.isEmpty(payMethod.getRemark())) {
                holder.mPayMethodLimit.setText(payMethod.getRemark());
            } else {
                holder.mPayMethodLimit.setText("");
            }


            if (mCurrentPayMethod != null && mCurrentPayMethod.equals(payMethod)) {
                holder.mSelected.setBackgroundResource(R.drawable.ic_check_box_circle_checked);
            } else {
                holder.mSelected.setBackgroundResource(R.drawable.ic_check_box_circle_uncheck);
            }

            // Bank rows get the bottom space instead of a divider, and a bank row with no account
            // number shows an arrow in place of the check circle.
            if ("BANK".equals(payMethod.getCode())) {
                holder.mSpaceBottom.setVisibility(View.VISIBLE);
                holder.mDivider.setVisibility(View.GONE);
                if (TextUtils.isEmpty(payMethod.getAcc_nbr())) {
                    holder.mSelected.setBackgroundResource(R.drawable.right_arrow);
                }
                // The underlined change-card link appears only when there is more than one bank
                // card and hiding was not requested.
                if (mBankCardPayMethods.size() > 1 && !isHideMoreBankList) {
                    holder.mChangeBankCard.setVisibility(View.VISIBLE);
                    holder.mChangeBankCard.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    holder.mChangeBankCard.getPaint().setAntiAlias(true);//抗锯齿
                    holder.mChangeBankCard.setOnClickListener(mOnClickListener);
                } else {
                    holder.mChangeBankCard.setVisibility(View.GONE);
                }
            } else {
                holder.mSpaceBottom.setVisibility(View.GONE);
                holder.mChangeBankCard.setVisibility(View.GONE);
                holder.mDivider.setVisibility(View.VISIBLE);
            }

            // Unavailable rows ("0") hide the marker, grey the text and tint the icon; other rows
            // clear the tint so a recycled row is not left grey.
            if ("0".equals(payMethod.getAvailable())) {
                holder.mSelected.setVisibility(View.GONE);
                holder.mPayMethodName.setTextColor(PayMethodListView.this.getResources().getColor(R.color.font_color_desc));
                holder.mPayMethodLimit.setTextColor(PayMethodListView.this.getResources().getColor(R.color.font_color_desc));
                holder.mIcon.setColorFilter(PayMethodListView.this.getResources().getColor(R.color.color_white_70_alpha));
            } else {
                holder.mSelected.setVisibility(View.VISIBLE);
                holder.mPayMethodName.setTextColor(PayMethodListView.this.getResources().getColor(R.color.font_color_h1));
                holder.mPayMethodLimit.setTextColor(PayMethodListView.this.getResources().getColor(R.color.font_color_h2));
                holder.mIcon.setColorFilter(null);
            }


            return convertView;
        }
    }

    /**
     * Filled by ButterKnife.bind through the generated binding class, which throws if any of these
     * ids is missing from the row layout.
     */
    public class ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView mIcon;
        @BindView(R.id.tv_pay_method_name)
        TextView mPayMethodName;
        @BindView(R.id.tv_change_bank_card)
        TextView mChangeBankCard;
        @BindView(R.id.tv_pay_method_limit)
        TextView mPayMethodLimit;
        @BindView(R.id.iv_selected)
        ImageView mSelected;
        @BindView(R.id.space_bottom)
        Space mSpaceBottom;
        @BindView(R.id.view_divider)
        View mDivider;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Lists every bank card with the current one marked. Only a pick whose available is "1" has
     * any effect.
     */
    private void showBankCardPayList() {
        DialogUtil.showPayMethod(
                (FragmentActivity) getContext(),
                mBankCardPayMethods,
                mCurrentPayMethod,
                pageId,
                new DialogUtil.SelectPayMethodListener() {
                    @Override
                    public void onSelect(PayMethod payMethodNeedSelected) {
                        if ("1".equals(payMethodNeedSelected.getAvailable())) {
                            // A card with no account number is passed to the submit listener with
                            // the SMS flag false and does not change the selection.
                            if (TextUtils.isEmpty(payMethodNeedSelected.getAcc_nbr())) {
                                mSubmitBtnClickListener.onClick(mBtnSubmit, payMethodNeedSelected, false);
                            } else {
                                mCurrentPayMethod = payMethodNeedSelected;
                                updateCbStatus(mCurrentPayMethod);
                                // Replaces slot 0, the one bank entry shown. Slot 0 is a bank card
                                // here because the change-card link that opens this dialog only
                                // appears when there are at least two bank cards.
                                mAllPayMethodList.remove(0);
                                mAllPayMethodList.add(0, mCurrentPayMethod);
                                mPayMethodAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
        );
    }

    /**
     * For type "1" or PINGANPAY, an account number longer than four characters contributes its
     * last four digits, so "6222000012345678" gives "5678" in the #card template. Exactly four or
     * fewer gives "". A bank name is added in front. Without a bank name the account name is
     * returned, or "" if that is empty too, and other methods use their name.
     */
    private String getLastBankCardNo(PayMethod key) {
        if ("1".equals(key.getType()) || "PINGANPAY".equals(key.getCode())) {
            String temp = key.getAcc_nbr();
            temp = temp != null && temp.length() > 4 ? temp.substring(temp.length() - 4) : "";
            String ret = getContext().getString(R.string.bank_card_desc_new).replace("#card", temp);
            if (!TextUtils.isEmpty(key.getBank_name())) {
                ret = key.getBank_name() + " " + ret;
            } else if (!TextUtils.isEmpty(key.getAcc_name())) {
                return key.getAcc_name();
            } else {
                return "";
            }
            return ret;
        }
        return key.getName();
    }

    /**
     * getIdentifier returns 0 when no drawable has that name, and a lookup that throws also leaves
     * 0. Either way the dk icon is used.
     */
    private int getBankCardIcon(PayMethod payMethod) {
        int restId = 0;
        if ("1".equals(payMethod.getType()) || "PINGANPAY".equals(payMethod.getCode())) {
            String bankCode = payMethod.getBank_code();
            String icon = BankcodeIconMap.getInstance().get(bankCode);
            try {
                restId = TextUtils.isEmpty(icon) ? 0 :
                        getResources().getIdentifier(MobileUtil.getPackageName(getContext()) + ":drawable/" + icon, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (!TextUtils.isEmpty(payMethod.getCode())) {
                // Codes are lower-cased and any code starting with "ali" is collapsed, so
                // "ALIPAY_APP" becomes "alipay_app" and then "ali" before the drawable lookup.
                String payMethodCode = payMethod.getCode().toLowerCase(Locale.ENGLISH);
                if (!TextUtils.isEmpty(payMethodCode)
                        && payMethodCode.startsWith("ali")) {
                    payMethodCode = "ali";
                }
                try {
                    restId = getResources().getIdentifier(MobileUtil.getPackageName(getContext()) + ":drawable/" + payMethodCode, null, null);
                } catch (Exception e) {
                }
            }
        }
        return restId > 0 ? restId : R.drawable.dk;
    }

    /**
     * Empty text leaves the tip view as it was, so once shown it is not hidden again by this
     * method.
     */
    public void setRechargeTips(CharSequence charSequence) {
        if (!TextUtils.isEmpty(charSequence)) {
            mTvRechargeTips.setVisibility(VISIBLE);
            mTvRechargeTips.setText(charSequence);
        }
    }
}
