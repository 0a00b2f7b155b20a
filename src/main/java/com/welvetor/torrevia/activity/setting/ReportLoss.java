/*
 * Activity that at creation only runs BaseActivity's onCreate; its private helpers hold a layout
 * assignment and an empty request step.
 */
package com.welvetor.torrevia.activity.setting;

import android.os.Bundle;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;

public class ReportLoss extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView(){
        setContentView(R.layout.setting_affrl_layout);
    }

    private void initRequest(){

    }
}
