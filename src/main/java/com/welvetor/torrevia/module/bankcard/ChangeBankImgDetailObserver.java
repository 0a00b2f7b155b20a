/*
 * Receives the delayed image Uri on the main thread, closes the progress dialog, and finishes
 * ChangeBankImgDetailActivity with the image and its type as an OK result. On error it only closes
 * the dialog, which leaves the activity open with no result set.
 */
package com.welvetor.torrevia.module.bankcard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

/**
 * Subscribed by ChangeBankImgDetailPhotoListener after it shows the dialog.
 */
class ChangeBankImgDetailObserver implements Observer<Uri> {

    final ChangeBankImgDetailPhotoListener listener;
    /**
     * May be null; every use checks first.
     */
    final Dialog dialog;

    ChangeBankImgDetailObserver(ChangeBankImgDetailPhotoListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    /**
     * The Disposable is not kept, so the stream cannot be cancelled from here.
     */
    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    /**
     * The shown source emits at most one item, so this runs at most once.
     */
    @Override
    public void onNext(@NonNull Uri uri) {
        returnImageResult(uri);
    }

    /**
     * RxJava 2 emitters turn a null onNext value into an error, so a null imgUri ends up here
     * rather than in onNext.
     */
    @Override
    public void onError(@NonNull Throwable e) {
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    /**
     * The shown source never completes, so this is not reached through it.
     */
    @Override
    public void onComplete() {

    }

    /**
     * Dismisses the dialog before acting on the Uri, so it closes even when no result is set.
     */
    public void returnImageResult(Uri uri) {
        if (null != dialog) {
            dialog.dismiss();
        }

        // A null Uri only closes the dialog.
        if (null != uri) {
            Intent intent = new Intent();
            // The extra is read from the activity's imgUri field, not from the uri argument; the
            // argument only gates this branch.
            intent.putExtra("exa_data_uri", listener.activity.imgUri);
            intent.putExtra("exa_data_type", listener.activity.type);
            listener.activity.setResult(Activity.RESULT_OK, intent);
            listener.activity.finishActivity();
        }
    }
}
