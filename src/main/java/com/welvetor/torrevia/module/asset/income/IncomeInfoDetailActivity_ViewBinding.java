/*
 * Binds three required views of the income info detail screen onto an IncomeInfoDetailActivity and
 * clears them on unbind. Lookups run in the constructor, and each binding object can be unbound
 * once.
 */
package com.welvetor.torrevia.module.asset.income;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;

/**
 * A null target means unbind has already run.
 */
public class IncomeInfoDetailActivity_ViewBinding implements Unbinder {
    private IncomeInfoDetailActivity target;

    @UiThread
    public IncomeInfoDetailActivity_ViewBinding(IncomeInfoDetailActivity target) {
        // Searches the window's decor view, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public IncomeInfoDetailActivity_ViewBinding(IncomeInfoDetailActivity target, View source) {
        this.target = target;

        // findRequiredView throws if R.id.manqi is absent, so all three ids must exist in the
        // inflated layout.
        target.mViewManQi = Utils.findRequiredView(source, R.id.manqi, "field 'mViewManQi'");
        target.mViewRenew = Utils.findRequiredView(source, R.id.view_renew, "field 'mViewRenew'");
        target.mViewUnRenew = Utils.findRequiredView(source, R.id.view_unrenew, "field 'mViewUnRenew'");
    }

    @Override
    @CallSuper
    public void unbind() {
        IncomeInfoDetailActivity target = this.target;
        // Guards against a repeated unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewManQi = null;
        target.mViewRenew = null;
        target.mViewUnRenew = null;
    }
}
