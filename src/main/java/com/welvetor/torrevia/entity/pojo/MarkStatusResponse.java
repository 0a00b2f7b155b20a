/*
 * Holds one apply_status string with a getter and a setter, and no other state.
 */
package com.welvetor.torrevia.entity.pojo;

public class MarkStatusResponse {
    /**
     * 审核状态。
     */
    private String apply_status;

    public String getApply_status() {
        return apply_status;
    }

    public void setApply_status(String apply_status) {
        this.apply_status = apply_status;
    }
}
