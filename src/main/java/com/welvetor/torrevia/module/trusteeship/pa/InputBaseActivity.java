/*
 * Validation helpers for form activities, covering identity number, bank card, phone, SMS code,
 * trade password and login password. Each check returns true only when the input passes. On
 * failure most checks write the reason into mErrorTips when it is set, otherwise into a dialog if
 * showDialog is true, and otherwise report nothing; checkPass uses only the dialog. Empty input
 * returns false with no message, leaving the caller to report missing fields. Where a check has
 * both EditText and String forms, the EditText form reads the text and delegates.
 */
package com.welvetor.torrevia.module.trusteeship.pa;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.torrevia.core.utils.BankNo;
import com.torrevia.core.utils.IDCard;
import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;

public abstract class InputBaseActivity extends BaseActivity {

    /**
     * Optional inline error label that takes priority over the dialog; nothing here clears it, so
     * an old message stays until a subclass resets it.
     */
    protected TextView mErrorTips;

    protected boolean checkIDNo(EditText edit, boolean showDialog) {
        return checkIDNo(edit.getText().toString(), showDialog);
    }

    protected boolean checkIDNo(String edit, boolean showDialog) {
        if (edit != null && !TextUtils.isEmpty(edit.trim())) {
            String idcard = edit.trim();
            // trim only strips the ends, so inner spaces are removed here: " 12 34 " becomes
            // "1234" before IDCard verifies it.
            String realIDCard = idcard.replaceAll(" ", "");
            boolean check = IDCard.getInstance().verify(realIDCard);
            if (!check) {
                if (mErrorTips != null) {
                    mErrorTips.setText(R.string.identity_card_not_correct);
                } else if (showDialog) {
                    showOkCustomDialog(getResources().getString(R.string.identity_card_not_correct));
                }
                return false;
            }

        } else {

            return false;

        }

        return true;
    }


    protected boolean checkBankNum(EditText cardNo, boolean showDialog) {
        // Spaces are stripped here and again in the String overload, so both entry points accept
        // grouped input such as "6222 0000".
        return checkBankNum(cardNo.getText().toString().replaceAll(" ", ""), showDialog);
    }

    protected boolean checkBankNum(String cardNo, boolean showDialog) {
        if (cardNo == null || TextUtils.isEmpty(cardNo.trim())) {
            return false;
        }
        if (!BankNo.getInstance().verify(cardNo.replace(" ", ""))) {
            if (mErrorTips != null) {
                mErrorTips.setText(getResources().getString(R.string.bank_card_number_incorrect));
            } else if (showDialog) {
                showOkCustomDialog(getResources().getString(R.string.bank_card_number_incorrect));
            }
            return false;
        }
        return true;
    }

    public boolean checkPhone(String phoneNo, boolean showDialog) {
        // Unlike the other checks, whitespace-only input is not rejected here; it is trimmed and
        // StringUtil.isPhoneNo decides.
        if (TextUtils.isEmpty(phoneNo)) {
            return false;
        }

        if (!StringUtil.isPhoneNo(phoneNo.trim())) {
            if (mErrorTips != null) {
                mErrorTips.setText(R.string.phone_no_not_correct);
            } else if (showDialog) {
                showOkCustomDialog(getResources().getString(R.string.phone_no_not_correct));
            }
            return false;
        }
        return true;
    }


    public boolean checkPhone(EditText et, boolean showDialog) {
        return checkPhone(et.getText().toString(), showDialog);
    }


    public boolean checkSmsCode(EditText et, boolean showDialog) {
        return checkSmsCode(et.getText().toString(), showDialog);
    }

    protected boolean checkSmsCode(String smsCode, boolean showDialog) {
        if (smsCode == null || TextUtils.isEmpty(smsCode.trim())) {
            return false;
        }
        // Only a minimum length is checked, on the untrimmed text: "12345" fails, "123456" and
        // "1234567" pass, and letters are not rejected.
        if (smsCode.length() < 6) {
            if (mErrorTips != null) {
                mErrorTips.setText(R.string.smscode_not_correct);
            } else if (showDialog) {
                showOkCustomDialog(getResources().getString(R.string.smscode_not_correct));
            }
            return false;
        }

        return true;
    }

    protected abstract boolean emptyValueCheck();

    protected boolean checkTradePass(EditText trade, EditText confirm, boolean showDialog) {
        String tradeText = trade.getText().toString();
        String confirmText = confirm.getText().toString();

        if (TextUtils.isEmpty(tradeText) || TextUtils.isEmpty(confirmText)) {
            return false;
        }

        // matches requires the whole string to fit, so exactly six digits: "123456" passes,
        // "12345" and "12345a" fail. Format is checked before the confirmation, so a bad password
        // gets the limit message even when the fields differ.
        if (!tradeText.matches("\\d{6}")) {
            if (mErrorTips != null) {
                mErrorTips.setText(R.string.trade_pass_limit);
            } else if (showDialog) {
                showOkCustomDialog(getResources().getString(R.string.trade_pass_limit));
            }
            return false;
        }

        if (!confirmText.equals(tradeText)) {
            if (mErrorTips != null) {
                mErrorTips.setText(R.string.reg_pass_not_same);
            } else if (showDialog) {
                showOkCustomDialog(getResources().getString(R.string.reg_pass_not_same));
            }
            return false;
        }
        return true;
    }

    public boolean checkPass(EditText password, EditText confirm, boolean showDialog) {
        String passwordStr = password.getText().toString();
        String confirmPasswordStr = confirm.getText().toString();
        // Reports only through the dialog; mErrorTips is not used by this check.
        if (TextUtils.isEmpty(passwordStr) || TextUtils.isEmpty(confirmPasswordStr)) {

            return false;
        }
        if (confirmPasswordStr.equals(passwordStr)) {
            // Valid passwords are 6 to 16 ASCII letters or digits: "abc123" passes, while "abc12"
            // and "abc 123" get the limit message.
            if (passwordStr.length() < 6 || passwordStr.length() > 16) {
                if (showDialog) {
                    showOkCustomDialog(getResources().getString(R.string.reg_pass_limit));
                }
                return false;
            }
            if (!passwordStr.matches("[\\da-zA-Z]+")) {
                if (showDialog) {
                    showOkCustomDialog(getResources().getString(R.string.reg_pass_limit));
                }
                return false;
            }
        } else {
            if (!confirmPasswordStr.equals(passwordStr)) {
                // When the fields differ, the message depends on the first field's length: "abc12"
                // gets the limit message, "abc123" against "abc124" gets the not-same message.
                // Characters are not checked on this path.
                if (passwordStr.length() >= 6 && passwordStr.length() <= 16) {
                    if (showDialog) {
                        showOkCustomDialog(getResources().getString(R.string.reg_pass_not_same));
                    }
                } else {
                    if (showDialog) {
                        showOkCustomDialog(getResources().getString(R.string.reg_pass_limit));
                    }
                }
                return false;
            }
        }

        return true;
    } // end checkPass

}
