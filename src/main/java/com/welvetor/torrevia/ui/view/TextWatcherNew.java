/*
 * Extends the platform TextWatcher with overloads of its three callbacks that also receive the
 * EditText whose text changed, letting one handler tell fields apart.
 */
package com.welvetor.torrevia.ui.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public interface  TextWatcherNew extends TextWatcher {

    public void beforeTextChanged(EditText editText, CharSequence s,
            int start, int count, int after);

    public void onTextChanged(EditText editText, CharSequence s, int start,
            int before, int count);

    public void afterTextChanged(EditText editText, Editable s);
}
