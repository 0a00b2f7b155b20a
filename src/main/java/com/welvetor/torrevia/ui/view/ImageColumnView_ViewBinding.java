/*
 * Fills an ImageColumnView's headerView and mLlContent with views found by id, and clears those
 * fields on unbind.
 */
package com.welvetor.torrevia.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;

public class ImageColumnView_ViewBinding implements Unbinder {
    private ImageColumnView target;

    @UiThread
    public ImageColumnView_ViewBinding(ImageColumnView target) {
        // With one argument, the view itself is the root that is searched for the ids.
        this(target, target);
    }

    @UiThread
    public ImageColumnView_ViewBinding(ImageColumnView target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing under source or the view is not of the stated
        // class.
        target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", ModuleTitleView.class);
        target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImageColumnView target = this.target;
        // Unbinding twice throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerView = null;
        target.mLlContent = null;
    }
}
