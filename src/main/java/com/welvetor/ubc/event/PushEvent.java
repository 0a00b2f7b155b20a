/*
 * Holds one push-channel status report as a mutable bean, filled through setters and read through
 * getters with no logic between them. Beside the device register_id, cust_id, startup and event
 * times, event_desc and net_type, it repeats the same three fields for each of jpush, umeng and
 * xiaomi: a stop flag, a connection flag and a pid string. Boolean flags read false until set, and
 * every String field reads null until set.
 */
package com.welvetor.ubc.event;

import android.support.annotation.NonNull;

public class PushEvent extends Event {

    //推送相关字段
    private String register_id;

    public String getRegister_id() {
        return register_id;
    }

    public void setRegister_id(String register_id) {
        this.register_id = register_id;
    }

    private String cust_id;

    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    private String startup_time;

    public String getStartup_time() {
        return startup_time;
    }

    public void setStartup_time(String startup_time) {
        this.startup_time = startup_time;
    }

    private String event_time;

    public String getEvent_time() {
        return event_time;
    }

    public void setEvent_time(String event_time) {
        this.event_time = event_time;
    }

    private String event_desc;

    public String getEvent_desc() {
        return event_desc;
    }

    public void setEvent_desc(String event_desc) {
        this.event_desc = event_desc;
    }

    private String net_type;

    public String getNet_type() {
        return net_type;
    }

    public void setNet_type(String net_type) {
        this.net_type = net_type;
    }

    private boolean jpush_is_stop; //极光推送的服务是否被强行杀死
    public boolean isJpush_is_stop() {
        return jpush_is_stop;
    }
    public void setJpush_is_stop(boolean jpush_is_stop) {
        this.jpush_is_stop = jpush_is_stop;
    }

    private boolean jpush_connection_status; //极光推送的服务是否连接
    public boolean isJpush_connection_status() {
        return jpush_connection_status;
    }
    public void setJpush_connection_status(boolean jpush_connection_status) {
        this.jpush_connection_status = jpush_connection_status;
    }

    /**
     * Stored as a String, so it stays null when never set, unlike the two boolean flags above it.
     */
    private String jpush_pid;

    public String getJpush_pid() {
        return jpush_pid;
    }
    public void setJpush_pid(String jpush_pid) {
        this.jpush_pid = jpush_pid;
    }

    /**
     * Same kind of stop flag as jpush_is_stop, kept separately for umeng; the three channels share
     * no fields.
     */
    private boolean umeng_is_stop;
    public boolean isUmeng_is_stop() {
        return umeng_is_stop;
    }
    public void setUmeng_is_stop(boolean umeng_is_stop) {
        this.umeng_is_stop = umeng_is_stop;
    }

    private boolean umeng_connection_status;
    public boolean isUmeng_connection_status() {
        return umeng_connection_status;
    }
    public void setUmeng_connection_status(boolean umeng_connection_status) {
        this.umeng_connection_status = umeng_connection_status;
    }

    private String umeng_pid;

    public String getUmeng_pid() {
        return umeng_pid;
    }
    public void setUmeng_pid(String umeng_pid) {
        this.umeng_pid = umeng_pid;
    }

    /**
     * The xiaomi triple mirrors the jpush and umeng ones field for field, so another channel would
     * add the same three fields with their accessor pairs.
     */
    private boolean xiaomi_is_stop;
    public boolean isXiaomi_is_stop() {
        return xiaomi_is_stop;
    }
    public void setXiaomi_is_stop(boolean xiaomi_is_stop) {
        this.xiaomi_is_stop = xiaomi_is_stop;
    }

    private boolean xiaomi_connection_status;
    public boolean isXiaomi_connection_status() {
        return xiaomi_connection_status;
    }
    public void setXiaomi_connection_status(boolean xiaomi_connection_status) {
        this.xiaomi_connection_status = xiaomi_connection_status;
    }

    private String xiaomi_pid;

    public String getXiaomi_pid() {
        return xiaomi_pid;
    }
    public void setXiaomi_pid(String xiaomi_pid) {
        this.xiaomi_pid = xiaomi_pid;
    }

    /**
     * Returns 0 for every argument, so a sort sees every pair of push events as equal, and a
     * stable sort keeps their existing order.
     */
    @Override
    public int compareTo(@NonNull Event o) {
        return 0;
    }
}
