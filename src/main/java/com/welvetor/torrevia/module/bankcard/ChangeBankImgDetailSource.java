/*
 * Emits the activity's current imgUri once to whoever subscribes, for the delayed result stream in
 * ChangeBankImgDetailPhotoListener.
 */
package com.welvetor.torrevia.module.bankcard;

import android.net.Uri;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

/**
 * Reads state through the listener's activity rather than holding a Uri of its own.
 */
class ChangeBankImgDetailSource implements ObservableOnSubscribe<Uri> {

    final ChangeBankImgDetailPhotoListener listener;

    ChangeBankImgDetailSource(ChangeBankImgDetailPhotoListener cbidpl) {
        this.listener = cbidpl;
    }

    @Override
    public void subscribe(@NonNull ObservableEmitter<Uri> e) throws Exception {
        // Emits exactly one item and neither completes nor errors itself. A null imgUri becomes an
        // error through RxJava 2's null check.
        e.onNext(listener.activity.imgUri);
    }
}
