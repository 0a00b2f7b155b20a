/*
 * A LinearLayout subclass whose two constructors only pass their arguments on; it adds no
 * behaviour of its own.
 */
package com.welvetor.torrevia.ui.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row of steps at the top of the authentication flow. The flow screen fills it.
 */
public class FlowView extends LinearLayout {

    public FlowView(Context context) {
        super(context);
    }

    public FlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
