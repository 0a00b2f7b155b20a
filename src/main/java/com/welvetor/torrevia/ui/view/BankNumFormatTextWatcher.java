/*
 * Formats an EditText's content into groups of four characters separated by spaces, as a card
 * number is typed. beforeTextChanged records the length without spaces, onTextChanged decides
 * whether to reformat, and afterTextChanged rebuilds the text and moves the cursor. The setText in
 * afterTextChanged fires this watcher again. On that pass the length without spaces is unchanged,
 * so reformatNeeded stays false and the cycle ends.
 */
package com.welvetor.torrevia.ui.view;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

public class BankNumFormatTextWatcher implements TextWatcher {

    /**
     * Reused on every reformat; it is emptied before each use.
     */
    private StringBuffer formatBuffer = new StringBuffer();
    /**
     * Read once in the constructor; it is -1 when the field has no LengthFilter.
     */
    private int maxLength;
    private EditText editText;
    private int previousLength;
    boolean reformatNeeded = false;

    public BankNumFormatTextWatcher(EditText editText) {
        this.editText = editText;
        maxLength = getMaxLengthForTextView(editText);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String editTextStr = s.toString();
        // Spaces are ignored, so "1234 5" counts as 5.
        int newTextLength = editTextStr.replaceAll(" ", "").length();

        // Only a change in length beyond four triggers a reformat. Typing the fourth character
        // does nothing, and typing the fifth reformats.
        if (newTextLength != previousLength && newTextLength > 4
                && !reformatNeeded) {
            reformatNeeded = true;
        } else {
            reformatNeeded = false;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousLength = s.toString().replaceAll(" ", "").length();
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (reformatNeeded) {
            int selEndBeforeFormat = editText.getSelectionEnd();
            int selEndAfterFormat = 0;

            if (s != null && s.length() > 0) {
                int numSpace = 0;
                // Counts the spaces before the cursor, which converts the cursor into an index
                // within the text without spaces.
                for (int i = 0; i < selEndBeforeFormat && i < s.toString().length(); i++) {
                    if (s.toString().charAt(i) == ' ') {
                        numSpace++;
                    }
                }
                selEndBeforeFormat = selEndBeforeFormat - numSpace;
                if (selEndBeforeFormat < 0) {
                    selEndBeforeFormat = 0;
                }

                final char SPACE = ' ';
                formatBuffer.delete(0, formatBuffer.length());
                formatBuffer.append(s.toString().replaceAll(" ", ""));

                // insert a space after every group of four digits
                for (int i = 0; i < formatBuffer.length(); i++) {
                    // A space goes in at index 4, 9, 14 and so on, and i skips past it. For
                    // example, "123456789" becomes "1234 5678 9".
                    if (i % 5 == 4) {
                        formatBuffer.insert(i, SPACE);
                        i++;
                    }
                }
                // Adds one space for each full group of four. A cursor after 9 characters maps to
                // 9 + 9/4 = 11, the end of "1234 5678 9"; a cursor after 4 maps to 5, just past
                // the first space.
                selEndAfterFormat = selEndBeforeFormat
                        + (selEndBeforeFormat < 4 ? 0 : selEndBeforeFormat / 4);

                String tempText = formatBuffer.toString();
                // Clamps the cursor to the new text so that setSelection stays in range.
                if (selEndAfterFormat > tempText.length()) {
                    selEndAfterFormat = tempText.length();

                } else if (selEndAfterFormat < 0) {
                    selEndAfterFormat = 0;
                }
                // maxLength is -1 when the field has no length filter
                if (maxLength >= 0 && selEndAfterFormat > maxLength) {
                    selEndAfterFormat = maxLength;
                }
                // Cleared before setText so that the nested callbacks start with the flag off.
                reformatNeeded = false;
                editText.setText(tempText);
                editText.setSelection(selEndAfterFormat);
            }
        }
    }

    /**
     * Reads the private mMax field of each LengthFilter by reflection. If there are several, the
     * last one read wins; on any reflection failure the result stays -1.
     */
    public static int getMaxLengthForTextView(TextView textView) {
        int maxLength = -1;

        for (InputFilter filter : textView.getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                try {
                    Field f = filter.getClass().getDeclaredField("mMax");
                    f.setAccessible(true);
                    if (f.isAccessible()) {
                        maxLength = f.getInt(filter);
                    }
                } catch (IllegalAccessException | IllegalArgumentException
                        | NoSuchFieldException ignored) {
                }
            }
        }
        return maxLength;
    }
}
