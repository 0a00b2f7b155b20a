/*
 * Shows one chosen payment method in a row and lets the user switch to another through a dialog
 * list. setPayMethodList stores the list and picks the first method whose recommend flag is "1",
 * or else the first entry. It reports that choice through the PayMethodChoose callback and draws
 * it with initRecommendPayMethod. Tapping the root view creates or refreshes a PayMethodAdapter
 * over the same list and opens showPayMethod, where picking an available item redraws the row and
 * reports the choice again. initWithdrawBankCard is a separate path that draws a BankCardInfo with
 * the switch label, tags, limit and unavailable hint hidden.
 */
package com.welvetor.torrevia.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrevia.core.utils.MobileUtil;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.BankcodeIconMap;
import com.welvetor.torrevia.entity.pojo.BankCardInfo;
import com.welvetor.torrevia.entity.pojo.PayMethod;
import com.welvetor.torrevia.ui.adapter.PayMethodAdapter;

import java.util.List;
import java.util.Locale;

public class PayMethodView extends FrameLayout{
       
    public interface PayMethodChoose {
        void onChoose(PayMethod method);
    }
       
    @BindView(R.id.root_view)
    View mViewRoot;

    @BindView(R.id.tv_pay_method_name)
    TextView mTextPayMethodName;

    @BindView(R.id.tv_pay_method_limit)
    TextView mTextPayMethodLimit;

    @BindView(R.id.tv_activity_tag_top)
    TextView mTextTagTop;

    @BindView(R.id.tv_activity_tag_bottom)
    TextView mTextTagBotton;

    @BindView(R.id.tv_change)
    TextView mTextChange;
    
    @BindView(R.id.tv_unavailable_pay)
    TextView mTextUnavailableTips;
    
    @BindView(R.id.iv_icon)
    ImageView mImageIcon;
    
    @BindView(R.id.view_top)
    View mViewTop;

    @BindView(R.id.view_bottom)
    View mViewBottom;
       
    /**
     * Created on the first tap on the row and reused after that, so later taps only hand it the
     * current list.
     */
    private PayMethodAdapter mPayMethodAdapter;
    private List<PayMethod> mPayMethods;
    /**
     * The method currently shown; replaced by setPayMethodList and by picks made in the dialog.
     */
    private PayMethod mDefaultPayMethod;
    /**
     * Must be set before setPayMethodList for the initial default to be reported, because that
     * default is announced only once.
     */
    private PayMethodChoose mPayMethodChoose;
    public PayMethodView(Context context) {
        this(context, null);
    }

