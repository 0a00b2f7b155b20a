/*
 * Shows the user's loan bank cards in a list, lets them pick one, and returns it to the caller as
 * the activity result. onCreate reads the preselected account id and product id, then requests the
 * card list through a CacheDataLoader. onSuccessResult stores the cards and marks the preselected
 * row; it builds the views on the first response and only refreshes them on later ones. Tapping
 * the add row opens card adding or identity verification for a result, and a successful return
 * sets needRefresh and reloads the list. Lifecycle and click methods report each call to
 * UBCAspectJ through join points prepared in the static initializer.
 */
package com.welvetor.torrevia.activity.loan;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.activity.cashmgr.AddBankCard;
import com.welvetor.torrevia.activity.mine.CardAndIdentity;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BankcodeIconMap;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BankCardInfo;
import com.welvetor.torrevia.entity.pojo.BankCardListWrapper;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.model.req.MyBankcardReq;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.utils.SensetiveInfoUtils;
import com.welvetor.ubc.util.UBCAspectJ;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 银行卡列表
 */
public class LoanBankCardActivity extends BaseActivity {

    /**
     * ButterKnife.inject in initViews binds these, so they stay null until the first card list
     * response arrives.
     */
    @InjectView(R.id.bank_card_list)
    ListView bankCardList;
    @InjectView(R.id.layout_add_bank_card)
    View addBankCard;
    @InjectView(R.id.tv_add_bank_card_tips)
    TextView addBankCardTips;

    private BankCardAdapter bankCardAdapter;
    /**
     * Index of the card whose acc_id matches selectedAccId, or -1 when none has matched. The
     * adapter shows the selected marker only on this row, and a tap on this row returns the card
     * without confirmation.
     */
    private int currentPosition = -1;
    private String selectedAccId;
    private List<BankCardInfo> cardInfos;
    /**
     * Stays false until an add-card or verification screen returns RESULT_OK. It decides whether a
     * list response rebuilds the layout or only refreshes the adapter.
     */
    private boolean needRefresh = false;
    private String prdId;

    private final String TAG_LOAN_BANK_CARD_LIST = "getLoanBankCardList";
    /**
     * The loader is built with the same tag that onSuccessResult compares, which is how the card
     * list response is recognised there.
     */
    private CacheDataLoader bankCardListLoader = new CacheDataLoader(TAG_LOAN_BANK_CARD_LIST, this);

    private static final int REQUEST_CODE_ADD_BANK_CARD = 200;
    private static final int REQUEST_CODE_CARD_AND_IDENTITY = 201;

    @Override
    protected void onCreate(Bundle bundle) {
        // The join point is created before the body runs and is reported in finally, so UBCAspectJ
        // sees the call even if the body throws.
        JoinPoint jp = Factory.makeJP(ajc$tjp_0,this,this,bundle);
        try {
            super.onCreate(bundle);

            selectedAccId = getIntent().getStringExtra("acc_id");
            prdId = getIntent().getStringExtra("prd_id");
            // Only the loading view is shown here; the real layout is set in initViews once the
            // card list has arrived.
            initLoadingView();
            getLoanBankCardList();
        }
        finally{
            UBCAspectJ.aspectOf().onCreate(jp);
        }
    }

    private void getLoanBankCardList() {
        MyBankcardReq myCardVO = new MyBankcardReq();
        myCardVO.setCmd(HttpTagDispatch.HttpTag.BANK_CARD_LIST);
        myCardVO.setType("0");
        myCardVO.setPrd_id(prdId);
        HttpDataRequest req = HttpReqFactory.getInstance().post(myCardVO, this);
        bankCardListLoader.loadData(2, req);
    }

    private void initViews() {

        // This replaces the loading view. Each call inflates the layout anew, so
        // ButterKnife.inject must follow to rebind the fields to the new views.
        setContentView(R.layout.activity_loan_bank_card);

        ButterKnife.inject(this);

        // The tips text shows only when at least one card exists; a null or empty list hides it.
        if (cardInfos != null && cardInfos.size() > 0) {
            addBankCardTips.setVisibility(View.VISIBLE);
        } else {
            addBankCardTips.setVisibility(View.GONE);
        }

        // The adapter reads cardInfos directly, so after the list changes, notifyDataSetChanged is
        // enough to redraw it.
        bankCardAdapter = new BankCardAdapter();
        bankCardList.setAdapter(bankCardAdapter);

        initListener();
    }

