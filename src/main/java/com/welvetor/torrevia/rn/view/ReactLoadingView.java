/*
 * React Native view manager "ReactLoadingView" that inflates a loading layout holding an indicator
 * and a tip label, and lets JavaScript set the tip text through the "tips" prop.
 */
package com.welvetor.torrevia.rn.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.torrevia.core.ui.loading.LoadingIndicatorView;
import com.welvetor.torrevia.R;

public class ReactLoadingView extends SimpleViewManager<View> {

    /**
     * These fields hold the views found in the most recently inflated layout; setLoadingTips
     * writes to the stored label.
     */
    private LoadingIndicatorView mLoadingIndicatorView;
    public TextView tv_loading_tip;
    private LinearLayout loadingLayout;

    @Override
    public String getName() {
        return "ReactLoadingView";
    }

    @Override
    public View createViewInstance(ThemedReactContext reactContext) {
        LayoutInflater inflater = LayoutInflater.from(reactContext);
        View view = inflater.inflate(R.layout.include_loading_view, null);
        mLoadingIndicatorView = (LoadingIndicatorView) view.findViewById(R.id.indicator);
        tv_loading_tip = (TextView) view.findViewById(R.id.tv_loading_tip);
        return view;
    }

    @ReactProp(name = "tips")
    public void setLoadingTips(View view, String tips) {
        // A null tips value leaves the current text as it is.
        if(tips != null) {
            tv_loading_tip.setText(tips);
        }
    }
}
