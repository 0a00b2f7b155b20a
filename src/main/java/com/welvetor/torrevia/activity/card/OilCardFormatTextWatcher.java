/*
 * Formats a card number EditText into groups of four digits separated by spaces as the user types.
 * beforeTextChanged records the digit count, and onTextChanged uses reformatPending to mark
 * whether that count changed beyond four digits. afterTextChanged notifies the listener and, when
 * a reformat is pending, rewrites the text and the cursor. The rewrite calls setText on the same
 * field, which runs these callbacks again.
 */
package com.welvetor.torrevia.activity.card;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * desc : 加油卡号输入自动添加空格的监听器
 */

public class OilCardFormatTextWatcher implements TextWatcher {

    OilCardContract.OnCardNumberChange cardNumberListener;
    private StringBuffer formattedText = new StringBuffer();;
    private int previousDigitCount;
    boolean reformatPending = false;
    private EditText editText;

    public OilCardFormatTextWatcher(EditText editText) {
        this.editText = editText;
    }

    public void setOnCardNumberChangeListener(OilCardContract.OnCardNumberChange cardNumberListener) {
        this.cardNumberListener = cardNumberListener;
    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i1, int i2) {
        int currentDigitCount = s.toString().replaceAll(" ", "").length();
        // Up to four digits need no space, so only a changed digit count above four marks a
        // reformat. An unchanged count, as on the pass caused by setText, clears the flag.
        if (currentDigitCount != previousDigitCount && currentDigitCount > 4 && !reformatPending) {
            reformatPending = true;
        } else {
            reformatPending = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
        String digits = s.toString().replaceAll(" ", "");
        previousDigitCount = digits.length();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (cardNumberListener != null) {
            cardNumberListener.change(editable);
        }
        if (!reformatPending) {
            return;
        }
        if (editText != null) {
            int selectionEnd = editText.getSelectionEnd();
            if (editable != null && editable.length() > 0) {
                int cursor = selectionEnd;
                int originalHomeColposNumBlocks = 0;
                // Spaces before the cursor are counted and subtracted, so the cursor position
                // counts digits only.
                for (int i = 0; (i < cursor) && (i < editable.toString().length()); i++) {
                    if (editable.toString().charAt(i) == ' ') {
                        originalHomeColposNumBlocks++;
                    }
                }
                cursor -= originalHomeColposNumBlocks;
                if (cursor < 0) {
                    cursor = 0;
                }
                formattedText.delete(0, formattedText.length());
                String fa = editable.toString().replaceAll(" ", "");
                formattedText.append(fa);
                // Inserting a space shifts the text, so i skips past it. For 9 digits, spaces land
                // at indexes 4 and 9, giving "1234 5678 9".
                for (int i = 0; i < formattedText.length(); i++) {
                    if (i % 5 == 4) {
                        formattedText.insert(i, ' ');
                        i++;
                    }
                }
                // Maps the digit position back into the spaced text by adding one space per four
                // digits: digit cursor 9 becomes 11, and 4 becomes 5, just after the first space.
                if (cursor >= 4) {
                    cursor += cursor / 4;
                }
                String formatted = formattedText.toString();
                if (cursor > formatted.length()) {
                    cursor = formatted.length();
                } else if (cursor < 0) {
                    cursor = 0;
                }
                // Cleared before setText so the callback pass that setText triggers finds no
                // pending work and does not loop.
                this.reformatPending = false;
                editText.setText(formatted);
                editText.setSelection(cursor);
            }
        }
    }
}
