/*
 * Shows one fuel card's details. On creation it builds a CARD_INFO request for a card number taken
 * from the intent, either from a serialized CardAccount or from a plain "card_no" extra. It loads
 * that request through the INIT_TAG loader and fills the card number, phone, return amount and a
 * product list from the response. A confirmed delete sends DEL_CARD through the DEL_TAG loader;
 * when that succeeds, the screen closes and local refresh broadcasts go out. mCard is set from the
 * intent, replaced by the server's CardAccount, and then read by the delete button and the menu,
 * while mDialog is dismissed whenever a query completes or fails.
 */
package com.welvetor.torrevia.activity.card;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.activity.mine.PetrolInfoDetail;
import com.welvetor.torrevia.config.IpConfig;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.CustomMenu;
import com.welvetor.torrevia.entity.CustomMenuItem;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.CardAccount;
import com.welvetor.torrevia.entity.pojo.PrdInst;
import com.welvetor.torrevia.model.req.CardReq;
import com.welvetor.torrevia.utils.ButtonClickControl;
import com.welvetor.torrevia.utils.SensetiveInfoUtils;
import com.welvetor.torrevia.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardDetail extends BaseActivity {
    private ListView mListView = null;
    /**
     * Each loader carries its own tag, and onSuccessResult uses that tag to tell the card-info
     * response from the delete response.
     */
    private CacheDataLoader loader = new CacheDataLoader(INIT_TAG, this);
    private CacheDataLoader delLoader = new CacheDataLoader(DEL_TAG, this);


    public static final String INIT_TAG = "init_card";
    public static final String DEL_TAG = "del_card";
    /**
     * Holds the progress dialog shown most recently, by initView or by the delete confirmation;
     * the loader callbacks dismiss whichever dialog it points to at that moment.
     */
    private Dialog mDialog = null;
    /**
     * Starts as the intent's CardAccount, if one was passed, and is replaced when the info
     * response carries a CardAccount.
     */
    private CardAccount mCard;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initView();


    }

    private void initRequest() {
        CardReq card = new CardReq();
        card.setCmd(HttpTagDispatch.HttpTag.CARD_INFO);

        Intent intent = getIntent();
        // The extra's key is the CardAccount class's canonical name, so the caller must use that
        // same key.
        mCard = (CardAccount) intent.getSerializableExtra(CardAccount.class.getCanonicalName());
        if (mCard != null) {
            card.setCard_no(mCard.getCard_no());
        } else {
            // Fallback for callers that pass only a card number string; mCard stays null until the
            // response arrives.
            card.setCard_no(intent.getStringExtra("card_no"));
        }

        HttpDataRequest httpDataRequest = HttpReqFactory.getInstance().post(card, this);
        loader.loadData(2, httpDataRequest);
    }

    /**
     * setContentView must run before any findViewById. The request is dispatched first and then a
     * progress dialog is shown, which the loader callbacks dismiss.
     */
    private void initView() {
        setContentView(R.layout.card_detail_layout);
        mListView = (ListView) findViewById(R.id.listView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The rows come from CardPrdListAdapter, so each item is a PrdInst whose id and
                // type are forwarded to the detail screen.
                PrdInst prdInst = (PrdInst) parent.getAdapter().getItem(position);
                Intent intent = new Intent(CardDetail.this, PetrolInfoDetail.class);
                intent.putExtra("prd_inst_id", prdInst.getPrd_inst_id());
                intent.putExtra("prd_type", prdInst.getPrd_type());
                startActivity(intent);
            }
        });

        findViewById(R.id.del_card_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a second tap that arrives too soon, so only one confirmation dialog
                // opens.
                if (!ButtonClickControl.isFastDoubleClick()) {
                    v.setTag(R.id.track_event_tag, getString(R.string.jycd_del));
                    showYesNoCustomDialog(getString(R.string.card_delete_tips), getString(R.string.cancel), null,
                            getString(R.string.ok), new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // If the activity was opened with only "card_no" and no
                                    // CardAccount has arrived yet, confirming does nothing.
                                    if (mCard != null) {
                                        mDialog = showProgressDialog(true, true, null);
                                        deleteRequest(mCard.getCard_no());
                                    }
                                }
                            });
                }
            }
        });

        setTitle(getResources().getString(R.string.card_detail_title));
        initRequest();
        mDialog = showProgressDialog(true, true, null);
    }


    private void deleteRequest(String card_no) {
        CardReq card = new CardReq();
        card.setCmd(HttpTagDispatch.HttpTag.DEL_CARD);
        card.setCard_no(card_no);
        HttpDataRequest httpDataRequest = HttpReqFactory.getInstance().post(card, this);
        delLoader.loadData(2, httpDataRequest);
    }

    /**
     * Adds one menu entry, with id 1. The listener ignores itemId and always opens the card loss
     * page with the card number, plus the phone number when a CardAccount is known.
     */
    @Override
    protected void initMenu() {
        List<CustomMenuItem> items = new ArrayList<CustomMenuItem>();
        CustomMenuItem item1 = new CustomMenuItem();
        item1.setItemId(1);
        item1.setMenuText(getString(R.string.card_loss));
        item1.setMenuTag(getString(R.string.jycd_change));
        items.add(item1);

        CustomMenu cm = new CustomMenu(items);
        setMenu(cm, new CustomMenuItem.OnMenuClickListener() {

            @Override
            public void onClick(int itemId) {
                Map<String, String> reqDatas = new HashMap<String, String>();
                if (mCard != null) {
                    reqDatas.put("card_no", mCard.getCard_no());
                    reqDatas.put("tel", mCard.getTel());
                } else {
                    // Without a CardAccount, only the intent's card number is sent and "tel" is
                    // left out of the map.
                    reqDatas.put("card_no", getIntent().getStringExtra("card_no"));
                }
                startH5Function(IpConfig.bigc_domain + "/appH/cardLossPage", getString(R.string.affrl), reqDatas);
            }

        });
    }

    @Override
    public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode error, String
            errorMsg) {
        super.onQueryError(loader, error, errorMsg);
        // A failed query would otherwise leave the progress dialog on screen.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onErrorResult(String tag, BaseHttpResponseData result) {
        super.onErrorResult(tag, result);
    }

    @Override
    protected void onSuccessResult(String tag, BaseHttpResponseData result) {
        super.onSuccessResult(tag, result);

        // After a successful delete, the screen finishes with a slide-out animation and then
        // broadcasts refreshes so that other lists drop the card.
        if (tag.equals(DEL_TAG)) {
            CardDetail.this.finish();
            overridePendingTransition(0, R.anim.out_from_right);
            sendRefreshBroadcast();
            return;
        }

        if (tag.equals(INIT_TAG)) {
            // If the response data is not a CardAccount, mCard keeps its value from the intent, so
            // the views can still be filled from that object.
            if (result.getData() instanceof CardAccount) {
                mCard = (CardAccount) result.getData();
            }
            if (mCard != null) {
                TextView txt_card_no = (TextView) findViewById(R.id.txt_card_no);
                TextView txt_phone_no = (TextView) findViewById(R.id.txt_phone_no);
                TextView txt_return_amount = (TextView) findViewById(R.id.txt_return_amount);

                txt_card_no.setText(SensetiveInfoUtils.getGasCardWithSpace(mCard.getCard_no()));
                txt_phone_no.setText(SensetiveInfoUtils.getPhoneNum(mCard.getTel()));
                // The return amount is passed through StringUtil.fen2yuan, and the currency unit
                // string is appended.
                txt_return_amount.setText(StringUtil.fen2yuan(mCard.getReturn_amount()) + getResources().getString(R.string.monetary_unit));

                List<PrdInst> prd_insts = mCard.getPrd_insts();
                // A null product list shows the "not used" title and hides the list. An empty but
                // non-null list still shows the "used" title with an empty list.
                if (null != prd_insts) {
                    TextView title = (TextView) findViewById(R.id.title);
                    title.setText(R.string.card_used);
                    mListView.setVisibility(View.VISIBLE);
                    CardPrdListAdapter adapter = new CardPrdListAdapter(prd_insts);
                    mListView.setAdapter(adapter);
                    // Scrolls the outer ScrollView back to the top 200 ms after the list adapter
                    // is set, once the new rows are in place.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ScrollView scrollView = (ScrollView) findViewById(R.id.root);
                            scrollView.scrollTo(0, 0);
                        }

                    }, 200);
                } else {
                    TextView title = (TextView) findViewById(R.id.title);
                    title.setText(R.string.card_not_used);
                    mListView.setVisibility(View.GONE);
                }
                return;
            }

        }


    }

    @Override
    public void onQueryComplete(BaseDataLoader loader, boolean error) {
        super.onQueryComplete(loader, error);
        // Dismisses the current dialog after every finished query, whether or not it succeeded.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Backs the product list with the PrdInst list from the response; item ids are simply the row
     * positions.
     */
    class CardPrdListAdapter extends BaseAdapter {
        private List<PrdInst> prd_insts;

        public CardPrdListAdapter(List<PrdInst> prd_insts) {
            this.prd_insts = prd_insts;
        }

        @Override
        public int getCount() {
            return prd_insts.size();
        }

        @Override
        public Object getItem(int position) {
            return prd_insts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PrdInst prdInst = prd_insts.get(position);
            ViewHolder holder = null;
            // Inflates a row and its ViewHolder only when no recycled view is given; recycled
            // views reuse the holder stored in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(CardDetail.this).inflate(
                        R.layout.card_detail_list_item, null);
                holder = new ViewHolder();
                holder.txt_prd_name = (TextView) convertView.findViewById(R.id.txt_prd_name);
                holder.txt_return_balance = (TextView) convertView.findViewById(R.id.txt_return_balance);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.txt_prd_name.setText(prdInst.getPrd_name());
            // Each row shows the "charge in total" label, then the next amount formatted by
            // fen2yuan, then the currency unit.
            holder.txt_return_balance.setText(getResources().getString(R.string.charge_in_total)
                    + StringUtil.fen2yuan(prdInst.getNext_amount()) + getResources().getString(R.string.monetary_unit));

            return convertView;
        }

    }

    /**
     * Caches a row's two TextViews so that getView does not look them up again for each recycled
     * row.
     */
    public final class ViewHolder {
        public TextView txt_prd_name;
        public TextView txt_return_balance;
    }

    /**
     * Sends two local broadcasts, one for the fuel card list and one for the coupon list; only
     * receivers registered with LocalBroadcastManager in this app process receive them.
     */
    private void sendRefreshBroadcast() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        //加油卡列表
        Intent intent = new Intent("jyb.gascardlist.REFRESH");
        manager.sendBroadcast(intent);
        //优惠劵列表
        intent = new Intent("yhj.cards.refresh");
        manager.sendBroadcast(intent);
    }
}
