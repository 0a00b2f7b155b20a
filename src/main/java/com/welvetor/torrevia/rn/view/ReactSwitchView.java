/*
 * React Native view manager "ReactSwitchView" that inflates a Switch from a layout and sets its
 * checked state from the "isChecked" prop.
 */
package com.welvetor.torrevia.rn.view;

import android.view.LayoutInflater;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.torrevia.core.ui.customview.Switch;
import com.welvetor.torrevia.R;

public class ReactSwitchView extends SimpleViewManager<Switch> {
    @Override
    protected Switch createViewInstance(ThemedReactContext reactContext) {
        LayoutInflater inflater = LayoutInflater.from(reactContext);
        Switch aSwitch = (Switch) inflater.inflate(R.layout.view_switch, null);
        return aSwitch;
    }

    @Override
    public String getName() {
        return "ReactSwitchView";
    }

    @ReactProp(name = "isChecked")
    public void setIsChecked(Switch aSwitch, boolean isChecked) {
        // Only the state is set; this manager attaches no listener to the switch.
        aSwitch.setChecked(isChecked);
    }
}
