/*
 * Shows the settings fragment layout as a plain screen on top of BaseActivity, with no logic of
 * its own.
 */
package com.welvetor.torrevia.activity;

import android.os.Bundle;

import com.welvetor.torrevia.R;

/**
 * @deprecated
 */
public class Setting extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_fragment_layout);
    }

}
