/*
 * Shared input checks for form screens: each check reads an EditText or a string, verifies it, and
 * returns a boolean after reporting any failure through one channel. The EditText overloads only
 * pull out the text and hand it to the String overloads. A failure message goes to mErrorTips when
 * a subclass has set it. Otherwise an OK dialog appears only if the caller passes true, and
 * nothing is shown when it passes false. Blank or null input returns false in every check without
 * any message, so messages for empty fields have to come from elsewhere.
 */
package com.welvetor.torrevia.activity.trusteeship.pa;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.torrevia.core.utils.BankNo;
import com.torrevia.core.utils.IDCard;
import com.welvetor.torrevia.utils.StringUtil;

public abstract class InputBaseActivity extends BaseActivity {

	/**
	 * Inline error label. When it is non-null it takes precedence over dialogs. Each failed check
	 * overwrites its text, and a passing check never clears it.
	 */
	protected TextView           mErrorTips;
	
	protected abstract boolean emptyValueCheck();

	protected boolean checkIDNo(EditText editText, boolean isDialogTips) {
		String id = editText.getText().toString();
		return checkIDNo(id, isDialogTips);
	}

	protected boolean checkIDNo(String id, boolean isDialogTips) {
		boolean passed = false;
		if (id != null && !TextUtils.isEmpty(id.trim())) {
			IDCard idCard = IDCard.getInstance();
			// Spaces are removed anywhere in the number, not just at the ends, before IDCard
			// verifies it, so a number typed in space-separated groups still passes.
			passed = idCard.verify(id.trim().replaceAll(" ", ""));
			
			if (!passed) {
				if (null != mErrorTips) {
					mErrorTips.setText(R.string.identity_card_not_correct);
				} else {
					if (isDialogTips) {
						showOkCustomDialog(getResources().getString(R.string.identity_card_not_correct));
					}
				}
			}
		}
		return passed;
	}
	
	protected boolean checkBankNum(EditText editText, boolean isDialogTips) {
		String bankNum = editText.getText().toString();
		// Spaces are stripped here and again in the String overload, so a card number typed in
		// groups is accepted through either entry point.
		bankNum = bankNum.replaceAll(" ", "");
		return checkBankNum(bankNum, isDialogTips);
	}

	protected boolean checkBankNum(String bankNum, boolean isDialogTips) {
		boolean passed = false;
		if (bankNum != null && !TextUtils.isEmpty(bankNum.trim())) {
			BankNo bn = BankNo.getInstance();
			passed = bn.verify(bankNum.replace(" ", ""));
			if (!passed) {
				if (null != mErrorTips) {
					mErrorTips.setText(getResources().getString(R.string.bank_card_number_incorrect));
				} else {
					if (isDialogTips) {
						showOkCustomDialog(getResources().getString(
								R.string.bank_card_number_incorrect));
					}
				}
			}
		}
		return passed;
	}
	
	protected boolean checkPhone(EditText tv, boolean isDiaologTips) {
		String phoneNum = tv.getText().toString();
		return checkPhone(phoneNum, isDiaologTips);
	}
	
	protected boolean checkPhone(String phoneno, boolean isDiaologTips) {
		boolean passed = false;
		// TextUtils.isEmpty also covers null, so a null number returns false with no message; only
		// the trimmed value is handed to isPhoneNo.
		if (!TextUtils.isEmpty(phoneno)) {
			if (StringUtil.isPhoneNo(phoneno.trim())) {
				passed = true;
			} else {
				if (null != mErrorTips) {
					mErrorTips.setText(R.string.phone_no_not_correct);
				} else {
					if (isDiaologTips) {
						showOkCustomDialog(getResources().getString(R.string.phone_no_not_correct));
					}
				}
			}
		}
		return passed;
	}

	protected boolean checkSmsCode(EditText editText, boolean isDialogTips){
		String smsCode = editText.getText().toString();
		return checkSmsCode(smsCode, isDialogTips);
	}
	
	protected boolean checkSmsCode(String smsCode, boolean isDialogTips){
		boolean passed = false;
		if (smsCode != null && !TextUtils.isEmpty(smsCode.trim())) {
			// Only a minimum length is enforced. Five characters fail with the message, while six
			// or more characters of any kind pass.
			if (smsCode.length() < 6) {
				if (null != mErrorTips) {
					mErrorTips.setText(R.string.smscode_not_correct);
				} else {
					if (isDialogTips) {
						showOkCustomDialog(getResources().getString(
								R.string.smscode_not_correct));
					}
				}
			} else {
				passed = true;
			}
		}
		return passed;
	}
	
	protected boolean checkTradePass(EditText tradePassText, EditText confirmTradePassText, boolean isDialogTips) {
		boolean passed = false;
		String tradePass     = tradePassText.getText().toString();
		String confirmPass   = confirmTradePassText.getText().toString();
		if (!TextUtils.isEmpty(tradePass) && !TextUtils.isEmpty(confirmPass)) {
			// matches tests the whole string, so "12345" or "12345a" fail with the limit message
			// before the confirmation is compared. Only the first field's format is tested; the
			// equality check below then holds the confirmation to the same format.
			if (!tradePass.matches("\\d{6}")) {
				if (null != mErrorTips) {
					mErrorTips.setText(R.string.trade_pass_limit);
				} else {
					if (isDialogTips) {
						showOkCustomDialog(getResources().getString(R.string.trade_pass_limit));
					}
				}
			} else {
				if (!confirmPass.equals(tradePass)) {
					if (null != mErrorTips) {
						mErrorTips.setText(R.string.reg_pass_not_same);
					} else {
						if (isDialogTips) {
							showOkCustomDialog(getResources().getString(R.string.reg_pass_not_same));
						}
					}
				} else {
					passed = true;
				}
			}
		}
		return passed;
	}
}
