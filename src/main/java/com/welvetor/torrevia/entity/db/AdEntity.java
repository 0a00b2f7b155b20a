/*
 * Plain data record for one pop-up ad configuration, changed only through paired getters and
 * setters that do no checks or conversions. The nine-argument constructor fills id through
 * lastShowTime. Both constructors leave name, the effective and expire times and the version
 * bounds null. Every value except id and lastShowTime is kept as a string, so priority and the
 * times compare as text unless a caller parses them.
 */
package com.welvetor.torrevia.entity.db;

/**
 * 广告弹窗(实体)
 */

public class AdEntity {
    private Long id;
    private String config_id;
    private String pop_style;
    private String pop_param_n;
    private String pos;
    private String pic_link;
    private String jump_link;
    private String priority;
    /**
     * Primitive long, so it reads 0 until set; unlike id it can never be null.
     */
    private long lastShowTime;
    private String name;
    private String effective_time;
    private String expire_time;
    private String max_version;
    private String min_version;

    /**
     * Arguments map one-to-one onto fields in declaration order.
     */
    public AdEntity(Long id, String config_id, String pop_style, String pop_param_n, String pos, String pic_link, String jump_link, String priority, long lastShowTime) {
        this.id = id;
        this.config_id = config_id;
        this.pop_style = pop_style;
        this.pop_param_n = pop_param_n;
        this.pos = pos;
        this.pic_link = pic_link;
        this.jump_link = jump_link;
        this.priority = priority;
        this.lastShowTime = lastShowTime;
    }

    /**
     * Leaves every reference field null and lastShowTime at 0, for filling through the setters.
     */
    public AdEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getConfig_id() {
        return config_id;
    }

    public void setConfig_id(String config_id) {
        this.config_id = config_id;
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

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getPic_link() {
        return pic_link;
    }

    public void setPic_link(String pic_link) {
        this.pic_link = pic_link;
    }

    public String getJump_link() {
        return jump_link;
    }

    public void setJump_link(String jump_link) {
        this.jump_link = jump_link;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }
}
