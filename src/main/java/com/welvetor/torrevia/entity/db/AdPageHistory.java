/*
 * Plain mutable record of a page's show count and the time of its last show for one user. It has a
 * constructor taking every field and a no-arg one for code that fills it through setters.
 */
package com.welvetor.torrevia.entity.db;

/**
 * 广告弹窗(页面展示历史): how many ad pop-ups a page showed to one user, and when the last one was.
 */

public class AdPageHistory {
    /**
     * Boxed, so unlike the other numeric fields it can be null.
     */
    private Long id;

    private String page;

    private int count;

    /**
     * Like count, it is 0 after the no-arg constructor until set.
     */
    private long lastTime;

    private String userId;

    public AdPageHistory(Long id, String page, int count, long lastTime, String userId) {
        this.id = id;
        this.page = page;
        this.count = count;
        this.lastTime = lastTime;
        this.userId = userId;
    }

    public AdPageHistory() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
