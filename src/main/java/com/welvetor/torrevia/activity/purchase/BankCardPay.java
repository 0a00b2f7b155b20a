/*
 * Collects a bank card number and phone number for paying an order with a new card, then hands off
 * to CheckBankCardActivity. Order details arrive as intent extras and fill the tips text and the
 * order summary. As the card number is typed, its digits are regrouped into blocks of four and the
 * cursor is kept next to the same digit. The next button is enabled only while both fields are
 * non-empty, and full validation runs only on click. The screen registers with EventBus in
 * onCreate and unregisters in onDestroy, and it closes itself when a payment-OK result is posted.
 */
package com.welvetor.torrevia.activity.purchase;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.entity.constant.Constant;
import com.welvetor.torrevia.entity.event.PayResultMessageEvent;
import com.welvetor.torrevia.ui.view.ClearEditText;
import com.torrevia.core.utils.BankNo;
import com.welvetor.torrevia.utils.ButtonClickControl;
import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.torrevia.utils.UserInfoLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 银行卡支付页面
 */
public class BankCardPay extends BaseActivity {
	private Button btn_next = null;
	private ClearEditText et_acc_nbr = null;
	private ClearEditText et_phone_no = null;
	private Dialog mDialog = null;
	private String order_id = null;
	private String prd_name = null;
	private String prd_type = null;

	private String amount = null;

