/*
 * Forwards a picked photo's Uri to ChangeBankActivity for display and ignores cancellation.
 */
package com.welvetor.torrevia.module.bankcard;

import android.net.Uri;

import com.torrevia.core.utils.PhotoUtils;

class ChangeBankActivityPhotoListener implements PhotoUtils.OnPhotoResultListener {

    /**
     * The activity that receives results; set once.
     */
    final ChangeBankActivity activity;

    ChangeBankActivityPhotoListener(ChangeBankActivity instance) {
        this.activity = instance;
    }

    @Override
    public void onPhotoResult(Uri uri) {
        // The Uri is passed through unchanged; null handling is left to showImgForUri.
        activity.showImgForUri(uri);
    }

    /**
     * Cancelling leaves the activity untouched.
     */
    @Override
    public void onPhotoCancel() {
    }
}
