/*
 * Describes one selectable query option: a display text, a parameter value, the field it filters
 * on and an optional action. toString gives the display text, and equals treats items with the
 * same field, value and matching action as the same option.
 */
package com.welvetor.torrevia.entity.pojo;

import android.text.TextUtils;

import com.welvetor.torrevia.entity.BaseData;

public class QueryConditionItem extends BaseData {

    /**
     * 显示名称．
     */
    private String txt;
    /**
     * 参数．
     */
    private String val;

    /**
     * 查询字段．
     */
    private String field;

    private String action;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public String toString() {
        return txt;
    }

    /**
     * A null action and an empty action count as equal here, which TextUtils.equals alone would
     * not allow. For example, (city, 1, null) equals (city, 1, ""), but actions "a" and "b" do not
     * match. If this item's field or val is empty, the inherited equals decides instead.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof QueryConditionItem) {
            QueryConditionItem item = (QueryConditionItem) o;
            if(TextUtils.isEmpty(field) || TextUtils.isEmpty(val)){
                return super.equals(o);
            }

            if (field.equals(item.getField())
                    && val.equals(item.getVal())) {
                if(TextUtils.isEmpty(action) && TextUtils.isEmpty(item.getAction())){
                    return true;
                }
                return TextUtils.equals(action, item.getAction());
            }
        }
        return super.equals(o);
    }
}
