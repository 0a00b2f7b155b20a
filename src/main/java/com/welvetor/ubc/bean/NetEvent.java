/*
 * Persists one network status sample as an ORMLite table row: when the app started and when the
 * sample was taken, which network kind was in use, and, for each of three push services, whether
 * it was stopped, whether it was connected and its process id. The instance is a plain bean filled
 * through setters. getOp_time exposes event_time as the time stamp required by the Event
 * interface, so Event-typed code reads the sample time from it.
 */
package com.welvetor.ubc.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.welvetor.ubc.Event;

import java.io.Serializable;

/**
 * 数据流量统计
 *
 */

@DatabaseTable
public class NetEvent implements Event, Serializable {

    /**
     * ORMLite assigns the id on insert; an unsaved instance holds 0 until then.
     */
    @DatabaseField(generatedId = true)
    private long id; // id
    @DatabaseField
    private String register_id; // 用户id
    @DatabaseField
    private String cust_id;// 终端侧id
    /**
     * Times are kept as strings, so any ordering or range check on them depends on the text format
     * the caller writes.
     */
    @DatabaseField
    private String startup_time;// 启动时间
    @DatabaseField
    private String event_time; // 发生时间
    @DatabaseField
    private String event_desc; // 事件描述
    /**
     * The type does not check this value; NetDataType defines the codes 0 and 1 for wifi and
     * mobile.
     */
    @DatabaseField
    private String net_type; // 网络类型 wifi/3G
    /**
     * Each of the three service groups follows one pattern: a stop flag, a connection flag and a
     * process id kept as text; boolean columns stay false when never set.
     */
    @DatabaseField
    private boolean jpush_is_stop; // JPush服务是否被强制杀.
    @DatabaseField
    private boolean jpush_connection_status; // JPush连接状态.
    @DatabaseField
    private String jpush_pid; // JPush服务的进程id.
    @DatabaseField
    private boolean umeng_is_stop; // 友盟推送服务是否被强制杀.
    @DatabaseField
    private boolean umeng_connection_status; // 友盟推送连接状态.
    @DatabaseField
    private String umeng_pid; // 友盟推送服务的进程id.
    @DatabaseField
    private boolean xiaomi_is_stop; // 小米推送服务是否被强制杀.
    @DatabaseField
    private boolean xiaomi_connection_status; // 小米推送连接状态.
    @DatabaseField
    private String xiaomi_pid; // 小米推送服务的进程id.

    public String getRegister_id() {
        return register_id;
    }

    public void setRegister_id(String register_id) {
        this.register_id = register_id;
    }

    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public String getStartup_time() {
        return startup_time;
    }

    public void setStartup_time(String startup_time) {
        this.startup_time = startup_time;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getEvent_time() {
        return event_time;
    }

    public void setEvent_time(String event_time) {
        this.event_time = event_time;
    }

    public String getEvent_desc() {
        return event_desc;
    }

    public void setEvent_desc(String event_desc) {
        this.event_desc = event_desc;
    }

    public String getNet_type() {
        return net_type;
    }

    public void setNet_type(String net_type) {
        this.net_type = net_type;
    }

    public boolean getJpush_is_stop() {
        return jpush_is_stop;
    }

    public void setJpush_is_stop(boolean jpush_is_stop) {
        this.jpush_is_stop = jpush_is_stop;
    }

    public boolean getJpush_connection_status() {
        return jpush_connection_status;
    }

    public void setJpush_connection_status(boolean jpush_connection_status) {
        this.jpush_connection_status = jpush_connection_status;
    }

    public String getJpush_pid() {
        return jpush_pid;
    }

    public void setJpush_pid(String jpush_pid) {
        this.jpush_pid = jpush_pid;
    }

    public boolean getUmeng_is_stop() {
        return umeng_is_stop;
    }

    public void setUmeng_is_stop(boolean umeng_is_stop) {
        this.umeng_is_stop = umeng_is_stop;
    }

    public boolean getUmeng_connection_status() {
        return umeng_connection_status;
    }

    public void setUmeng_connection_status(boolean umeng_connection_status) {
        this.umeng_connection_status = umeng_connection_status;
    }

    public String getUmeng_pid() {
        return umeng_pid;
    }

    public void setUmeng_pid(String umeng_pid) {
        this.umeng_pid = umeng_pid;
    }

    public boolean getXiaomi_is_stop() {
        return xiaomi_is_stop;
    }

    public void setXiaomi_is_stop(boolean xiaomi_is_stop) {
        this.xiaomi_is_stop = xiaomi_is_stop;
    }

    public boolean getXiaomi_connection_status() {
        return xiaomi_connection_status;
    }

    public void setXiaomi_connection_status(boolean xiaomi_connection_status) {
        this.xiaomi_connection_status = xiaomi_connection_status;
    }

    public String getXiaomi_pid() {
        return xiaomi_pid;
    }

    public void setXiaomi_pid(String xiaomi_pid) {
        this.xiaomi_pid = xiaomi_pid;
    }

    /**
     * Returns event_time rather than a separate field, so setting event_time also changes what
     * Event callers see as the operation time.
     */
    @Override
    public String getOp_time() {
        return event_time;
    }
}
