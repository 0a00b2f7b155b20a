package com.welvetor.torrevia.module.ucenter.safe;

import android.net.Uri;

import com.torrevia.core.utils.PhotoUtils;

class AuthInfoForChangePhoneActivity$1 implements PhotoUtils.OnPhotoResultListener {
    final /* synthetic */ AuthInfoForChangePhoneActivity this$0;

    AuthInfoForChangePhoneActivity$1(AuthInfoForChangePhoneActivity activity) {
        this.this$0 = activity;
    }

    /**
     * A chosen photo is shown through the activity; a cancel does nothing, so the current image
     * stays.
     */
    @Override
    public void onPhotoResult(Uri uri) {
        this.this$0.showImgForUri(uri);
    }

    @Override
    public void onPhotoCancel() {
    }
}
