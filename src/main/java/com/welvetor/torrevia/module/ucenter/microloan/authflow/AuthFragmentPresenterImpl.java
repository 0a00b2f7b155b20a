/*
 * Implements the auth presenter as a thin relay: next steps go straight to the view given at
 * construction, while activity and permission results go to whichever listener was last set
 * through setActListener.
 */
package com.welvetor.torrevia.module.ucenter.microloan.authflow;

import android.content.Intent;
import android.support.annotation.NonNull;

import java.util.Map;

public class AuthFragmentPresenterImpl implements AuthContract.AuthPresenter {

    AuthContract.AuthView  view;
    AuthContract.ActListener actListener;


    public AuthFragmentPresenterImpl(AuthContract.AuthView authView) {
        this.view = authView;
    }

    @Override
    public void next(int step, Map data) {
        view.next(step,data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before a listener is set, or after it is set to null, are dropped.
        if (actListener != null) {
            actListener.onActResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (actListener != null) {
            actListener.onActPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void setActListener(AuthContract.ActListener actListener) {
        this.actListener = actListener;
    }

}
