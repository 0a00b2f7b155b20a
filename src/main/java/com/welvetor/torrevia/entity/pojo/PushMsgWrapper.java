/*
 * Wraps the list of PushMsg entries under the pushs key. The getter returns the stored reference,
 * or null if it was never set.
 */
package com.welvetor.torrevia.entity.pojo;

import com.welvetor.torrevia.entity.BaseData;

import java.util.List;

public class PushMsgWrapper extends BaseData {

    private List<PushMsg> pushs;

    public List<PushMsg> getPushs() {
        return pushs;
    }

    public void setPushs(List<PushMsg> pushs) {
        this.pushs = pushs;
    }
}
