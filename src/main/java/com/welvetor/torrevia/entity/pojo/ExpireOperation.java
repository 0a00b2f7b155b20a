/*
 * Extends BaseData with a default description string and a list of ExpireOperationList entries.
 * Both are stored and returned as given, with no copying and no defaults for null.
 */
package com.welvetor.torrevia.entity.pojo;

import com.welvetor.torrevia.entity.BaseData;

import java.util.List;

public class ExpireOperation extends BaseData {
    private String def_ops_desc;
    private List<ExpireOperationList> expire_ops;

    public String getDef_ops_desc() {
        return def_ops_desc;
    }

    public void setDef_ops_desc(String def_ops_desc) {
        this.def_ops_desc = def_ops_desc;
    }


    public List<ExpireOperationList> getExpire_ops() {
        return expire_ops;
    }

    public void setExpire_ops(List<ExpireOperationList> expire_ops) {
        this.expire_ops = expire_ops;
    }
}
