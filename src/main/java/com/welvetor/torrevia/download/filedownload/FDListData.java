/*
 * Serializable list response holding a ret code, a version and an array of FDInfo entries.
 */
package com.welvetor.torrevia.download.filedownload;

import com.welvetor.torrevia.utils.StringUtil;

import java.io.Serializable;

public class FDListData implements Serializable {

    private static final long serialVersionUID = -5620395148352615794L;
    private String ret;
    private String version;
    private FDInfo[] appList;

    public String getRet() {
        return StringUtil.nonNull(ret);
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    /**
     * Returns the version reformatted by StringUtil.formatVersion, not the raw stored string.
     */
    public String getVersion() {
        return StringUtil.formatVersion(version);
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * A null list is replaced by an empty array and kept, so callers can iterate without a null
     * check.
     */
    public FDInfo[] getAppList() {
        if (appList == null) {
            appList = new FDInfo[0];
        }
        return appList;
    }

    public void setAppList(FDInfo[] appList) {
        this.appList = appList;
    }
}
