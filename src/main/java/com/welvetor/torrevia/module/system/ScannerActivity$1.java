/*
 * Scanner view that takes its viewfinder from the owning ScannerActivity, returning that
 * activity's mCustomViewFinderView from createViewFinderView instead of making one.
 */
package com.welvetor.torrevia.module.system;

import android.content.Context;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

class ScannerActivity$1 extends ZXingScannerView {
    final ScannerActivity scannerActivity;

    ScannerActivity$1(ScannerActivity scannerActivity, Context context) {
        super(context);
        this.scannerActivity = scannerActivity;
    }

    @Override
    public IViewFinder createViewFinderView(Context context) {
        return this.scannerActivity.mCustomViewFinderView;
    }
}
