/*
 * Activity whose creation only calls its empty initView, so it adds no layout or behaviour beyond
 * BaseActivity.
 */
package com.welvetor.torrevia.activity.purchase;

import android.os.Bundle;

import com.welvetor.torrevia.activity.BaseActivity;

public class TradePwdCheck extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
    }

}
