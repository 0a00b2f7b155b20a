/*
 * Holds one item's display and link data as strings in a BaseData, and almost every member is a
 * plain accessor with no checks. The exception is getAct_url, which chooses between two stored
 * links by consulting the shared "sp_config" preferences through SpConfig, using opt_url's own
 * text as the preference key. Reading the link can therefore write to preferences, so it needs the
 * application context and is not a pure getter. HomeModule applies the same rule to its own links.
 */
package com.welvetor.torrevia.ui.data;

import android.text.TextUtils;

import com.welvetor.torrevia.entity.BaseData;
import com.welvetor.torrevia.shareprefrence.SpConfig;

/**
 * home item
 */
public class HomeFunctionItem extends BaseData {

    private String type;

    private String title;

    private String amount;

    private String pic_url;

    /**
     * This is the fallback link: getAct_url returns it only when opt_url is empty or the
     * preference keyed by opt_url holds false.
     */
    private String act_url;

    //点击切换H5 URL
    private String opt_url;

    private String txt;

    private String memo;

    //我有存管户的颜色
    private String front_color;

    private String prd_id;

    private String name;

    private String desc;

    private String highlight_txt;

    private String colour;

    private String detail;

    //存管功能的角标id
    private String corner_id;
    //存管功能的角标style
    private String corner_style;
    //存管功能的value
    private String corner_value;

    //我有存管户点击前的文字
    private String text;

    private String header;

    public String getCorner_id() {
        return corner_id;
    }

    public void setCorner_id(String corner_id) {
        this.corner_id = corner_id;
    }

    public String getCorner_style() {
        return corner_style;
    }

    public void setCorner_style(String corner_style) {
        this.corner_style = corner_style;
    }

    public String getCorner_value() {
        return corner_value;
    }

    public void setCorner_value(String corner_value) {
        this.corner_value = corner_value;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    /**
     * Example: act_url "a" and opt_url "b". If no preference "b" exists, getBoolean defaults to
     * true, so true is stored under "b" and "b" is returned. Only if false is stored under "b"
     * does the call return "a". With opt_url null or empty, SpConfig is not touched and act_url is
     * returned as is, even if it is null.
     */
    public String getAct_url() {
        String url = act_url;
        if(!TextUtils.isEmpty(opt_url) && SpConfig.getBoolean(opt_url)){
            // Writes true explicitly, so after the first call the key exists in the file, holding
            // the same value the default gave.
            SpConfig.putBoolean(opt_url, true);
            url = opt_url;
        }
        return url;
    }

    public void setAct_url(String act_url) {
        this.act_url = act_url;
    }

    public String getOpt_url() {
        return opt_url;
    }

    public void setOpt_url(String opt_url) {
        this.opt_url = opt_url;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFront_color() {
        return front_color;
    }

    public void setFront_color(String front_color) {
        this.front_color = front_color;
    }

    public String getPrd_id() {
        return prd_id;
    }

    public void setPrd_id(String prd_id) {
        this.prd_id = prd_id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getHighlight_txt() {
        return highlight_txt;
    }

    public void setHighlight_txt(String highlight_txt) {
        this.highlight_txt = highlight_txt;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColour() {
        return colour;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    /**
     * Prints the raw act_url field, so printing never touches preferences. opt_url, text and
     * header are left out, so two items that differ only in those fields print the same.
     */
    @Override
    public String toString() {
        return "HomeFunctionItem{" +
                "type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", amount='" + amount + '\'' +
                ", pic_url='" + pic_url + '\'' +
                ", act_url='" + act_url + '\'' +
                ", txt='" + txt + '\'' +
                ", memo='" + memo + '\'' +
                ", front_color='" + front_color + '\'' +
                ", prd_id='" + prd_id + '\'' +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", highlight_txt='" + highlight_txt + '\'' +
                ", colour='" + colour + '\'' +
                ", detail='" + detail + '\'' +
                ", corner_id='" + corner_id + '\'' +
                ", corner_style='" + corner_style + '\'' +
                ", corner_value='" + corner_value + '\'' +
                '}';
    }
}
