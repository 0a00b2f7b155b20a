/*
 * Holds one channel entry made of id, name, type and url strings, serializable with a fixed
 * serialVersionUID so stored instances stay readable while the field layout is compatible. The
 * setters store values as given. Every getter passes its field through StringUtil.getNonNullString
 * instead of returning it directly, so a field that was never set is also read through that
 * helper.
 */
package com.welvetor.torrevia.entity.pojo;

import com.welvetor.torrevia.utils.StringUtil;

import java.io.Serializable;

public class DynamicChannel implements Serializable {

    private static final long serialVersionUID = 4604575705565445390L;
    private String chlid;
    private String chlname;
    private String type;
    private String url;

    public String getChlid() {
        return StringUtil.getNonNullString(chlid);
    }

    public void setChlid(String chlid) {
        this.chlid = chlid;
    }

    public String getChlname() {
        return StringUtil.getNonNullString(chlname);
    }

    public void setChlname(String chlname) {
        this.chlname = chlname;
    }

    public String getType() {
        return StringUtil.getNonNullString(type);
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return StringUtil.getNonNullString(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
