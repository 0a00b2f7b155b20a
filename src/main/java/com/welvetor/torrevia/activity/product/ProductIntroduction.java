/*
 * Activity screen that only forwards creation to BaseActivity; it sets no layout and loads no
 * data.
 */
package com.welvetor.torrevia.activity.product;

import android.os.Bundle;

import com.welvetor.torrevia.activity.BaseActivity;

public class ProductIntroduction extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
