/*
 * Activity that shows setting_problem_layout and then captures the default display's metrics into
 * dm during onCreate, after the content view is set.
 */
package com.welvetor.torrevia.activity.setting;

import android.os.Bundle;
import android.util.DisplayMetrics;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;

public class SettingProblem extends BaseActivity{

    private DisplayMetrics dm;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_problem_layout);
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
    }
}
