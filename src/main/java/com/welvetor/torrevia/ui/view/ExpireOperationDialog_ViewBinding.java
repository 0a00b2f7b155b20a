/*
 * Fills an ExpireOperationDialog's mIndicateView and mListView with views found by id under a
 * source view, and clears those fields again on unbind.
 */
package com.welvetor.torrevia.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;

public class ExpireOperationDialog_ViewBinding implements Unbinder {
    private ExpireOperationDialog target;

    @UiThread
    public ExpireOperationDialog_ViewBinding(ExpireOperationDialog target, View source) {
        this.target = target;

        // Throws when the id is absent or the view has another type; the quoted text names the
        // field in that error.
        target.mIndicateView = Utils.findRequiredViewAsType(source, R.id.indicate_tab_layout, "field 'mIndicateView'", IndicateView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_expire_ops, "field 'mListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExpireOperationDialog target = this.target;
        // A second call throws, so each binding can be unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIndicateView = null;
        target.mListView = null;
    }
}
