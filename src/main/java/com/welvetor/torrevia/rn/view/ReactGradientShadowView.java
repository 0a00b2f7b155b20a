/*
 * React Native view manager that exposes GradientShadowView to JavaScript under the name
 * "ReactGradientShadowView". Each view is inflated from a layout, and each prop setter forwards
 * its value to the view unchanged. The two color props are the exception: they are parsed from
 * strings to color ints first.
 */
package com.welvetor.torrevia.rn.view;

import android.graphics.Color;
import android.view.LayoutInflater;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.ui.view.GradientShadowView;

public class ReactGradientShadowView extends SimpleViewManager<GradientShadowView> {

    @Override
    public String getName() {
        return "ReactGradientShadowView";
    }

    @Override
    protected GradientShadowView createViewInstance(ThemedReactContext reactContext) {
        LayoutInflater inflater = LayoutInflater.from(reactContext);
        // With a null parent, inflate returns the layout's root, which must be a
        // GradientShadowView for the cast to succeed; React Native attaches it to the hierarchy
        // later.
        GradientShadowView view = (GradientShadowView) inflater.inflate(R.layout.view_gradient_shadow, null);
        return view;
    }

    /**
     * start and end arrive from JavaScript as maps and are handed to the view as they are.
     */
    @ReactProp(name = "start")
    public void setStart(GradientShadowView view, ReadableMap start) {
        view.setStart(start);
    }

    @ReactProp(name = "end")
    public void setEnd(GradientShadowView view, ReadableMap end) {
        view.setEnd(end);
    }

    @ReactProp(name = "shadowType")
    public void setShadowType(GradientShadowView view, String shadowType) {
        view.setShadowType(shadowType);
    }

    @ReactProp(name = "shadowRadius")
    public void setShadowRadius(GradientShadowView view, float shadowRadius) {
        view.setShadowRadius(shadowRadius);
    }

    @ReactProp(name = "cornerRadius")
    public void setCornerRadius(GradientShadowView view, float cornerRadius) {
        view.setCornerRadius(cornerRadius);
    }

    @ReactProp(name = "dx")
    public void setDx(GradientShadowView view, float dx) {
        view.setDx(dx);
    }

    @ReactProp(name = "dy")
    public void setDy(GradientShadowView view, float dy) {
        view.setDy(dy);
    }

    @ReactProp(name = "gradientStartColor")
    public void setGradientStartColor(GradientShadowView view, String gradientStartColor) {
        try {
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB". An unparseable
            // string throws IllegalArgumentException, which is logged, and the view keeps its
            // previous start color.
            view.setGradientStartColor(Color.parseColor(gradientStartColor));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @ReactProp(name = "gradientEndColor")
    public void setGradientEndColor(GradientShadowView view, String gradientEndColor) {
        try {
            // Handled the same way as the start color: a bad string leaves the end color
            // unchanged.
            view.setGradientEndColor(Color.parseColor(gradientEndColor));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
