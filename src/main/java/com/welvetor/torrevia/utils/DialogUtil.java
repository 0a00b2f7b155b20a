/*
 * Builds and shows dialogs based on BootomDialog for the payment flow: a long HTML text, a
 * pay-method picker, a tip about paying without a validation code, and bank transfer details with
 * copy buttons. Each method inflates a layout, fills its views, sets the layout as the dialog
 * content and shows the dialog on the activity's support FragmentManager under a fixed tag. Click
 * handlers store tracking data on the clicked view, through the track_event_tag and
 * track_event_params tags, before they act.
 */
package com.welvetor.torrevia.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torrevia.core.ui.textview.MTextView;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.pojo.BalanceRechargeDesc;
import com.welvetor.torrevia.entity.pojo.PayMethod;
import com.welvetor.torrevia.ui.adapter.SelectPayCardAdapter;
import com.welvetor.torrevia.ui.view.BootomDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogUtil {
    public static void showLongTextDialog(FragmentActivity activity, String title, String longText){
        // Empty or null text shows no dialog at all.
        if(TextUtils.isEmpty(longText)){
            return;
        }
        BootomDialog generalDialogFragment = new BootomDialog();
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.view_long_text_dialog, null);
        TextView tv = (TextView) view.findViewById(R.id.long_text);
        // The text is rendered as HTML, so tags in it become formatting instead of literal text.
        tv.setText(Html.fromHtml(longText));
        generalDialogFragment.setTitle(title);
        generalDialogFragment.setContentView(view);
        generalDialogFragment.show(activity.getSupportFragmentManager(), "longtext_tips");
    }


    public interface SelectPayMethodListener {
        void onSelect(PayMethod payMethod);
    }

    /**
     * payMethods must be the same list the adapter shows, because the click position indexes it
     * directly; selectPayMethod is only handed to the adapter.
     */
    public static void showPayMethod(final FragmentActivity activity, final List<PayMethod> payMethods, PayMethod selectPayMethod, final String pageId, final SelectPayMethodListener listener) {
        final BootomDialog generalDialogFragment = new BootomDialog();

        LayoutInflater inflater = LayoutInflater.from(activity);
        ListView view = (ListView) inflater.inflate(R.layout.view_bank_card_list_listview, null);
        SelectPayCardAdapter adapter = new SelectPayCardAdapter(activity, payMethods, selectPayMethod);
        view.setAdapter(adapter);
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A method whose available flag is "0" ignores the tap and leaves the dialog open.
                if ("0".equals(payMethods.get(position).getAvailable())) {
                    return;
                }
                // An empty account number is tracked as adding a new card and any other as
                // choosing a card; the tag is set on the row view before the listener runs.
                if(TextUtils.isEmpty(payMethods.get(position).getAcc_nbr())){
                    view.setTag(R.id.track_event_tag, pageId + activity.getString(R.string._addnewcard));
                }else{
                    view.setTag(R.id.track_event_tag, pageId + activity.getString(R.string._clickcard));
                }
                PayMethod payMethod = payMethods.get(position);
                // The listener is called without a null check, so it must be supplied.
                listener.onSelect(payMethod);
                // dismissAllowingStateLoss avoids an IllegalStateException if the activity has
                // already saved its state.
                generalDialogFragment.dismissAllowingStateLoss();
            }
        });
        generalDialogFragment.setTitle(activity.getString(R.string.select_bank_card));
        generalDialogFragment.setContentView(view);
        // Only this dialog and the transfer dialog call setOutsideCancel(false); the long-text and
        // tip dialogs leave it at its default.
        generalDialogFragment.setOutsideCancel(false);
        generalDialogFragment.setDividerLine(true);
        generalDialogFragment.show(activity.getSupportFragmentManager(), "showPayMethod");
    }

    public static void showWithoutValidateCodeTips(FragmentActivity activity) {
        BootomDialog generalDialogFragment = new BootomDialog();
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.view_without_validatecode_tips, null);
        // Only the second text view is filled in code; the rest of the layout keeps its inflated
        // content.
        MTextView txt1 = (MTextView) view.findViewById(R.id.txt2);
        txt1.setMText(activity.getString(R.string.without_validatecode_tips2));
        txt1.setTextColor(activity.getResources().getColor(R.color.color_black_secondary));
        generalDialogFragment.setTitle(activity.getString(R.string.pay_without_validatecode_title));
        generalDialogFragment.setContentView(view);
        generalDialogFragment.show(activity.getSupportFragmentManager(), "validatecode_tips");
    }

    public static void showTransferPayDialog(final FragmentActivity activity, final BalanceRechargeDesc.TransferAccountEntity transferAccountEntity) {
        // Null transfer details show no dialog.
        if (transferAccountEntity == null) return;
        final BootomDialog generalDialogFragment = new BootomDialog();
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.view_transferpay_info, null);
        MTextView introduction = (MTextView) view.findViewById(R.id.txt1);
        MTextView into_account = (MTextView) view.findViewById(R.id.txt2);
        MTextView contact = (MTextView) view.findViewById(R.id.txt3);

        String acc_name = transferAccountEntity.getAcc_name();
        String acc_bank_name = transferAccountEntity.getAcc_bank_name();
        String acc_nbr = transferAccountEntity.getAcc_nbr();

        View acc_name_item = view.findViewById(R.id.acc_name);
        View bank_name_item = view.findViewById(R.id.bank_name);
        View acc_nbr_item = view.findViewById(R.id.acc_nbr);

        // Each account row is shown with a copy button only when its value is non-empty and is
        // hidden with GONE otherwise; the type strings name, bank and code go into the copy
        // tracking params.
        if (!TextUtils.isEmpty(acc_name)) {
            showCopyableRow(activity, acc_name_item, activity.getString(R.string.transterpay_acc_name_label), transferAccountEntity.getAcc_name(), "name");
        } else {
            acc_name_item.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(acc_bank_name)) {
            showCopyableRow(activity, bank_name_item, activity.getString(R.string.transterpay_bank_name_label), transferAccountEntity.getAcc_bank_name(), "bank");
        } else {
            bank_name_item.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(acc_nbr)) {
            showCopyableRow(activity, acc_nbr_item, activity.getString(R.string.transterpay_acc_nbr_label), transferAccountEntity.getAcc_nbr(), "code");
        } else {
            acc_nbr_item.setVisibility(View.GONE);
        }

        BalanceRechargeDesc.TransferAccountEntity.MemoEntity memoEntity = transferAccountEntity.getMemo();
        // A memo text replaces the layout's default only when it is non-empty; a null memo leaves
        // all three views as inflated.
        if (memoEntity != null) {
            String introductionText = memoEntity.getIntroduction();
            String intoAccountText = memoEntity.getInto_account();
            String contactText = memoEntity.getContact();
            if (!TextUtils.isEmpty(introductionText)) {
                introduction.setMText(introductionText);
                introduction.setTextColor(activity.getResources().getColor(R.color.color_black_secondary));
            }
            if (!TextUtils.isEmpty(intoAccountText)) {
                into_account.setMText(intoAccountText);
                into_account.setTextColor(activity.getResources().getColor(R.color.color_black_secondary));
            }
            if (!TextUtils.isEmpty(contactText)) {
                contact.setMText(contactText);
                contact.setTextColor(activity.getResources().getColor(R.color.color_black_secondary));
            }

        }
        generalDialogFragment.setTitle(activity.getString(R.string.transferpay_charge_title));
        generalDialogFragment.setOutsideCancel(false);
        generalDialogFragment.setContentView(view);
        generalDialogFragment.show(activity.getSupportFragmentManager(), "transferpay_dialog");
    }

    /**
     * Fills one key and value row and wires its copy button; the click handler captures value and
     * type, so each row copies its own value.
     */
    private static void showCopyableRow(final Context context, View view, String key, final String value, final String type) {
        MTextView valueTv = (MTextView) view.findViewById(R.id.value_tv);
        valueTv.setMText(value);
        valueTv.setTextColor(context.getResources().getColor(R.color.color_black_secondary));
        TextView keyTv = (TextView) view.findViewById(R.id.key_tv);
        keyTv.setText(key);
        ((TextView) view.findViewById(R.id.btn_copy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracking event name and a params map holding the row type are attached to
                // the button before the copy.
                v.setTag(R.id.track_event_tag, context.getString(R.string.barecharge_copy));
                Map<String,Object> params = new HashMap<>();
                params.put("type", type);
                v.setTag(R.id.track_event_params, params);
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the plain value to the system clipboard, then shows a short toast
                // confirming the copy.
                cmb.setText(value);
                cmb.getText();
                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
