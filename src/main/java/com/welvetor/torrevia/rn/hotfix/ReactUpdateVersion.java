/*
 * A plain serializable holder with a getter and setter for each field and no logic of its own, so
 * its callers must check the versions, the date and the hashes.
 */
package com.welvetor.torrevia.rn.hotfix;

import java.io.Serializable;
import java.util.Map;

/**
 * One entry of the hot-fix list that the server publishes (android_update): the patch version
 * v, the lowest app version m it applies to, the version r to revert from ("0" for none), the
 * day udate from which it may be applied, the folder url of its patches and the md5 of each
 * patch ("{from}_{to}") and of the resulting bundle ("bundle"). Field names are the JSON keys.
 */
public class ReactUpdateVersion implements Serializable {
    /**
     * Versions are kept as strings, while VersionInfo holds int, so comparing the two needs a
     * conversion by the caller.
     */
    private String v;
    private String m;
    private String r;
    private String udate;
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

    public String getR() {
        return r;
    }

    public void setR(String r) {
        this.r = r;
    }

    public String getUdate() {
        return udate;
    }

    public void setUdate(String udate) {
        this.udate = udate;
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
