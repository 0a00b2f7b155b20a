/*
 * Holds one module's strings and three lists of HomeFunctionItem, with Gson told how to read the
 * desc list. getAct_url and getDetail_url each choose between a default link and an alternative
 * one. They consult the shared "sp_config" preferences through SpConfig, with the alternative
 * link's text as the key, the same rule HomeFunctionItem uses. The nested DescDeserialize is
 * attached to desc through @JsonAdapter. When parsing desc throws JsonSyntaxException, it returns
 * an empty list instead. All other members are plain accessors with no checks.
 */
package com.welvetor.torrevia.ui.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;
import com.welvetor.torrevia.entity.BaseData;
import com.welvetor.torrevia.shareprefrence.SpConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HomeModule extends BaseData {
    private String prd_type;
    private String title;
    private String more_txt;
    private String act_url;
    //点击切换H5 URL
    private String opt_url;
    private String detail_url;
    private String detail_opt_url;
    private String pic_url;
    /**
     * Gson uses DescDeserialize for this field only; prds and items get default list handling.
     */
    @JsonAdapter(DescDeserialize.class)
    private List<HomeFunctionItem> desc;
    private List<HomeFunctionItem> prds;

    private String name;
    private String icon;
    private String desp;
    private String subDesp;
    private String type;
    private String function;
    private String colour;
    private String detail;
    private List<HomeFunctionItem> items;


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

    /**
     * Returns opt_url unless it is empty or the preference named by it holds false. Because
     * SpConfig.getBoolean defaults to true, an opt_url not seen before wins and is written back as
     * true; otherwise act_url is returned unchanged.
     */
    public String getAct_url() {
        String url = act_url;
        if(!TextUtils.isEmpty(opt_url) && SpConfig.getBoolean(opt_url)){
            SpConfig.putBoolean(opt_url, true);
            url = opt_url;
        }
        return url;
    }

    public void setAct_url(String act_url) {
        this.act_url = act_url;
    }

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

    /**
     * Same rule as getAct_url, with detail_opt_url as both the alternative link and the preference
     * key. For example, detail_url "x" with detail_opt_url "" returns "x" without touching
     * preferences.
     */
    public String getDetail_url() {
        String url = detail_url;
        if(!TextUtils.isEmpty(detail_opt_url) && SpConfig.getBoolean(detail_opt_url)){
            SpConfig.putBoolean(detail_opt_url, true);
            url = detail_opt_url;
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

    /**
     * Uses the act_url field directly, so printing does not read or write preferences. opt_url,
     * detail_url, detail_opt_url and detail are left out, and the lists print through
     * HomeFunctionItem.toString.
     */
    @Override
    public String toString() {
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

    /**
     * Declared as a raw JsonDeserializer<List>, so the element type of the result comes only from
     * the TypeToken below.
     */
    public class DescDeserialize implements JsonDeserializer<List> {
        @Override
        public List deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            List<HomeFunctionItem> items;
            try {
                // A fresh Gson is built on each call instead of using the context, so adapters
                // registered on the calling Gson are not applied to the items.
                Gson gson =new Gson();
                // The element is turned back into JSON text and then parsed again into the list
                // type captured by the TypeToken.
                String desc = json.toString();
                Type type = new TypeToken<List<HomeFunctionItem>>(){}.getType();
                items = gson.fromJson(desc, type);
            } catch (JsonSyntaxException e) {
                // A JsonSyntaxException, such as desc arriving as a JSON object or string rather
                // than an array, is logged and replaced with an empty list, so the rest of the
                // module still parses; other exceptions propagate.
                e.printStackTrace();
                items = new ArrayList<HomeFunctionItem>();
            }
            return items;
        }
    }
}
