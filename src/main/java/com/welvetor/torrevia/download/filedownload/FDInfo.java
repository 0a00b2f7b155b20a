/*
 * Serializable holder for the details needed to download, install and show an app, with each
 * getter passing its field through StringUtil.nonNull.
 */
package com.welvetor.torrevia.download.filedownload;

import com.welvetor.torrevia.utils.StringUtil;

import java.io.Serializable;

/***
 * APP下载所需信息(autoDownload+下载展示信息)
 * APP安装信息
 *
 */
public class FDInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored instances readable after compatible field changes.
     */
    private static final long serialVersionUID = -7544774079693796574L;

    // autoDownload
    private String id;
    private String url;
    private String md5;
    /**
     * In the string form FDUtil.isNetAllowed takes, "0" allows any network and "1" or "2" allow
     * WiFi only.
     */
    private String net;

    // install
    private String packageName;

    // show
    private String descText;
    private String btnText;

    /**
     * Setters store raw values, possibly null; nulls are normalized only when read.
     */
    public String getId() {
        return StringUtil.nonNull(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return StringUtil.nonNull(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return StringUtil.nonNull(md5);
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getNet() {
        return StringUtil.nonNull(net);
    }

    public void setNet(String net) {
        this.net = net;
    }

    public String getPackageName() {
        return StringUtil.nonNull(packageName);
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDescText() {
        return StringUtil.nonNull(descText);
    }

    public void setDescText(String descText) {
        this.descText = descText;
    }

    public String getBtnText() {
        return StringUtil.nonNull(btnText);
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }
}
