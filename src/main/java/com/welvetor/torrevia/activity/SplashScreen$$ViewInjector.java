/*
 * Binds the splash screen's image and skip button to the SplashScreen fields, failing if either
 * view is missing, and clears both fields again in reset.
 */
package com.welvetor.torrevia.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.welvetor.torrevia.R;

public class SplashScreen$$ViewInjector {
    /**
     * Looks both views up in source by id and casts them, so a missing id fails here rather than
     * later as a null field.
     */
    public static void inject(ButterKnife.Finder finder, final SplashScreen target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.splash_img, "field 'im'");
        target.im = (ImageView) view;
        view = finder.findRequiredView(source, R.id.btn_skip, "field 'mBtnSkip'");
        target.mBtnSkip = (Button) view;
    }

    public static void reset(SplashScreen target) {
        target.im = null;
        target.mBtnSkip = null;
    }
}
