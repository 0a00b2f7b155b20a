/*
 * Mutable record of how an ad configuration has been shown to one user: the user and config_id,
 * when it was last shown and how many times. It also holds copies of the position, style,
 * parameter and priority strings that AdEntity carries too. Accessors only store and return
 * values; nothing here increments count or updates lastShowTime.
 */
package com.welvetor.torrevia.entity.db;

/**
 * 广告弹窗(展示历史)
 */

public class AdShowHistory {
    private Long id;

    private String userId;

    private String config_id;

    private long lastShowTime;
    /**
     * Primitive int, so a record built with the no-arg constructor starts at 0 shows.
     */
    private int count;
    private String pos;
    private String pop_style;
    private String pop_param_n;
    private String priority;

    /**
     * Takes all nine fields in declaration order; the long time and the int count sit between
     * string arguments, so two swapped strings would still compile.
     */
    public AdShowHistory(Long id, String userId, String config_id, long lastShowTime, int count, String pos, String pop_style, String pop_param_n,String priority) {
        this.id = id;
        this.userId = userId;
        this.config_id = config_id;
        this.lastShowTime = lastShowTime;
        this.count = count;
        this.pos = pos;
        this.pop_style = pop_style;
        this.pop_param_n = pop_param_n;
        this.priority = priority;
    }

    public AdShowHistory() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getConfig_id() {
        return config_id;
    }

    public void setConfig_id(String config_id) {
        this.config_id = config_id;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getPop_style() {
        return pop_style;
    }

    public void setPop_style(String pop_style) {
        this.pop_style = pop_style;
    }

    public String getPop_param_n() {
        return pop_param_n;
    }

    public void setPop_param_n(String pop_param_n) {
        this.pop_param_n = pop_param_n;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }
}
