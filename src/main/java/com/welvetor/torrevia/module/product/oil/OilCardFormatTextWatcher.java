/*
 * Reformats a card-number EditText into space-separated groups of four characters while the user
 * types. beforeTextChanged records the length without spaces, and onTextChanged sets needsFormat
 * when that length changed and exceeds four. afterTextChanged then notifies the listener, rebuilds
 * the spaced text and restores the cursor at the matching position.
 */
package com.welvetor.torrevia.module.product.oil;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.welvetor.torrevia.ui.view.BankNumFormatTextWatcher;

public class OilCardFormatTextWatcher implements TextWatcher {

    private StringBuffer formatBuffer = new StringBuffer();
    boolean needsFormat = false;
    private EditText editText;
    private int maxLength;
    private int previousLength;

    OilCardContract.OnCardNumberChange cardNumberChangeListener;

    public void setOnCardNumberChangeListener(OilCardContract.OnCardNumberChange cardNumberChangeListener) {
        this.cardNumberChangeListener = cardNumberChangeListener;
    }

    public OilCardFormatTextWatcher(EditText editText) {
        this.editText = editText;
        maxLength = BankNumFormatTextWatcher.getMaxLengthForTextView(editText);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String temp = s.toString().replaceAll(" ", "");
        int currentLength = temp.length();
        // When setText in afterTextChanged re-enters here, the space-free length is unchanged, so
        // needsFormat stays false and no second format pass runs.
        if (currentLength != previousLength && currentLength > 4 && !needsFormat) {
            needsFormat = true;
        } else {
            needsFormat = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousLength = s.toString().replaceAll(" ", "").length();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The listener hears every change, including the one caused by this class's own setText,
        // before any formatting.
        if (null != cardNumberChangeListener) {
            cardNumberChangeListener.change(s);
        }
        if (!needsFormat) {
            return;
        }
        if (editText == null)
            return;

        // 保存当前光标所在的位置
        int selectionEnd = editText.getSelectionEnd();
        if (s == null || s.length() <= 0) return;

        // 当字符串变换时，重新计算当前光标的新的位置
        int cursor = selectionEnd;
        int spaceCount = 0;
        for (int i = 0; i < cursor; i++) {
            if (i < s.toString().length()) {
                if (s.toString().charAt(i) == ' ')
                    spaceCount++;
            }
        }
        // 默认光标之前的空格数量为0，此时新的光标位置应该是原始的位置。
        cursor -= spaceCount;
        if (cursor < 0) {
            cursor = 0;
        }
        formatBuffer.delete(0, formatBuffer.length());
        formatBuffer.append(s.toString().replaceAll(" ", ""));
        // A space goes in at positions 4, 9, 14 and so on, and the extra i++ steps over it, so
        // 12345678 becomes "1234 5678".
        for (int i = 0; i < formatBuffer.length(); i++) {
            if (i % 5 == 4) {
                formatBuffer.insert(i, ' ');
                i++;
            }
        }

        // 新的光标位置，还要看新的字符串情况里面的空格数量
        cursor += cursor < 4 ? 0 : cursor / 4;

        String newStr = formatBuffer.toString();
        if (cursor > newStr.length()) {
            cursor = newStr.length();
        } else if (cursor < 0) {
            cursor = 0;
        }
        if (cursor > maxLength)
            cursor = maxLength;


        // Cleared before setText so the re-entrant callbacks start from a reset flag.
        needsFormat = false;

        editText.setText(newStr);
        editText.setSelection(cursor);
    }
}
