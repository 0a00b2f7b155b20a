/*
 * Binds the six views that ScannerPreActivity marks with InjectView. inject looks up each one by
 * id through the ButterKnife finder and casts it to the field's type. reset clears the same fields
 * to null. findRequiredView takes the field description so that a missing view is reported by
 * name.
 */
package com.welvetor.torrevia.activity.scanner;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;

public class ScannerPreActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ScannerPreActivity target, Object source) {
    View view;
    // mViewScannerPre is declared as a plain View, so this lookup needs no cast.
    view = finder.findRequiredView(source, R.id.layout_go_to_scanner, "field 'mViewScannerPre'");
    target.mViewScannerPre = view;
    view = finder.findRequiredView(source, R.id.tv_show_pc_url, "field 'mTxtPCUrl'");
    target.mTxtPCUrl = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_pc_pay_limit, "field 'mTxtPayLimit'");
    target.mTxtPayLimit = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_show_pc_pay_detail, "field 'mTxtPayDetail'");
    target.mTxtPayDetail = (TextView) view;
    view = finder.findRequiredView(source, R.id.scanner_btn, "field 'mBtnScanner'");
    target.mBtnScanner = (Button) view;
    view = finder.findRequiredView(source, R.id.view_stub, "field 'mViewStub'");
    target.mViewStub = (ViewStub) view;
  }

  public static void reset(ScannerPreActivity target) {
    // reset must clear exactly the fields that inject sets, so both lists change together when a
    // bound view is added or removed.
    target.mViewScannerPre = null;
    target.mTxtPCUrl = null;
    target.mTxtPayLimit = null;
    target.mTxtPayDetail = null;
    target.mBtnScanner = null;
    target.mViewStub = null;
  }
}
