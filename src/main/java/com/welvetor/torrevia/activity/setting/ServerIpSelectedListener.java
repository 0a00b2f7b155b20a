/*
 * Reacts to a spinner selection by pointing the HTTP layer at another server. It sets and persists
 * the chosen base URL and rewrites the three IpConfig domains for the recognised URLs. When the
 * user status is non-zero, it logs out and reloads user info, refreshing the SettingCenter page
 * once the reload ends or fails. Selecting the URL already in use does nothing.
 */
package com.welvetor.torrevia.activity.setting;

import android.view.View;
import android.widget.AdapterView;

import com.welvetor.torrevia.config.IpConfig;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.shareprefrence.SpConfig;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.utils.UserInfoLoader;

// 切换测试服务器地址
class ServerIpSelectedListener implements AdapterView.OnItemSelectedListener {
    /**
     * Owning screen; it supplies mIps, which the spinner position indexes, plus loginOut and
     * refreshPage.
     */
    final SettingCenter center;

    ServerIpSelectedListener(SettingCenter center) {
        this.center = center;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes center.mIps, so it must stay within that array's three entries;
        // reselecting the current base URL skips everything below.
        if (!this.center.mIps[position].equals(HttpReqFactory.getREAD_BASE_URL())) {
            HttpReqFactory.getInstance().setREAD_BASE_URL(this.center.mIps[position]);
            SpConfig.putString("server_ip", this.center.mIps[position]);
            if (HttpReqFactory.URL_TEST2.equals(this.center.mIps[position])) {
                IpConfig.bigc_domain = "http://203.0.113.27:8082";
                IpConfig.protocol_domain = "http://203.0.113.27:8082";
                IpConfig.h5_domain = "http://203.0.113.27:8082";
            } else if (HttpReqFactory.URL_TEST.equals(this.center.mIps[position])) {
                IpConfig.bigc_domain = "http://172.16.1.16:8082";
                IpConfig.protocol_domain = "http://172.16.1.16:8082";
                IpConfig.h5_domain = "http://172.16.1.16:8093";
            } else if (HttpReqFactory.URL_TEST3.equals(this.center.mIps[position])) {
                IpConfig.bigc_domain = "https://app-test.example";
                IpConfig.protocol_domain = "https://app-test.example";
                IpConfig.h5_domain = "https://cdn-test.example";
            }

            // The base URL and domains are switched before the logout and reload, so those
            // follow-up calls run only after the new server settings are in place.
            if (Application.getInstance().getUserStatus() != 0) {
                this.center.loginOut();
                // 重新登录
                UserInfoLoader loader = new UserInfoLoader(this.center);
                loader.setCallback(new UserInfoLoader.UserInfoCallback() {
                    public void onLoadEnd() {
                        center.refreshPage();
                    }

                    public void onLoadFailed() {
                        center.refreshPage();
                    }
                });
                loader.getUserInfoRequest();
            }
        }

    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
