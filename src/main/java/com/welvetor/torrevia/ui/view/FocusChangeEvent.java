/*
 * Callback that takes a view and whether it now has focus.
 */
package com.welvetor.torrevia.ui.view;

import android.view.View;

public interface FocusChangeEvent {

    public void focusChange(View v, boolean hasFocus);
}
