/*
 * A serializable holder with only getters and setters: the fields of ReactUpdateVersion without r
 * and udate, so it carries no revert or start-day rule.
 */
package com.welvetor.torrevia.rn.model;

import java.io.Serializable;
import java.util.Map;

/**
 * The update file that the server publishes (android_info): the bundle version v, the app
 * version m it was made for, the folder url of its patches and the md5 of each patch
 * ("{from}_{to}") and of the resulting bundle ("bundle"). Field names are the JSON keys.
 */
public class ReactUpdateInfo implements Serializable {
    /**
     * Strings, as in ReactUpdateVersion, unlike the int fields of VersionInfo.
     */
    private String v;
    private String m;
    private String url;
    private Map<String, String> md5;

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getMd5() {
        return md5;
    }

    public void setMd5(Map<String, String> md5) {
        this.md5 = md5;
    }
}
