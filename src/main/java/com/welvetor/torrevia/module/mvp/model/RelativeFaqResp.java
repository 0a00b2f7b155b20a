/*
 * Holds one FAQ reference as three text values, a title, a faqid and a faqid_url, each null until
 * set. It is Serializable and has no other behaviour.
 */
package com.welvetor.torrevia.module.mvp.model;

import java.io.Serializable;

public class RelativeFaqResp implements Serializable {
    private String title;
    private String faqid;
    private String faqid_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFaqid() {
        return faqid;
    }

    public void setFaqid(String faqid) {
        this.faqid = faqid;
    }

    public String getFaqid_url() {
        return faqid_url;
    }

    public void setFaqid_url(String faqid_url) {
        this.faqid_url = faqid_url;
    }
}
