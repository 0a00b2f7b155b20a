/*
 * Loading dialog in CircleDialogStyle that shows default_loading_dialog centred on a fully
 * transparent window and dims the screen behind it.
 */
package com.torrevia.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.torrevia.core.R;

public class CircleProgressDialog extends Dialog {

    public CircleProgressDialog(Context context) {
        super(context, R.style.CircleDialogStyle);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_loading_dialog);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.argb(0,0,0,0)));
        // The dim amount runs from 0 (none) to 1 (black), so 0.6 darkens the background strongly;
        // the call is skipped below API level 14.
        if (Build.VERSION.SDK_INT >= 14) {
            window.setDimAmount(0.6f);
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);


    }
}