	private String card_no;
	private String phone_no;
	private String purchase_num;
	/**
	 * Runs posted work after the current touch event has been handled, so SelectionEndListener's
	 * cursor move is applied after the EditText's own cursor placement.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Focus sink: taking focus here pulls it off the input fields before the keyboard is hidden on
	 * submit.
	 */
	private EditText fakeView;
	private Dialog dialog;
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		initView();
		EventBus.getDefault().register(this);
	}

	/**
	 * User info is refreshed on every payment result, but the page closes only on success.
	 */
	@Subscribe
	public void onPayResult(PayResultMessageEvent event) {
		new UserInfoLoader(this).getUserInfoRequest();
		int payResult = event.getPayResult();
		// 1 is the value BasePayEntryActivity posts as PAY_RESULT_OK, so other results leave this
		// page open for another attempt.
		if (payResult == 1) {
			finish();
			overridePendingTransition(0, R.anim.out_from_right);
		}
	}

	private void initView() {
		setContentView(R.layout.activity_bank_card_pay);

		btn_next = (Button) findViewById(R.id.btn_pay_next);
		et_acc_nbr = (ClearEditText) findViewById(R.id.bank_no);
		et_phone_no = (ClearEditText) findViewById(R.id.phone_no);
		fakeView = (EditText) findViewById(R.id.fake_edittext);
		btn_next.setTextColor(getResources().getColor(R.color.font_color_white));

		Intent intent = getIntent();
		order_id = intent.getStringExtra("order_id");
		prd_type = intent.getStringExtra("prd_type");
		prd_name = intent.getStringExtra("prd_name");
		amount = intent.getStringExtra("pay_amount");
		purchase_num = intent.getStringExtra("purchase_number");

		String tipFromRes1 = getString(R.string.add_bankcard_pay_tips1)  + Constant.HerfLinkCode.SUPPORTED_BANK_A_HERF;
		String tipFromRes2  = getString(R.string.add_bankcard_pay_tips2) + Constant.HerfLinkCode.SUPPORTED_BANK_A_HERF;
		String tips = null;
		// Product types "2", "22" and "15" get the first tips text and every other type, including
		// null, gets the second; both end with the same supported-bank link.
		if("2".equals(prd_type) || "22".equals(prd_type) || "15".equals(prd_type)) {
			tips = tipFromRes1;
		} else {
			tips = tipFromRes2;
		}
		TextView tv_bankTips= (TextView) findViewById(R.id.bank_tips);
		// Parsing as HTML and setting LinkMovementMethod together make the appended link
		// clickable.
		tv_bankTips.setText(Html.fromHtml(tips));
		tv_bankTips.setMovementMethod(LinkMovementMethod.getInstance());

		initOrderInfoView();
		
		initListener();
		
		bindListener();
	}

	private void initOrderInfoView() {
		View orderView = findViewById(R.id.order_info);
		if (orderView != null) {
			TextView tv_prd_name = (TextView) orderView.findViewById(R.id.tv_prd_name);
			TextView tv_pay_amount = (TextView) orderView.findViewById(R.id.tv_pay_amount);

			// Strips the first parenthesised part from the product name, and this also overwrites
			// the prd_name field.
			if (!TextUtils.isEmpty(prd_name)) {
				int start = prd_name.indexOf("(");
				if (start != -1) {
					int end = prd_name.indexOf(")");
					// For example, "Gold (A) Plan" has start 5 and end 7, so it becomes "Gold " +
					// " Plan". For "Gold (A)" the ")" is the last character, so the else branch
					// cuts it to "Gold ", as it also does when no ")" follows the "(".
					if (end != -1 && end > start && end < prd_name.length() - 1) {
						String start_name = prd_name.substring(0, start);
						prd_name = start_name + prd_name.substring(end + 1);
					} else {
						prd_name = prd_name.substring(0, start);
					}
				}
			}
			tv_prd_name.setText(getString(R.string.purchase) + " " + prd_name);
			// The pay_amount extra goes through StringUtil.fen2yuan before display and is prefixed
			// with the yuan sign.
			tv_pay_amount.setText("￥" + StringUtil.fen2yuan(amount));
		}
	}

	private void initListener() {
		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Repeated taps inside ButtonClickControl's interval are ignored, so
				// CheckBankCardActivity is not started twice.
				if (!ButtonClickControl.isFastDoubleClick()) {
					fakeView.requestFocus();
					hideInputMethod();
					// showErr is true, so the first failing check shows a dialog, and because of
					// short-circuiting the phone is not checked while the card number is invalid.
					if (checkAll(true)) {
						// The spaces added by the formatting watcher are removed so the card
						// number is passed on as digits only.
						card_no = et_acc_nbr.getText().toString().replace(" ", "");
						phone_no = et_phone_no.getText().toString().trim();
						// Reuses the incoming intent, so order_id, pay_amount and the other
						// original extras travel on with the card data.
						Intent intent = getIntent();
						intent.putExtra("bank_card_no", card_no);
						intent.putExtra("bank_tel", phone_no);
						intent.putExtra("operate", "new_card_pay");
						intent.setClass(BankCardPay.this, CheckBankCardActivity.class);
						startActivity(intent);
					}
				}
			}

		});
	}
	
	private void bindListener() {
		et_phone_no.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only emptiness is checked here, so the button can be enabled while the input is
				// still invalid.
				if (emptyValueCheck()) {
					btn_next.setEnabled(true);
				} else {
					btn_next.setEnabled(false);
				}
			}

		});

		et_acc_nbr.addTextChangedListener(new TextWatcher() {
			// Digit counts with spaces excluded, taken before and after each edit.
			private int beforeTextLength = 0;
			private int onTextLength = 0;
			private StringBuffer buffer = new StringBuffer();
			// Despite its name, true means the current edit needs regrouping.
			boolean mWatcherDisabled;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				onTextLength = s.toString().replaceAll(" ", "").length();
				// Regrouping is requested only when the digit count changed and is above four. A
				// pending request seen here is cleared instead.
				if (onTextLength == beforeTextLength || onTextLength <= 4
						|| mWatcherDisabled) {
					mWatcherDisabled = false;
				} else {
					mWatcherDisabled = true;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				beforeTextLength = s.toString().replaceAll(" ", "").length();
			}

			@Override
			public void afterTextChanged(Editable s) {

				// When the flag is false, which includes the nested call fired by setText below,
				// the text is left as it is.
				if (mWatcherDisabled) {
					int selectEndIndex = et_acc_nbr.getSelectionEnd();
					if (s != null && s.length() > 0) {
						// 空格的数量
						int space_count = 0;
						for (int i = 0; i < selectEndIndex
								&& i < s.toString().length(); i++) {
							char c = s.toString().charAt(i);
							if (c == ' ')
								space_count++;
						}
						// 光标的位置，如果光标前有空格，则位移量会减少
						int selection = selectEndIndex - space_count;

						int len = selection;
						if (selection < 0)
							len = 0;
						buffer.delete(0, buffer.length());
						buffer.append(s.toString().replaceAll(" ", ""));
						// Inserts a space at indices 4, 9, 14 and so on, and i++ skips the space
						// just inserted. For example, "12345678" becomes "1234 5678".
						for (int i = 0; i < buffer.length(); i++) {
							if (i % 5 == 4) {
								buffer.insert(i, ' ');
								i++;
							}
						}

						// Maps the digit position back into the regrouped text. With len 5,
						// editEnd is 6, which is just after "1234 5". With len 8, editEnd is 10
						// and is clamped to 9, the length of "1234 5678".
						int editEnd = len + (len < 4 ? 0 : len / 4);
						String result = buffer.toString();
						if (editEnd > result.length()) {
							editEnd = result.length();
						} else if (editEnd < 0) {
							editEnd = 0;
						}
						// Cleared before setText because setText fires this watcher again. In that
						// nested pass the digit count is unchanged, so no second regrouping
						// happens.
						mWatcherDisabled = false;
						et_acc_nbr.setText(result);
						et_acc_nbr.setSelection(editEnd);

					}

				}
				if (emptyValueCheck()) {
					btn_next.setEnabled(true);
				} else {
					btn_next.setEnabled(false);
				}

			}
		});

		// Each tap moves the cursor to the end of the card number.
		et_acc_nbr.setOnTouchListener(new SelectionEndListener(et_acc_nbr));
	}

	class SelectionEndListener implements View.OnTouchListener {
		private EditText editText;

		SelectionEndListener(EditText editText) {
			this.editText = editText;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Posted rather than run directly, so it runs after the EditText has placed the
				// cursor at the touch point for this same event.
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						editText.setSelection(editText.getText().toString()
								.length());
					}
				});
			}
			// Returning false lets the EditText still handle the touch, including focus and the
			// keyboard.
			return false;
		}
	}
	
	/**
	 * @Title: checkBankNum
	 * @Description: 检查银行卡号
	 * @return boolean 返回类型
	 */
	private boolean checkBankNum(boolean showErr) {
		// A blank or whitespace-only field returns false without a dialog, even when showErr is
		// true.
		String bankNo = et_acc_nbr.getText().toString();
		boolean ret = false;
		if (bankNo != null && !TextUtils.isEmpty(bankNo.trim())) {
			ret = BankNo.getInstance().verify(bankNo.replace(" ", ""));
			if (!ret && showErr) {
				showOkCustomDialog("银行卡号不正确");
			}
		}
		return ret;
	}
	
	/**
	 * @Title: checkPhone
	 * @Description: 检查手机号
	 * @return boolean 返回类型
	 */
	private boolean checkPhone(boolean showErr) {
		String phoneNo = et_phone_no.getText().toString();
		boolean ret = false;
		// An empty field returns false silently. Otherwise the trimmed text goes to
		// StringUtil.isPhoneNo.
		if (!TextUtils.isEmpty(phoneNo)) {
			ret = StringUtil.isPhoneNo(phoneNo.trim());
			if (!ret && showErr) {
				showOkCustomDialog(getResources().getString(R.string.phone_no_not_correct));
			}
		}
		return ret;
	}
	
	/** 
	 * 检查银行卡号和手机号
	 */
	private boolean checkAll(boolean showErr) {
		return checkBankNum(showErr) && checkPhone(showErr);
	}

	public boolean emptyValueCheck() {
		// Spaces count as content, so a field holding only spaces still passes.
		if (!TextUtils.isEmpty(et_acc_nbr.getText().toString())
				&& !TextUtils.isEmpty(et_phone_no.getText().toString())) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register call in onCreate, so the destroyed activity no longer receives
		// payment results.
		EventBus.getDefault().unregister(this);
	}
}
