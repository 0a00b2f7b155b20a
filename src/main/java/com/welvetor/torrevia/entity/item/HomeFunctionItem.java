/*
 * Data holder for one home-page function entry: display texts, icon and image links, corner-badge
 * settings, a local resource id and several link fields. Most accessors store and return fields as
 * they are. getAct_url is the exception: it reads SharedPreferences through SpUtils and the
 * application context to choose between act_url and opt_url. When opt_url is non-empty it relies
 * on Application.getInstance().getApplication() being available. toString reports the raw act_url
 * field and does not touch preferences.
 */
package com.welvetor.torrevia.entity.item;

import android.text.TextUtils;

import com.torrevia.core.utils.SpUtils;
import com.welvetor.torrevia.entity.BaseData;
import com.welvetor.torrevia.system.Application;

/**
 * 单个item
 */
public class HomeFunctionItem extends BaseData {

    private String type;//类型
    private String title;//标题描述
    private String amount;
    private String pic_url;//ICON地址
    private String act_url;//URL
    private String txt;//展示文字
    private String memo;
    private String front_color;
    private String prd_id;

    /**
     * resId is a primitive int, so it reads 0 until setResId is called.
     */
    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    private int resId;

    /**
     * Returns the url field, which is separate from act_url and opt_url and plays no part in
     * getAct_url.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDescSold() {
        return descSold;
    }

    public void setDescSold(String descSold) {
        this.descSold = descSold;
    }

    /**
     * Alternative link. getAct_url returns it instead of act_url only when it is non-empty and the
     * preference stored under its own text as key is true.
     */
    private String opt_url;
    private String text;
    private String name;//产品名称
    private String desc;
    private String highlight_txt;//高亮文案
    private String colour;//颜色
    private String detail;//详情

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

    /**
     * The corner fields are three independent strings; no accessor checks that style and value are
     * set together.
     */
    private String corner_id;
    private String corner_style;
    private String corner_value;
    private String header;


    private String url; //url
    private String image;//图片 url
    private String descSold;



    public String getMore() {
        return more;
    }

    public void setMore(String more) {
        this.more = more;
    }

    private String more;

    private String badgeText;

    public String getBadgeText() {
        return badgeText;
    }

    public void setBadgeText(String badgeText) {
        this.badgeText = badgeText;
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
     * Starts from act_url and switches to opt_url only if opt_url is non-empty and the boolean
     * preference keyed by opt_url reads true. Example: opt_url "a" with that preference true
     * returns "a". If the preference is false, or opt_url is null or empty, act_url is returned,
     * which may itself be null.
     */
    public String getAct_url() {
        String ret = act_url;
        // isEmpty runs first, so a null or empty opt_url never reaches the preference lookup and
        // never touches the application context.
        if (!TextUtils.isEmpty(opt_url) && SpUtils.getBoolean(Application.getInstance().getApplication(), opt_url)) {
            // Writes true under the same key before returning opt_url. This happens on every such
            // call, so the getter has a side effect on storage.
            SpUtils.putBoolean(Application.getInstance().getApplication(), opt_url, true);
            ret = opt_url;
        }
        return ret;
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

    @Override
    public String toString() {
        // Uses the act_url field directly rather than getAct_url, so logging never reads or writes
        // preferences. opt_url, text, url, image and the badge fields are not printed.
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
