/*
 * Shows the outcome screen after trusteeship opening succeeds. On creation, a stored set-password
 * flag of "1" hides the password prompt and sends local refresh broadcasts; otherwise the prompt
 * stays and its button forwards to SettingTradePwd.
 */
package com.welvetor.torrevia.activity.account;

import com.welvetor.torrevia.activity.trusteeship.pa.SettingTradePwd;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.config.IpConfig;
import com.welvetor.torrevia.system.Application;

public class TrusteeshipResult extends BaseActivity {

    @InjectView(R.id.btn_set_pwd)
    Button mBtnSetPwd;
    @InjectView(R.id.tv_learn_more)
    TextView mLearnMore;
    @InjectView(R.id.set_pwd_layout)
    View mSetPwdLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trusteeship_result);
        ButterKnife.inject(TrusteeshipResult.this);
        if(Application.getInstance().getSetPwd().equals("1")){  //已设置交易密码
            // INVISIBLE rather than GONE keeps the layout's space, so the rest of the screen does
            // not shift.
            mSetPwdLayout.setVisibility(View.INVISIBLE);
            sendRefreshBroadCast();
        }
    }

    @OnClick({R.id.btn_set_pwd, R.id.tv_learn_more})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_set_pwd:
                mBtnSetPwd.setTag(R.id.track_event_tag,getString(R.string.depossucess_pass));
                // Reuses the launching intent, so cust_name and identity_no put there by
                // TrusteeshipOpening travel on to SettingTradePwd along with set_from.
                Intent intent = getIntent();
                intent.setClass(TrusteeshipResult.this,SettingTradePwd.class);
                intent.putExtra("set_from",1);
                startActivity(intent);
                // Finishing here removes this screen from the back stack, so going back from
                // SettingTradePwd skips it.
                finish();
                break;
            case R.id.tv_learn_more:
                startMyBrowser(IpConfig.h5_domain + "/html/introduce/depository.shtml");
                break;
        }
    }
    //通知主页相关资产更新
    private void sendRefreshBroadCast() {
        // Both broadcasts go through LocalBroadcastManager, so only receivers registered in this
        // app's process see them; the second carries no extras.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);

        Intent intent = new Intent("com.welvetor.torrevia.MyProfile.refresh");
        intent.putExtra("refresh_mark", 2);
        manager.sendBroadcast(intent);

        Intent jybIntent = new Intent("jyb.main.REFRESH");
        manager.sendBroadcast(jybIntent);
    }
}