    public PayMethodView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayMethodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.pay_method_view, this);
        // Binding has to come before the listener line, because mViewRoot stays null until
        // ButterKnife fills it.
        ButterKnife.bind(this);
        mViewRoot.setOnClickListener(mOnClickListener);
        mViewRoot.setBackground(new ColorDrawable(Color.WHITE));
    }
       
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tracking tag is set before the list check, so it is written even when the tap
            // opens no dialog.
            v.setTag(R.id.track_event_tag, v.getContext().getString(R.string.charge_paytp,"cz"));
            // With a null or empty list a tap does nothing.
            if (mPayMethods != null && mPayMethods.size() > 0) {
                if (mPayMethodAdapter == null) {
                    mPayMethodAdapter = new PayMethodAdapter(mPayMethods,getContext());
                } else {
                    // Handing over the list again keeps a reused adapter in step when
                    // setPayMethodList has replaced the list since the last tap.
                    mPayMethodAdapter.setMethods(mPayMethods);
                    mPayMethodAdapter.notifyDataSetChanged();
                }
                // 标识默认的支付方式
                mPayMethodAdapter.setDefaultPayMethod(mDefaultPayMethod);
                showPayMethod();
            }
        }
    };

    public void setPayMethodList(List<PayMethod> methods) {
        mPayMethods = methods;
        // A null or empty list returns early, keeping the previous default and the row as it was
        // drawn.
        if (mPayMethods == null || mPayMethods.size() == 0) {
            return;
        }
        
        // Cleared so that a default from an earlier list cannot survive into the new one.
        mDefaultPayMethod = null;
        for(PayMethod method : mPayMethods) {
            // The first match wins; with recommend flags "0", "1", "1" the method at index 1
            // becomes the default.
            if ("1".equals(method.getRecommend())) {
                mDefaultPayMethod = method;
                break;
            }
        }
        
        // 默认支付方式为第一个
        if (mDefaultPayMethod == null) {
            mDefaultPayMethod = mPayMethods.get(0);
        }
        // 如果回调方法不为空
        if (mPayMethodChoose != null) {
            mPayMethodChoose.onChoose(mDefaultPayMethod);
        }
        initRecommendPayMethod(mDefaultPayMethod);
      
    }

    public void setPayMethodChoose(PayMethodChoose payMethodChoose) {
        mPayMethodChoose = payMethodChoose;
    }
    
    /**
     * Draws a withdrawal bank card without touching mPayMethods or the default method. The bank
     * code is mapped through BankcodeIconMap to a drawable name and resolved by name, and
     * getIdentifier yields 0 when no drawable matches.
     */
    public void initWithdrawBankCard(BankCardInfo paymethod) {
        mTextChange.setVisibility(View.GONE);
        mTextUnavailableTips.setVisibility(View.GONE);
        mTextTagTop.setVisibility(View.GONE);
        mTextPayMethodLimit.setVisibility(View.GONE);
        mTextTagBotton.setVisibility(View.GONE);
        mViewBottom.setVisibility(View.GONE);
        String bank_code = paymethod.getBank_code();
        String iconKey = BankcodeIconMap.getInstance().get(bank_code);
        int iconRid = 0;
        try{
            if (!TextUtils.isEmpty(iconKey)) {
                iconRid = getResources().getIdentifier(MobileUtil.getPackageName(getContext()) + ":drawable/" + iconKey,
                        null, null);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        
        // 设置尾号
        String acc_nbr = paymethod.getAcc_nbr();
        String tail = "";
        // Keeps the last four characters, so "6222021234567890" gives "7890"; a number of four
        // characters or fewer leaves the tail empty.
        if(acc_nbr != null && acc_nbr.length() > 4) {
            tail = acc_nbr.substring(acc_nbr.length() - 4);
        } 
        String bankStr = null;
        // 信用卡
        if("2".equals(paymethod.getCard_type())) {
            bankStr = getContext().getString(R.string.bank_card_desc_credit).replace("#card", tail);
        } else {
            bankStr = getContext().getString(R.string.bank_card_desc).replace("#card", tail);
        }
        // 设置名称
        if(!TextUtils.isEmpty(paymethod.getBank_name())){
            // The bank name plus the card wording is preferred, then the account name, and
            // otherwise the text is cleared.
            mTextPayMethodName.setText(paymethod.getBank_name() + " " + bankStr);
        }else if(!TextUtils.isEmpty(paymethod.getAcc_name())){
            mTextPayMethodName.setText(paymethod.getAcc_name());
        }else {
            mTextPayMethodName.setText("");
        }
        // Only a positive id means a drawable was found; 0 from the failed or skipped lookup falls
        // back to the default card icon.
        if (iconRid > 0) {
            mImageIcon.setBackgroundResource(iconRid);
        } else {
            mImageIcon.setBackgroundResource(R.drawable.dk);
        }
    }
       
    /**
     * Switching is offered only when the list holds more than one method. This toggles the change
     * label and this view's clickable and enabled state.
     */
    private void initRecommendPayMethod(final PayMethod method) {
        int iconRid = 0;
        // 多个支付方式 可以切换
        if(mPayMethods.size() > 1){
            mTextChange.setVisibility(View.VISIBLE);
            setClickable(true);
            setEnabled(true);
            
        } else {
            mTextChange.setVisibility(View.GONE);
            setClickable(false);
            setEnabled(false);
        }
        // Only "0" shows the unavailable hint; any other value, null included, hides it.
        if ("0".equals(method.getAvailable())) {
            mTextUnavailableTips.setVisibility(View.VISIBLE);
        } else {
            mTextUnavailableTips.setVisibility(View.GONE);
        }
        // 支付限额描述文案
        if(!TextUtils.isEmpty(method.getRemark())){
            mTextPayMethodLimit.setText(method.getRemark());
        }
        // 补充内容文案 top
        mTextTagBotton.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(method.getTips())){
            mTextTagTop.setVisibility(View.VISIBLE);
            mTextTagTop.setText(method.getTips());
        } else {
            mTextTagTop.setVisibility(View.GONE);
        }
        // Type "1" is drawn like a bank card, as in initWithdrawBankCard, except that the method
        // name is the second choice for the label.
        if("1".equals(method.getType())) {
           String bank_code = method.getBank_code();
           String iconKey = BankcodeIconMap.getInstance().get(bank_code);
           try{
               if (!TextUtils.isEmpty(iconKey)) {
                   iconRid = getResources().getIdentifier(getContext()
                                   .getPackageName() + ":drawable/" + iconKey,
                           null, null);
               }
           }catch (Exception e) {
               e.printStackTrace();
           }
           
           // 设置尾号
           String acc_nbr = method.getAcc_nbr();
           String tail = "";
           if(acc_nbr != null && acc_nbr.length() > 4) {
               tail = acc_nbr.substring(acc_nbr.length() - 4);
           } 
           String bankStr = null;
           // 信用卡
           if("2".equals(method.getCard_type())) {
               bankStr = getContext().getString(R.string.bank_card_desc_credit).replace("#card", tail);
           } else {
               bankStr = getContext().getString(R.string.bank_card_desc).replace("#card", tail);
           }
           // 设置名称
           if(!TextUtils.isEmpty(method.getBank_name())){
               mTextPayMethodName.setText(method.getBank_name() + " " + bankStr);
           }else if(!TextUtils.isEmpty(method.getName())){
               mTextPayMethodName.setText(method.getName());
           }else {
               mTextPayMethodName.setText("");
           }
        } else {
            // 渠道名称
            if(!TextUtils.isEmpty(method.getName())){
                mTextPayMethodName.setText(method.getName());
            }
            // 设置渠道icon
            if(!TextUtils.isEmpty(method.getCode())){
                // Locale.ENGLISH keeps the lowering the same under every device locale. For
                // example "AliPay_H5" becomes "alipay_h5", and the "ali" prefix then collapses it
                // to "ali".
                String codekey = method.getCode().toLowerCase(Locale.ENGLISH);
                // 处理支付宝
                if (!TextUtils.isEmpty(codekey) && codekey.startsWith("ali")) {
                    codekey = "ali";
                }
                // A failed lookup is ignored and iconRid stays 0, so the default icon is used
                // below.
                try {
                    iconRid = getResources().getIdentifier(MobileUtil.getPackageName(getContext())  + ":drawable/" + codekey,
                            null, null);
                } catch (Exception e) {
                    // 获取iconrid失败，设置默认图片
                }
            }
        }
        // iconRid also stays 0 when a non-card method has no code.
        if (iconRid > 0) {
            mImageIcon.setBackgroundResource(iconRid);
        } else {
            mImageIcon.setBackgroundResource(R.drawable.dk);
        }
    }

    /**
     * Builds a new dialog on every call. The view's context must be an AppCompatActivity, or the
     * cast when showing the dialog fails.
     */
    public void showPayMethod() {
        final GeneralDialogFragment generalDialogFragment = new GeneralDialogFragment();
        View pay_method_layout = inflate(getContext(), R.layout.dialog_paymethod_chooser, null);
        ListView listView = (ListView) pay_method_layout.findViewById(R.id.listview);
        listView.setAdapter(mPayMethodAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used directly as an index into mPayMethods, which relies on
                // the adapter listing the methods in list order.
                if ("1".equals(mPayMethods.get(position).getAvailable())) {
                    mDefaultPayMethod = mPayMethods.get(position);
                    initRecommendPayMethod(mDefaultPayMethod);
                    if (mPayMethodChoose != null) {
                        // The success tag is written only when a callback is registered.
                        view.setTag(R.id.track_event_tag, view.getContext().getString(R.string.charge_paytpsuc,"cz"));
                        mPayMethodChoose.onChoose(mDefaultPayMethod);
                    }
                }
                // The dialog closes on any tap, including a tap on an unavailable method, which
                // changes nothing. The state-loss variant avoids an exception if the activity has
                // already saved its state.
                generalDialogFragment.dismissAllowingStateLoss();
            }
        });
        generalDialogFragment.setContentView(pay_method_layout);
        generalDialogFragment.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "showPayMethod");
    }

}
