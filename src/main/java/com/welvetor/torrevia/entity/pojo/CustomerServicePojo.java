/*
 * BasePojo subclass holding a data cache id and a list of customer questions.
 */
package com.welvetor.torrevia.entity.pojo;

import java.util.List;

public class CustomerServicePojo extends BasePojo {
    /**
     * 数据缓存ID
     */
    private String picno;
    
    /**
     * 问题链表数据
     */
    private List<CustomerQuestion> total;
    
    
    public String getPicno() {
        return picno;
    }
    public void setPicno(String picno) {
        this.picno = picno;
    }
    
    
    /**
     * Gson maps the JSON key from the field name, so the list arrives under "total" even though
     * the accessors are named for a question list.
     */
    public List<CustomerQuestion> getQuestionList() {
        return total;
    }
    public void setQuestionList(List<CustomerQuestion> total) {
        this.total = total;
    }
}
