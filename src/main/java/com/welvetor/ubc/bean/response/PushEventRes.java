/*
 * Response data with one int, reported_cnt, which is public and so readable directly as well as
 * through its getter.
 */
package com.welvetor.ubc.bean.response;

import com.welvetor.torrevia.entity.BaseData;

/**
 * 邑宝推送返回数据
 */

public class PushEventRes extends BaseData {

    public int reported_cnt;

    public int getReported_cnt() {
        return reported_cnt;
    }

    public void setReported_cnt(int reported_cnt) {
        this.reported_cnt = reported_cnt;
    }
}
