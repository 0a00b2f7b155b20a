/*
 * Records one user operation as an ORMLite row and as Gson output. Every field is a string in the
 * table; op_page and op_params hold raw JSON text. Their @JsonAdapter serializers parse that text
 * when the event is written with Gson, so the output nests a real array or object instead of a
 * quoted string. getOp_time fulfils the Event interface.
 */
package com.welvetor.ubc.bean;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.JsonAdapter;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.welvetor.ubc.Event;

import java.io.Serializable;
import java.lang.reflect.Type;

@DatabaseTable
public class UBCEvent implements Event, Serializable {
    /**
     * Generated by ORMLite on insert; 0 until the row is saved.
     */
    @DatabaseField(generatedId = true)
    private long id; // id
    @DatabaseField
    private String sid;// 会话SID
    @DatabaseField
    private String op_no;// 动作编号：应用自定义编号.
    @DatabaseField
    private String op_no_prev;// 前置页面动作编号
    @DatabaseField
    private String op_time;// 时间
    @JsonAdapter(PageSerializer.class)
    @DatabaseField
    private String op_page;// 页面 字符串数组
    @DatabaseField
    private String op_object; //统计对象.  app
    @JsonAdapter(ParamsSerializer.class)
    @DatabaseField
    private String op_params; //统计参数.  {}数据
    @DatabaseField
    private String op_result;// 结果
    /**
     * Matches the EventType codes 1 for error and 2 for trace; the type itself does not check the
     * value.
     */
    @DatabaseField
    private String op_type; //1错误2操作

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getOp_no() {
        return op_no;
    }

    public void setOp_no(String op_no) {
        this.op_no = op_no;
    }

    public String getOp_no_prev() {
        return op_no_prev;
    }

    public void setOp_no_prev(String op_no_prev) {
        this.op_no_prev = op_no_prev;
    }

    public String getOp_time() {
        return op_time;
    }

    public void setOp_time(String op_time) {
        this.op_time = op_time;
    }

    public String getOp_page() {
        return op_page;
    }

    public void setOp_page(String op_page) {
        this.op_page = op_page;
    }

    public String getOp_object() {
        return op_object;
    }

    public void setOp_object(String op_object) {
        this.op_object = op_object;
    }

    public String getOp_params() {
        return op_params;
    }

    public void setOp_params(String op_params) {
        this.op_params = op_params;
    }

    public String getOp_result() {
        return op_result;
    }

    public void setOp_result(String op_result) {
        this.op_result = op_result;
    }

    public String getOp_type() {
        return op_type;
    }

    public void setOp_type(String op_type) {
        this.op_type = op_type;
    }


    /**
     * Only the writing direction is customised; no deserializer is given. For op_page set to
     * ["home","list"] as text, it returns that JSON array, so the output holds the array itself;
     * text that is not a JSON array makes Gson throw an exception.
     */
    public class PageSerializer implements JsonSerializer<String> {
        @Override
        public JsonElement serialize(String json, Type type, JsonSerializationContext context) {
            return new Gson().fromJson(json, JsonArray.class);

        }
    }

    /**
     * Same pattern for op_params, parsing the text into a JsonObject, so {"id":"7"} stored as text
     * is emitted as that object. A new Gson instance is built on each call.
     */
    public class ParamsSerializer implements JsonSerializer<String> {
        @Override
        public JsonElement serialize(String json, Type type, JsonSerializationContext context) {
            return new Gson().fromJson(json, JsonObject.class);
        }
    }
}
