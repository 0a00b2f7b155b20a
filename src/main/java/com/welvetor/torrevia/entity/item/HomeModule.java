/*
 * Holds one home-screen module parsed from JSON: text fields, lists of HomeFunctionItem in desc,
 * prds and items, and pairs of links. getAct_url and getDetail_url choose between a base link and
 * an alternative link. They do this by reading a saved boolean flag whose key is the alternative
 * link itself, so their result depends on device storage as well as on the parsed data. desc and
 * items go through DescDeserialize, which turns a mis-shaped list into an empty one instead of
 * failing the whole object.
 */
package com.welvetor.torrevia.entity.item;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;
import com.torrevia.core.utils.SpUtils;
import com.welvetor.torrevia.entity.BaseData;
import com.welvetor.torrevia.system.Application;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页功能模块
 */
public class HomeModule extends BaseData {
    private String url;
    private String prd_type;
    private String title;
    private String more_txt;
    /**
     * Alternative to detail_url, and also the preference key that getDetail_url checks.
     */
    private String detail_opt_url;
    /**
     * Default link that getAct_url returns unless the flag stored under opt_url reads true.
     */
    private String act_url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPrd_type() {
        return prd_type;
    }

    public void setPrd_type(String prd_type) {
        this.prd_type = prd_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMore_txt() {
        return more_txt;
    }

    public void setMore_txt(String more_txt) {
        this.more_txt = more_txt;
    }

    public String getDetail_opt_url() {
        return detail_opt_url;
    }

    public void setDetail_opt_url(String detail_opt_url) {
        this.detail_opt_url = detail_opt_url;
    }

    public String getAct_url() {

        // Start with act_url; it comes back unchanged when opt_url is empty or its saved flag
        // isn't true.
        String url = act_url;
        // 已保存的开关打开时改用 opt_url
        if (!TextUtils.isEmpty(opt_url)) {
            // The flag is stored under the opt_url string itself, so a different opt_url from the
            // server reads a different flag.
            if (SpUtils.getBoolean(Application.getInstance().getApplication(), opt_url)) {
                // This write runs only when the flag already reads true, so calling this getter
                // never turns the flag on.
                SpUtils.putBoolean(Application.getInstance().getApplication(), opt_url, true);
                url = opt_url;
            }
        }
        return url;
    }

    public void setAct_url(String act_url) {
        this.act_url = act_url;
    }

    /**
     * If desc has the wrong shape, for example a string where an array is expected,
     * DescDeserialize turns it into an empty list instead of aborting the HomeModule parse.
     */
    @JsonAdapter(DescDeserialize.class)
    private List<HomeFunctionItem> desc;


    /**
     * Not wrapped by DescDeserialize, so a mis-shaped prds value isn't softened to an empty list
     * the way desc and items are.
     */
    private List<HomeFunctionItem> prds;
    private String detail;
    private String detail_url;
    /**
     * Alternative to act_url, and the preference key that getAct_url reads.
     */
    private String opt_url;

    public List<HomeFunctionItem> getDesc() {
        return desc;
    }

    public void setDesc(List<HomeFunctionItem> desc) {
        this.desc = desc;
    }

    public List<HomeFunctionItem> getPrds() {
        return prds;
    }

    public void setPrds(List<HomeFunctionItem> prds) {
        this.prds = prds;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDetail_url() {
        // Same switch as getAct_url, with detail_opt_url as both candidate link and flag key.
        // Example: detail_url A and detail_opt_url B with B's flag true gives B; otherwise the
        // result is A.
        String url = detail_url;
        // 已保存的开关打开时改用 detail_opt_url
        if (!TextUtils.isEmpty(detail_opt_url)) {
            if (SpUtils.getBoolean(Application.getInstance().getApplication(), detail_opt_url)) {
                SpUtils.putBoolean(Application.getInstance().getApplication(), detail_opt_url, true);
                url = detail_opt_url;
            }
        }
        return url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public String getOpt_url() {
        return opt_url;
    }

    public void setOpt_url(String opt_url) {
        this.opt_url = opt_url;
    }

    /**
     * 模块名称
     */
    private String name;
    /**
     * 图标
     */
    private String icon;
    /**
     * 提示 (描述)
     */
    private String desp;
    /**
     * 副标题
     */
    private String subDesp;
    /**
     * 跳转类型
     */
    private String type;
    /**
     * 点击跳转的功能
     */
    private String function;
    /**
     * 颜色
     */
    private String colour;
    /**
     * 图片
     */
    private String pic_url;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSubDesp() {
        return subDesp;
    }

    public void setSubDesp(String subDesp) {
        this.subDesp = subDesp;
    }

    public List<HomeFunctionItem> getItems() {
        return items;
    }

    public void setItems(List<HomeFunctionItem> items) {
        this.items = items;
    }


    /**
     * Also parsed by DescDeserialize, so a mis-shaped items value likewise ends up as an empty
     * list.
     */
    @JsonAdapter(DescDeserialize.class)
    private List<HomeFunctionItem> items;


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

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getDesp() {
        return desp;
    }

    public void setDesp(String desp) {
        this.desp = desp;
    }

    public String getColour() {
        return colour;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    @Override
    public String toString() {
        // Prints only part of the state: url, detail, detail_url, opt_url and detail_opt_url are
        // left out, so a logged module doesn't show which link the URL getters would return.
        return "HomeModule{" +
                "prd_type='" + prd_type + '\'' +
                ", title='" + title + '\'' +
                ", more_txt='" + more_txt + '\'' +
                ", act_url='" + act_url + '\'' +
                ", pic_url='" + pic_url + '\'' +
                ", desc=" + desc +
                ", prds=" + prds +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", desp='" + desp + '\'' +
                ", subDesp='" + subDesp + '\'' +
                ", type='" + type + '\'' +
                ", function='" + function + '\'' +
                ", colour='" + colour + '\'' +
                ", items=" + items +
                '}';
    }

    @NBSInstrumented
    public class DescDeserialize implements JsonDeserializer<List> {

        @Override
        public List deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            List list = null;
            try {
                // A fresh Gson is used instead of context, so adapters registered on the caller's
                // Gson don't apply to the HomeFunctionItem elements.
                Gson gson = new Gson();
                // Serializes the element back to text and parses that text again as a list of
                // HomeFunctionItem.
                list = (List) NBSGsonInstrumentation.fromJson(gson, json.toString(), new TypeToken<List<HomeFunctionItem>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                // Only JsonSyntaxException is caught; callers then get an empty mutable list
                // instead of null, while any other exception still propagates.
                list = new ArrayList();
            }

            return list;
        }
    }
}
