/*
 * Collects six string values for a push-related report on top of ReqObj. Each field has its own
 * getter and setter, and no method reads or writes more than one field.
 */
package com.welvetor.torrevia.entity.req;

import com.welvetor.torrevia.entity.pojo.ReqObj;

public class ReportPushActionReq extends ReqObj {

    /**
     * All six fields default to null, and the setters store whatever is passed, including empty
     * strings.
     */
    private String push_id;

    private String push_channel;

    private String push_task_id;

    private String event_type;

    /**
     * The register id and platform are independent of the push fields; nothing here links them or
     * requires any of them to be set together.
     */
    private String register_id;

    private String platform;

    public String getRegister_id() {
        return register_id;
    }

    public void setRegister_id(String register_id) {
        this.register_id = register_id;
    }

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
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

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

}
