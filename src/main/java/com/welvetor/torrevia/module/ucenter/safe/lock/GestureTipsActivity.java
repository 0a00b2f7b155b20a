package com.welvetor.torrevia.module.ucenter.safe.lock;

import android.os.Bundle;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;

/**
 * 首次进入时提示设置手势密码；“立即设置”由 GestureTipsActivity$1 打开设置页。
 * No anonymous class here: the name GestureTipsActivity$1 belongs to the click handler's own file.
 */
public class GestureTipsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_tips);
        setTitle(getString(R.string.gesture_title_set));
        findViewById(R.id.btn_set_gesture).setOnClickListener(new GestureTipsActivity$1(this));
    }
}
