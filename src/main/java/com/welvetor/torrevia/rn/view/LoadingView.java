/*
 * React Native view manager registered as "ReactLoadingView". It inflates a loading layout and
 * replaces the progress bar's indeterminate animation with a floating circles drawable.
 */
package com.welvetor.torrevia.rn.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.ui.view.ChromeFloatingCirclesDrawable;

public class LoadingView extends SimpleViewManager<View> {

    /**
     * These fields are overwritten by each createViewInstance call, so they refer only to the most
     * recently created view.
     */
    private ProgressBar mProgressBar;

    private TextView tv_refresh_tip;

    public TextView tv_loading_tip;

    private LinearLayout loadingLayout;

    @Override
    public String getName() {
        return "ReactLoadingView";
    }

    @Override
    protected View createViewInstance(ThemedReactContext reactContext) {
        // Inflated with no parent, so the React Native layout system supplies the layout
        // parameters.
        View view = LayoutInflater.from(reactContext).inflate(R.layout.include_loading_view, null);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        ChromeFloatingCirclesDrawable circlesDrawable = new ChromeFloatingCirclesDrawable.Builder(reactContext).build();
        // Each view gets its own drawable instance, built from that view's React context.
        mProgressBar.setIndeterminateDrawable(circlesDrawable);

        tv_refresh_tip = (TextView) view.findViewById(R.id.tv_refresh_tip);
        tv_loading_tip = (TextView) view.findViewById(R.id.tv_loading_tip);

        return view;
    }
}
