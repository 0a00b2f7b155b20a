/*
 * Groups one product instance's identifier, name and buy time with its list of PrdInstLog entries.
 * The getters return fields as stored, so getLogs() hands back the same list, or null if setLogs
 * was never called.
 */
package com.welvetor.torrevia.entity.pojo;

import com.welvetor.torrevia.entity.BaseData;

import java.util.List;

public class PrdInstBill extends BaseData {

    private String prd_inst_id;
    private String prd_inst_name;
    private String buy_time;
    private List<PrdInstLog> logs;

    public String getPrd_inst_id() {
        return prd_inst_id;
    }

    public void setPrd_inst_id(String prd_inst_id) {
        this.prd_inst_id = prd_inst_id;
    }

    public String getPrd_inst_name() {
        return prd_inst_name;
    }

    public void setPrd_inst_name(String prd_inst_name) {
        this.prd_inst_name = prd_inst_name;
    }

    public String getBuy_time() {
        return buy_time;
    }

    public void setBuy_time(String buy_time) {
        this.buy_time = buy_time;
    }

    public List<PrdInstLog> getLogs() {
        return logs;
    }

    public void setLogs(List<PrdInstLog> logs) {
        this.logs = logs;
    }
}