    private void initListener() {
        addBankCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JoinPoint jp = Factory.makeJP(ajc$tjp_1,this,this,v);
                try {
                    // Only the exact string "1" counts as verified. Null or any other value sends
                    // the user to CardAndIdentity instead.
                    if ("1".equals(Application.getInstance().getVerified())) {
                        String custName = Application.getInstance().getName();
                        String identityNo = Application.getInstance().getIdentity_no();

                        Intent intent = new Intent(LoanBankCardActivity.this, AddBankCard.class);
                        // A null name or identity number is passed as an empty string, so
                        // AddBankCard always receives both extras.
                        intent.putExtra("cust_name", custName == null ? "" : custName);
                        intent.putExtra("identity_no", identityNo == null ? "" : identityNo);
                        intent.putExtra("prd_id", prdId);
                        intent.putExtra("acc_type", "loan");
                        startActivityForResult(intent, REQUEST_CODE_ADD_BANK_CARD);
                    } else {
                        Intent intent = new Intent(LoanBankCardActivity.this, CardAndIdentity.class);
                        intent.putExtra("prd_id", prdId);
                        intent.putExtra("acc_type", "loan");
                        startActivityForResult(intent, REQUEST_CODE_CARD_AND_IDENTITY);
                    }
                }
                finally {
                    UBCAspectJ.aspectOf().onClick(jp, v);
                }
            }
        });

        bankCardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JoinPoint jp = Factory.makeJP(ajc$tjp_2,this,this,new Object[]{parent,view,Conversions.intObject(position),Conversions.longObject(id)});
                try {
                    // currentPosition is not changed on a tap, so after this redraw the selected
                    // marker stays on the same row.
                    bankCardAdapter.notifyDataSetChanged();
                    final BankCardInfo cardInfo = cardInfos.get(position);
                    if (cardInfo != null) {
                        // A tap on the already selected card returns it at once. Any other card
                        // must first be confirmed in a dialog.
                        if (currentPosition == position) {
                            // The result carries acc_id, card_no, bank_name and bank_code. The
                            // dialog's confirm handler below builds the same four extras.
                            Intent intent = new Intent();
                            intent.putExtra("acc_id", cardInfo.getAcc_id());
                            intent.putExtra("card_no", cardInfo.getAcc_nbr());
                            intent.putExtra("bank_name", cardInfo.getBank_name());
                            intent.putExtra("bank_code", cardInfo.getBank_code());
                            setResult(RESULT_OK, intent);
                            LoanBankCardActivity.this.finish();
                            overridePendingTransition(0, R.anim.out_from_right);
                        } else {
                            String desc = getString(R.string.confirem_loan_card_content);
                            // The #bank_desp placeholder in the resource string becomes the bank
                            // name, a space and the number from SensetiveInfoUtils.getBankNum.
                            // Html.fromHtml then reduces the markup to plain text.
                            String content = desc.replaceAll("#bank_desp",
                                    cardInfo.getBank_name() + " " + SensetiveInfoUtils.getBankNum(cardInfo.getAcc_nbr()));

                            showYesNoCustomDialog(
                                    getString(R.string.confirem_loan_card),
                                    Html.fromHtml(content).toString(),
                                    getString(R.string.cancel),
                                    null,
                                    getString(R.string.ok),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            JoinPoint jp = Factory.makeJP(ajc$tjp_3,this,this,v);
                                            try {
                                                Intent intent = new Intent();
                                                intent.putExtra("acc_id", cardInfo.getAcc_id());
                                                intent.putExtra("card_no", cardInfo.getAcc_nbr());
                                                intent.putExtra("bank_name", cardInfo.getBank_name());
                                                intent.putExtra("bank_code", cardInfo.getBank_code());
                                                setResult(RESULT_OK, intent);
                                                LoanBankCardActivity.this.finish();
                                                overridePendingTransition(0, R.anim.out_from_right);
                                            }
                                            finally {
                                                UBCAspectJ.aspectOf().onClick(jp, v);
                                            }
                                        }
                                    });
                        }
                    } else {
                        // A null entry still finishes with RESULT_OK, but without any card extras.
                        setResult(RESULT_OK);
                        LoanBankCardActivity.this.finish();
                        overridePendingTransition(0, R.anim.out_from_right);
                    }
                }
                finally {
                    UBCAspectJ.aspectOf().onItemClick(jp, parent, view, position, id);
                }
            }
        });
    }

    @Override
    protected void refreshPage() {
        // Shows loading again and repeats the request. needRefresh is left as it is, so while it
        // is still false the response runs initViews and inflates the whole layout again.
        initLoadingView();
        getLoanBankCardList();
    }

    @Override
    protected void onSuccessResult(String tag, BaseHttpResponseData data) {
        super.onSuccessResult(tag, data);
        // Responses with another tag or another payload type get only the base class handling.
        if (tag.equals(TAG_LOAN_BANK_CARD_LIST) && data.getData() instanceof BankCardListWrapper) {
            cardInfos = ((BankCardListWrapper) data.getData()).getBank_cards();

            // The search stops at the first card whose acc_id matches; if none matches,
            // currentPosition keeps its previous value. Example: with selectedAccId "B" and cards
            // A, B, C, currentPosition becomes 1.
            if (!TextUtils.isEmpty(selectedAccId) && cardInfos != null && cardInfos.size() > 0) {
                for (int i = 0; i < cardInfos.size(); i++) {
                    String accId = cardInfos.get(i).getAcc_id();
                    if (selectedAccId.equals(accId)) {
                        currentPosition = i;
                        break;
                    }
                }
            }

            if (needRefresh) {
                // The views already exist here, so only the rows and the tips visibility are
                // updated and the layout is not inflated again.
                bankCardAdapter.notifyDataSetChanged();

                if (cardInfos != null && cardInfos.size() > 0) {
                    addBankCardTips.setVisibility(View.VISIBLE);
                } else {
                    addBankCardTips.setVisibility(View.GONE);
                }

            } else {
                initViews();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Either child screen returning RESULT_OK may have added a card, so the list is reloaded
        // in refresh mode. Cancelled results change nothing.
        if ((requestCode == REQUEST_CODE_ADD_BANK_CARD || requestCode == REQUEST_CODE_CARD_AND_IDENTITY) &&
                resultCode == RESULT_OK) {
            needRefresh = true;
            getLoanBankCardList();
        }
    }

    class BankCardAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView has no rows before the first response.
            return cardInfos == null ? 0 : cardInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return cardInfos == null ? null : cardInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View rowView = convertView;
            ViewHolder holder = null;
            // Rows are recycled. A new row gets a ViewHolder stored as its tag, and a reused row
            // takes its holder back from that tag.
            if (convertView == null) {
                rowView = LayoutInflater.from(LoanBankCardActivity.this).inflate(R.layout.item_bank_card, null);
                holder = new ViewHolder(rowView);
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }

            BankCardInfo cardInfo = cardInfos.get(position);
            String bankCode = cardInfo.getBank_code();
            String packageName = getPackageName();
            // The bank code maps to a drawable name, which is resolved at run time as
            // "package:drawable/name". getIdentifier returns 0 for an unknown name, and a null
            // name skips the lookup.
            String bankIcon = BankcodeIconMap.getInstance().get(bankCode);
            int iconId = 0;
            if (bankIcon != null) {
                try {
                    iconId = getResources().getIdentifier(
                            packageName + ":drawable/" + bankIcon, null, null);
                } catch (Exception e) {
                }
            }

            // Any failed lookup leaves iconId at 0, so the row falls back to R.drawable.dk.
            if (iconId > 0) {
                holder.bankIcon.setImageResource(iconId);
            } else {
                holder.bankIcon.setImageResource(R.drawable.dk);
            }

            // Empty names and numbers are not written, so a recycled row keeps whatever text it
            // showed before.
            if(!TextUtils.isEmpty(cardInfo.getBank_name())){
                holder.bankName.setText(cardInfo.getBank_name());
            }

            if (!TextUtils.isEmpty(cardInfo.getAcc_nbr())) {
                holder.bankCardNum.setText(SensetiveInfoUtils.getBankNum(cardInfo.getAcc_nbr()));
            }

            // Both branches set visibility because a recycled row may still carry the marker from
            // another position.
            if (currentPosition == position) {
                holder.bankCardSelected.setVisibility(View.VISIBLE);
            } else {
                holder.bankCardSelected.setVisibility(View.GONE);
            }

            // The row background also depends on the bank code, looked up through
            // SensetiveInfoUtils.
            rowView.setBackgroundDrawable(SensetiveInfoUtils.getDrawableByBankCode(
                    LoanBankCardActivity.this,cardInfo.getBank_code(), true));

            return rowView;
        }
    }

    /**
     * Holds one row's views. The constructor binds them with ButterKnife, and the adapter keeps
     * the holder as the row's tag.
     */
    class ViewHolder {
        @InjectView(R.id.iv_bank_icon)
        ImageView bankIcon;
        @InjectView(R.id.tv_bank_name)
        TextView bankName;
        @InjectView(R.id.tv_bank_card_number)
        TextView bankCardNum;
        @InjectView(R.id.layout_bank_card_selected)
        View bankCardSelected;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Static descriptions of the four reported join points, filled once by ajc$preClinit when the
     * class loads.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;
    private static JoinPoint.StaticPart ajc$tjp_2 = null;
    private static JoinPoint.StaticPart ajc$tjp_3 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LoanBankCardActivity.java", LoanBankCardActivity.class);
        // Each entry gives the method's name, declaring class, parameter types and names.
        // ajc$tjp_1 to ajc$tjp_3 describe the anonymous click listeners, with ajc$tjp_3 for the
        // listener nested in the item-click handler.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.welvetor.torrevia.activity.loan.LoanBankCardActivity", "android.os.Bundle", "bundle", "", "void"), 78);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.welvetor.torrevia.activity.loan.LoanBankCardActivity$1", "android.view.View", "view", "", "void"), 114);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.welvetor.torrevia.activity.loan.LoanBankCardActivity$2", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 136);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.welvetor.torrevia.activity.loan.LoanBankCardActivity$2$1", "android.view.View", "v", "", "void"), 158);
    }
}
