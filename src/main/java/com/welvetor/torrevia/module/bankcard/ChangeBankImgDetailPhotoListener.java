/*
 * Handles a photo picked on the image-detail screen: stores its Uri on the activity and shows a
 * preview if the activity is still alive. It then opens a progress dialog and runs a one-item
 * stream that re-reads the stored Uri on an IO thread, holds it two seconds and hands it to
 * ChangeBankImgDetailObserver on the main thread. The observer closes the dialog and returns the
 * result.
 */
package com.welvetor.torrevia.module.bankcard;

import android.app.Dialog;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.torrevia.core.utils.PhotoUtils;
import com.welvetor.torrevia.utils.Util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Exposes activity to the source and the observer, which read imgUri and the result fields through
 * it.
 */
class ChangeBankImgDetailPhotoListener implements PhotoUtils.OnPhotoResultListener {

    final ChangeBankImgDetailActivity activity;

    ChangeBankImgDetailPhotoListener(ChangeBankImgDetailActivity instance) {
        this.activity = instance;
    }

    @Override
    public void onPhotoResult(Uri uri) {
        // Must be set before subscribing, because ChangeBankImgDetailSource reads this field
        // rather than receiving the argument.
        activity.imgUri = uri;
        // Glide is skipped for a finishing or destroyed activity, but the dialog and stream below
        // still run.
        if (Util.isActivityAliving(activity)) {
            Glide.with(activity).load(activity.imgUri).into(activity.mIvSource);
        }
        // The dialog is passed to the observer, which dismisses it on both success and error.
        Dialog dialog = activity.showProgressDialog(false, true, null);
        // The source emits at subscription on the IO scheduler, and delay then holds the item two
        // seconds before observeOn moves it to the main thread.
        Observable.create(new ChangeBankImgDetailSource(this))
                .delay(2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ChangeBankImgDetailObserver(this, dialog));
    }

    @Override
    public void onPhotoCancel() {
    }
}
