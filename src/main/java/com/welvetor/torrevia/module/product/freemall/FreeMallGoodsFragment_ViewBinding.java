/*
 * Binds five views of a FreeMallGoodsFragment by id from a given root view into the fragment's
 * fields, and nulls them on unbind. Its only constructor takes that root explicitly, which is
 * typically the fragment's inflated layout.
 */
package com.welvetor.torrevia.module.product.freemall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;
import com.jude.easyrecyclerview.EasyRecyclerView;

public class FreeMallGoodsFragment_ViewBinding implements Unbinder {
    private FreeMallGoodsFragment target;

    @UiThread
    public FreeMallGoodsFragment_ViewBinding(FreeMallGoodsFragment target, View source) {
        this.target = target;

        // Each lookup searches only under source and throws if the id is absent or of the wrong
        // class, so all five views must exist in that layout.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", EasyRecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mScrollToTop = Utils.findRequiredViewAsType(source, R.id.iv_scroll_to_top, "field 'mScrollToTop'", ImageView.class);
        target.mPlaceHolder = Utils.findRequiredView(source, R.id.view_placeholder, "field 'mPlaceHolder'");
        target.mBtnDo = Utils.findRequiredViewAsType(source, R.id.btn_do, "field 'mBtnDo'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FreeMallGoodsFragment target = this.target;
        // Calling unbind a second time throws, which makes a repeated teardown visible.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind the fragment's view fields are null, so later callbacks must not touch
        // them.
        target.mRecyclerView = null;
        target.mProgressBar = null;
        target.mScrollToTop = null;
        target.mPlaceHolder = null;
        target.mBtnDo = null;
    }
}
