package com.welvetor.torrevia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.config.IpConfig;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.shareprefrence.SpConfig;
import com.welvetor.torrevia.system.Application;

/**
 * Spinner listener that switches the backend to the entry at the chosen index of mIps.
 */
class SettingFragment$1 implements AdapterView.OnItemSelectedListener {
    final SettingFragment fragment;

    SettingFragment$1(SettingFragment settingFragment) {
      this.fragment = settingFragment;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      // Does nothing when the chosen URL is already active, so a selection that matches the
      // current URL changes nothing.
      if (!this.fragment.mIps[position].equals(HttpReqFactory.getREAD_BASE_URL())) {
        HttpReqFactory.getInstance().setREAD_BASE_URL(this.fragment.mIps[position]);
        SpConfig.putString("server_ip", this.fragment.mIps[position]);
          // Index 3 is URL_ONLINE and gets the public domains; every other index shares the
          // internal host.
          if (position == 3) {
              IpConfig.bigc_domain = "http://m.app.example";
              IpConfig.protocol_domain = "http://mat.app.example";
          } else {
              IpConfig.bigc_domain = "http://172.16.1.16:8082";
              IpConfig.protocol_domain = "http://172.16.1.16:8082";
          }

          // A switch either logs out the current user or opens login, the same as the touch
          // handler.
          if (Application.getInstance().getUserStatus() != 0){
              ReqObj reqObj = new ReqObj();
              reqObj.setCmd(HttpTagDispatch.HttpTag.LOGOUT);
              HttpDataRequest httpDataRequest = HttpReqFactory.getInstance().post(reqObj,
                      this.fragment.getContext());
              this.fragment.logoutLoader.loadData(2, httpDataRequest);
              this.fragment.clearSession();
          } else {
              Intent intent = new Intent(this.fragment.getActivity(), Login.class);
              this.fragment.startActivityForResult(intent, 1);
              this.fragment.getActivity().overridePendingTransition(R.anim.push_in_bottom, 0);
          }
      }
    }

    public void onNothingSelected(AdapterView<?> parent) {}
}
