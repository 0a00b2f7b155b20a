/*
 * Holds one editor record of id, nick, flag, headimg and title strings, serializable with a fixed
 * serialVersionUID. The setters store raw values. Each getter returns its field through
 * StringUtil.getNonNullString, so callers always see the helper's result rather than the raw
 * field, including for fields never set.
 */
package com.welvetor.torrevia.entity.pojo;

import com.welvetor.torrevia.utils.StringUtil;

import java.io.Serializable;

public class Editor implements Serializable {

    private static final long serialVersionUID = -6448317260310660640L;

    private String id;
    private String nick;
    private String flag;
    private String headimg;
    private String title; //用户头衔

    public String getId() {
        return StringUtil.getNonNullString(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNick() {
        return StringUtil.getNonNullString(nick);
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getFlag() {
        return StringUtil.getNonNullString(flag);
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getHeadimg() {
        return StringUtil.getNonNullString(headimg);
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getTitle() {
        return StringUtil.getNonNullString(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Static accessor for the fixed serialVersionUID. It reads no instance state, and its value
     * matters only for Java serialization compatibility.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
