/*
 * Lets the user pick one of the bank cards passed in the "bankcard_list" extra. initView wraps
 * that list with a BankCardHead row at the front and a BankCardTail row at the end.
 * BankCardAdapter then draws each row according to its class. Tapping a BankCardInfo row returns
 * that card in a Bundle under "bank_selected" with result code 1 and finishes the screen; taps on
 * any other row do nothing.
 */
package com.welvetor.torrevia.activity.cashmgr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.entity.BaseData;
import com.welvetor.torrevia.entity.pojo.BankCardHead;
import com.welvetor.torrevia.entity.pojo.BankCardInfo;
import com.welvetor.torrevia.entity.pojo.BankCardTail;
import com.welvetor.torrevia.utils.SLog;

import java.util.ArrayList;

public class BankCardSelector extends BaseActivity {
    private ListView mBankCardList = null;
    private ArrayList<BaseData> bankcards = null;
    private final String TAG_BANK_CARD = "bank_card";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_bankselector);
        mBankCardList = (ListView) findViewById(R.id.bank_list);
        Object object = getIntent().getSerializableExtra("bankcard_list");
        if (null != object && object instanceof ArrayList<?>) {
            // The list from the extra is used directly, and the head and tail rows are added to
            // that same list.
            bankcards = (ArrayList<BaseData>) object;
        }
        // A missing or non-list extra leaves an empty list, so the screen still shows the head and
        // tail rows.
        if (null == bankcards) {
            bankcards = new ArrayList<BaseData>();
        }
        // Inserting the head shifts each card from the extra up by one, so the card at index 0 of
        // the extra sits at list position 1. The click handler and the adapter both index this
        // same list.
        bankcards.add(0, new BankCardHead());
        bankcards.add(new BankCardTail());
        SLog.e(bankcards.size() + "");
        BankCardAdapter adapter = new BankCardAdapter();
        mBankCardList.setAdapter(adapter);
        initListener();
    }

    private void initListener() {
        mBankCardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes bankcards directly, which holds because no header views are
                // added to the ListView.
                BaseData data = bankcards.get(position);
                if (null == data || !(data instanceof BankCardInfo)) {
                    return;
                }
                BankCardInfo info = (BankCardInfo) data;
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("bank_selected", info);
                intent.putExtra("bank_selected", bundle);

                // Result code 1 equals Activity.RESULT_FIRST_USER. The card is nested inside a
                // Bundle extra, so the caller has to read that Bundle first.
                setResult(1, intent);

                finish();
            }
        });
    }

    class BankCardAdapter extends BaseAdapter {
        private final int TYPE_TIP = 0;
        private final int TYPE_BANK_CARD = 1;
        private final int TYPE_ADD = 2;

        @Override
        public int getCount() {
            return bankcards.size();
        }

        @Override
        public Object getItem(int position) {
            return bankcards.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The returned values must stay within 0 to getViewTypeCount() - 1, because ListView only
         * passes back a convertView that was inflated for the same type.
         */
        @Override
        public int getItemViewType(int position) {
            if (bankcards.get(position) instanceof BankCardHead) {
                return TYPE_TIP;
            } else if (bankcards.get(position) instanceof BankCardTail) {
                return TYPE_ADD;
            } else {
                return TYPE_BANK_CARD;
            }
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder = null;
            int count = getItemViewType(position);
            // Only card rows get a ViewHolder tag. Head and tail views carry none, and holder is
            // read only for card rows.
            if (convertView == null) {
                switch (count) {
                case TYPE_TIP:
                    view = getLayoutInflater().inflate(R.layout.item_bankcard_selector_head, null);
                    break;
                case TYPE_BANK_CARD:
                    view = getLayoutInflater().inflate(R.layout.item_bankcard_selector, null);
                    holder = new ViewHolder();
                    holder.icon = (ImageView) view.findViewById(R.id.bank_icon);
                    holder.bankName = (TextView) view.findViewById(R.id.bank_name);
                    holder.bankNo = (TextView) view.findViewById(R.id.bank_no);
                    holder.bankType = (TextView) view.findViewById(R.id.bank_type);
                    view.setTag(holder);
                    break;
                case TYPE_ADD:
                    view = getLayoutInflater().inflate(R.layout.item_bankcard_selector_tail, null);
                    break;
                default:
                    break;
                }
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // Only the name and account number are filled in from the BankCardInfo.
            if (TYPE_BANK_CARD == count) {
                BankCardInfo info = null;
                BaseData data = bankcards.get(position);
                if (null != data && data instanceof BankCardInfo) {
                    info = (BankCardInfo) data;
                }
                if (null != info) {
                    holder.bankName.setText(info.getBank_name());
                    holder.bankNo.setText(info.getAcc_nbr());
                }
            }
            return view;
        }

    }

    /**
     * Caches a card row's child views so that a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        ImageView icon;
        TextView bankName;
        TextView bankNo;
        TextView bankType;
    }
}
