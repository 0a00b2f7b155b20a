/*
 * Takes a snapshot of session and device values when constructed: customer id, device id, push id,
 * maker, app and OS version, an FMAgent event value and the channel id. The push fields start null
 * and are filled only through their setters. getString returns the object as Gson JSON, while
 * toString passes that JSON through StringUtil.encodeBase64String, so the method a caller picks
 * decides the wire form.
 */
package com.welvetor.torrevia.entity.pojo;

import cn.tongdun.android.shell.FMAgent;

import com.google.gson.Gson;
import com.torrevia.core.utils.MobileUtil;
import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.system.Application;

import java.io.Serializable;
import java.util.UUID;

public class ReqDataObj implements Serializable {
    private String cust_id;
    private String devid;
    private String jpushid;
    private String device;
    private String platform;
    private String ver;
    private String osver;
    private String blackbox;
    private String cid;
    private String j_msgid;
    private String push_id;
    private String push_task_id;
    private String push_channel;

    public ReqDataObj() {
        // The cast assumes the session stores "userid" as a String; any other type throws
        // ClassCastException here.
        cust_id = (String) SessionData.get().getVal("userid");
        try {
            devid = MobileUtil.getImei(Application
                    .getInstance().getApplication())
                    + "_"
                    + MobileUtil.getImsi(Application
                    .getInstance().getApplication());
        } catch (Exception e) {
            // If either lookup throws, a random id is used instead. The 36-character UUID text
            // minus its four dashes leaves 32 hex characters.
            devid = UUID.randomUUID().toString().replaceAll("-", "");
            e.printStackTrace();
        }
        jpushid = Application.getInstance()
                .getJPushId();
        device = MobileUtil.getManufacturer();
        platform = "android";
        ver = MobileUtil.getVersionName(Application
                .getInstance().getApplication());
        // Concatenating with an empty string turns the SDK number into text.
        osver = MobileUtil.getSystemSdk() + "";
        try {
            blackbox = FMAgent.onEvent(Application
                    .getInstance().getApplication());
        } catch (Exception e) {
            // A failure leaves an empty string rather than null. Gson drops null fields by
            // default, so this keeps the key in the output.
            blackbox = "";
        }
        cid = Application.getInstance()
                .getChannelId();
    }

    public String getJ_msgid() {
        return j_msgid;
    }

    public void setJ_msgid(String j_msgid) {
        this.j_msgid = j_msgid;
    }

    public String getPush_id() {
        return push_id;
    }

    public void setPush_id(String push_id) {
        this.push_id = push_id;
    }

    public String getPush_task_id() {
        return push_task_id;
    }

    public void setPush_task_id(String push_task_id) {
        this.push_task_id = push_task_id;
    }

    public String getPush_channel() {
        return push_channel;
    }

    public void setPush_channel(String push_channel) {
        this.push_channel = push_channel;
    }

    public String getString() {
        Gson gson = new Gson();
        String string = gson.toJson(this);
        return string;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        String string = gson.toJson(this);
        // getBytes uses the platform default charset.
        byte[] b = string.getBytes();
        string = StringUtil.encodeBase64String(b);
        return string;
    }
}
