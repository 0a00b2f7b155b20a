/*
 * Butter Knife binding for BankListDialog. It assigns mListView from limit_list and routes
 * btn_close clicks to closeClick; unbind undoes both and can run only once.
 */
package com.welvetor.torrevia.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvetor.torrevia.R;

public class BankListDialog_ViewBinding implements Unbinder {
  private BankListDialog target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View viewBtnClose;

  @UiThread
  public BankListDialog_ViewBinding(final BankListDialog target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.limit_list, "field 'mListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'closeClick'");
    viewBtnClose = view;
    // DebouncingOnClickListener ignores a further click that arrives before the previous one has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.closeClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BankListDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;

    // Clearing the listener drops the anonymous class's reference to the dialog.
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
  }
}
