/*
 * Bottom dialog that lists BankLimitInfo rows, each showing an icon, a bank name and a limit
 * description. Call setData before the view is created: initView reads the list only once, in
 * onCreateView, so a later setData does not refresh the list. onStart sizes the window to full
 * width and a fixed dimension height, onActivityCreated sets the window animation, and the close
 * button dismisses the dialog.
 */
package com.welvetor.torrevia.ui.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.BankcodeIconMap;
import com.welvetor.torrevia.entity.pojo.BankLimitInfo;

import java.util.List;

public class BankListDialog extends BootomDialog {

    @BindView(R.id.limit_list)
    ListView mListView;
    /**
     * BankLimitAdapter reads this same reference on every call, so it must stay non-null while the
     * adapter is attached.
     */
    private List<BankLimitInfo> mBankLimitInfos;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_banklimit_list, container, false);
        // Binding has to come before initView, because initView uses mListView.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is only sized in onStart, after the dialog exists. getDimension returns
        // pixels as a float, which the cast truncates.
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.common_height_h466));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Guards against the case where getDialog returns null.
        if (getDialog() != null) {
            getDialog().getWindow().getAttributes().windowAnimations = R.style.Theme_OperationPic;
        }
    }

    public void setData(List<BankLimitInfo> bankLimitInfos) {
        this.mBankLimitInfos = bankLimitInfos;
    }

    private void initView() {
        // With null or empty data no adapter is set, and the list stays blank.
        if (mBankLimitInfos != null && mBankLimitInfos.size() > 0) {
            BankLimitAdapter adapter = new BankLimitAdapter();
            mListView.setAdapter(adapter);
        }
    }

    @OnClick(R.id.btn_close)
    public void closeClick(View view) {
        // dismissAllowingStateLoss lets the dialog close even after its state has been saved.
        dismissAllowingStateLoss();
    }

    /**
     * Reads the outer dialog's list directly instead of keeping its own copy.
     */
    class BankLimitAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mBankLimitInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return mBankLimitInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across data changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and its holder is stored in the tag. A recycled row gets its
            // holder back from the tag, so lookups are not repeated.
            if (convertView == null) {
                convertView =
                        LayoutInflater.from(getActivity())
                                .inflate(R.layout.item_bank_limit, parent,
                                        false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            BankLimitInfo bankLimitInfo = mBankLimitInfos.get(position);
            // A null name or limit text is shown as an empty string, which also clears text left
            // over in a recycled row.
            holder.bankName
                    .setText(bankLimitInfo.getBank_name() == null ? "" : bankLimitInfo
                            .getBank_name());
            holder.bankLimit
                    .setText(bankLimitInfo.getLimit_desc() == null ? "" : bankLimitInfo
                            .getLimit_desc());
            holder.bankIcon.setImageResource(getBankCardIcon(bankLimitInfo.getBank_code()));
            return convertView;
        }
    }

    class ViewHolder {

        @BindView(R.id.img)
        ImageView bankIcon;
        @BindView(R.id.label_tv)
        TextView bankName;
        @BindView(R.id.value_tv)
        TextView bankLimit;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Maps a bank code to a drawable name through BankcodeIconMap, then resolves it with
     * getIdentifier as "<package>:drawable/<name>". getIdentifier returns 0 when no such drawable
     * exists. That case, an empty name, or any exception all fall back to R.drawable.dk.
     */
    private int getBankCardIcon(String bankcode) {
        String iconname = BankcodeIconMap.getInstance().get(bankcode);
        int resId = 0;
        try {
            if (!TextUtils.isEmpty(iconname)) {
                resId = getResources()
                        .getIdentifier(getActivity().getPackageName() + ":drawable/" + iconname,
                                null, null);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (resId > 0) {
            return resId;
        } else {
            return R.drawable.dk;
        }
    }
}
