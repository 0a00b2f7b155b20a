/*
 * Holds sixteen string values in four states: begin, update, succeed and fail. Each state has a
 * plain value, an Md5 partner, a Night value and a Night Md5 partner, and a start and end pair
 * sits beside them. Every getter passes its field through StringUtil before returning it. The
 * sixteen state values use getNonNullString, while start and end use getNonNullNumString. Setters
 * store values as given, with no checks. The object is Serializable and renders itself as JSON
 * through Gson in toString.
 */
package com.welvetor.torrevia.model.pojo;

import com.google.gson.Gson;
import com.welvetor.torrevia.utils.StringUtil;

import java.io.Serializable;

public class GifInfo implements Serializable {

    /**
     * The fixed id keeps serialized instances compatible across builds as long as the field set
     * stays compatible.
     */
    private static final long serialVersionUID = -30852648717623763L;

    /**
     * Each of the four state fields has an Md5 partner in the same group, and the Night group
     * below mirrors these eight names one for one.
     */
    private String begin;
    private String update;
    private String succeed;
    private String fail;
    private String beginMd5;
    private String updateMd5;
    private String succeedMd5;
    private String failMd5;

    private String beginNight;
    private String updateNight;
    private String succeedNight;
    private String failNight;
    private String beginNightMd5;
    private String updateNightMd5;
    private String succeedNightMd5;
    private String failNightMd5;

    /**
     * Unlike every other field here, start and end are read through getNonNullNumString rather
     * than getNonNullString, so they follow StringUtil's numeric variant.
     */
    private String start;
    private String end;

    public String getBegin() {
        return StringUtil.getNonNullString(begin);
    }

    public String getUpdate() {
        return StringUtil.getNonNullString(update);
    }

    public String getBeginMd5() {
        return StringUtil.getNonNullString(beginMd5);
    }

    public String getUpdateMd5() {
        return StringUtil.getNonNullString(updateMd5);
    }

    public String getBeginNight() {
        return StringUtil.getNonNullString(beginNight);
    }

    public String getUpdateNight() {
        return StringUtil.getNonNullString(updateNight);
    }

    public String getBeginNightMd5() {
        return StringUtil.getNonNullString(beginNightMd5);
    }

    public String getUpdateNightMd5() {
        return StringUtil.getNonNullString(updateNightMd5);
    }

    public String getSucceed() {
        return StringUtil.getNonNullString(succeed);
    }

    public String getSucceedMd5() {
        return StringUtil.getNonNullString(succeedMd5);
    }

    public String getSucceedNight() {
        return StringUtil.getNonNullString(succeedNight);
    }

    public String getSucceedNightMd5() {
        return StringUtil.getNonNullString(succeedNightMd5);
    }

    public String getFail() {
        return StringUtil.getNonNullString(fail);
    }

    public String getFailMd5() {
        return StringUtil.getNonNullString(failMd5);
    }

    public String getFailNight() {
        return StringUtil.getNonNullString(failNight);
    }

    public String getFailNightMd5() {
        return StringUtil.getNonNullString(failNightMd5);
    }

    public String getStart() {
        return StringUtil.getNonNullNumString(start);
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return StringUtil.getNonNullNumString(end);
    }

    public void setEnd(String end) {
        this.end = end;
    }

    /**
     * Static accessor for the serialization id; it returns the constant and touches no instance
     * state.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public void setSucceed(String succeed) {
        this.succeed = succeed;
    }

    public void setFail(String fail) {
        this.fail = fail;
    }

    public void setBeginMd5(String beginMd5) {
        this.beginMd5 = beginMd5;
    }

    public void setUpdateMd5(String updateMd5) {
        this.updateMd5 = updateMd5;
    }

    public void setSucceedMd5(String succeedMd5) {
        this.succeedMd5 = succeedMd5;
    }

    public void setFailMd5(String failMd5) {
        this.failMd5 = failMd5;
    }

    public void setBeginNight(String beginNight) {
        this.beginNight = beginNight;
    }

    public void setUpdateNight(String updateNight) {
        this.updateNight = updateNight;
    }

    public void setSucceedNight(String succeedNight) {
        this.succeedNight = succeedNight;
    }

    public void setFailNight(String failNight) {
        this.failNight = failNight;
    }

    public void setBeginNightMd5(String beginNightMd5) {
        this.beginNightMd5 = beginNightMd5;
    }

    public void setUpdateNightMd5(String updateNightMd5) {
        this.updateNightMd5 = updateNightMd5;
    }

    public void setSucceedNightMd5(String succeedNightMd5) {
        this.succeedNightMd5 = succeedNightMd5;
    }

    public void setFailNightMd5(String failNightMd5) {
        this.failNightMd5 = failNightMd5;
    }


    @Override
    public String toString() {
        // A new Gson instance is built on each call and serializes the stored fields, not the
        // getter results, so fields left null are omitted under Gson's default settings.
        return new Gson().toJson(this);
    }
}
