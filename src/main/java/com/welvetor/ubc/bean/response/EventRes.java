/*
 * Response data with one int, reported_count, which reads 0 when unset; note it is spelled
 * differently from reported_cnt in PushEventRes.
 */
package com.welvetor.ubc.bean.response;

import com.welvetor.torrevia.entity.BaseData;

public class EventRes extends BaseData {
    private int reported_count;

    public int getReported_count() {
        return reported_count;
    }

    public void setReported_count(int reported_count) {
        this.reported_count = reported_count;
    }
}
