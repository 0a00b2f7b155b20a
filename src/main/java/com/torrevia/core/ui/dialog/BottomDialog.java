/*
 * Dialog in BottomDialogStyle whose window spans the full width, takes its height from its content
 * and sits at the bottom edge, centred horizontally, over a transparent window background.
 */
package com.torrevia.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.torrevia.core.R;

public class BottomDialog extends Dialog {

    public BottomDialog(Context context) {
        super(context, R.style.BottomDialogStyle);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(getContext().getResources().getDrawable(android.R.color.transparent));
        // getAttributes returns the parameters that setLayout already changed, so adding the
        // gravity here keeps the full width and content height.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        window.setAttributes(layoutParams);

    }
}
