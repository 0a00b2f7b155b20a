/*
 * Carries one network event record: its time, a description and the network type. These are
 * followed by three groups of fields, each with a stop flag, a connection status flag and a pid.
 * The class extends BaseData, and a NetEvent DAO is registered in DaoMaster and DaoSession
 * alongside the other tables. All flags are Boolean objects rather than primitives, so each can be
 * null when not set.
 */
package com.welvetor.ubc.greendao;

import com.welvetor.torrevia.entity.BaseData;

public class NetEvent extends BaseData {

    private Long id;
    private String event_time;
    private String event_desc;
    private String net_type;
    private Boolean jpush_is_stop;
    private Boolean jpush_connection_status;

    private String jpush_pid;
    private Boolean umeng_is_stop;
    private Boolean umeng_connection_status;

    private String umeng_pid;
    private Boolean xiaomi_is_stop;
    private Boolean xiaomi_connection_status;

    private String xiaomi_pid;

    /**
     * Leaves every field null.
     */
    public NetEvent() {
    }

    /**
     * Sets only the id; every other field stays null.
     */
    public NetEvent(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow field order: id, time, description, network type, then the stop flag,
     * connection status and pid for each group in turn. Swapping two neighbouring Boolean or
     * String arguments still compiles, so the order must be kept.
     */
    public NetEvent(Long id, String event_time, String event_desc, String net_type, Boolean jpush_is_stop, Boolean jpush_connection_status, String jpush_pid, Boolean umeng_is_stop, Boolean umeng_connection_status, String umeng_pid, Boolean xiaomi_is_stop, Boolean xiaomi_connection_status, String xiaomi_pid) {
        this.id = id;
        this.event_time = event_time;
        this.event_desc = event_desc;
        this.net_type = net_type;
        this.jpush_is_stop = jpush_is_stop;
        this.jpush_connection_status = jpush_connection_status;
        this.jpush_pid = jpush_pid;
        this.umeng_is_stop = umeng_is_stop;
        this.umeng_connection_status = umeng_connection_status;
        this.umeng_pid = umeng_pid;
        this.xiaomi_is_stop = xiaomi_is_stop;
        this.xiaomi_connection_status = xiaomi_connection_status;
        this.xiaomi_pid = xiaomi_pid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Time, description, network type and pids are plain strings; no format is checked here.
     */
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

    /**
     * The flag getters return the boxed value, so assigning a null flag to a boolean throws
     * NullPointerException.
     */
    public Boolean getJpush_is_stop() {
        return jpush_is_stop;
    }

    public void setJpush_is_stop(Boolean jpush_is_stop) {
        this.jpush_is_stop = jpush_is_stop;
    }

    public Boolean getJpush_connection_status() {
        return jpush_connection_status;
    }

    public void setJpush_connection_status(Boolean jpush_connection_status) {
        this.jpush_connection_status = jpush_connection_status;
    }

    public String getJpush_pid() {
        return jpush_pid;
    }

    public void setJpush_pid(String jpush_pid) {
        this.jpush_pid = jpush_pid;
    }

    public Boolean getUmeng_is_stop() {
        return umeng_is_stop;
    }

    public void setUmeng_is_stop(Boolean umeng_is_stop) {
        this.umeng_is_stop = umeng_is_stop;
    }

    public Boolean getUmeng_connection_status() {
        return umeng_connection_status;
    }

    public void setUmeng_connection_status(Boolean umeng_connection_status) {
        this.umeng_connection_status = umeng_connection_status;
    }

    public String getUmeng_pid() {
        return umeng_pid;
    }

    public void setUmeng_pid(String umeng_pid) {
        this.umeng_pid = umeng_pid;
    }

    public Boolean getXiaomi_is_stop() {
        return xiaomi_is_stop;
    }

    public void setXiaomi_is_stop(Boolean xiaomi_is_stop) {
        this.xiaomi_is_stop = xiaomi_is_stop;
    }

    public Boolean getXiaomi_connection_status() {
        return xiaomi_connection_status;
    }

    public void setXiaomi_connection_status(Boolean xiaomi_connection_status) {
        this.xiaomi_connection_status = xiaomi_connection_status;
    }

    public String getXiaomi_pid() {
        return xiaomi_pid;
    }

    public void setXiaomi_pid(String xiaomi_pid) {
        this.xiaomi_pid = xiaomi_pid;
    }

}
