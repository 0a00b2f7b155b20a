/*
 * Holds new-version information (version, message and download url) as three Strings. The getters
 * pass each field through StringUtil.getNonNullString rather than returning it directly.
 */
package com.welvetor.torrevia.entity.pojo;

import com.welvetor.torrevia.utils.StringUtil;

import java.io.Serializable;

/**
 * 新版本信息
 *
 */
public class NewsVersion  implements Serializable{

	private static final long serialVersionUID = -3284251733844041391L;

	private String version;// 新版本号

    private String message;// 新版本信息

    private String url;// 下载地址
    
    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return StringUtil.getNonNullString(version);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return StringUtil.getNonNullString(message);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        
        return StringUtil.getNonNullString(url);
    }

    @Override
    public String toString() {
        // Reads the raw fields, not the getters, and puts no separators between pairs. For
        // example, version "2.0", message "m" and url "u" give
        // NewsVersion:version=2.0message=murl=u; a null field prints as null.
        return "NewsVersion:version=" + version + "message=" + message + "url="
                + url;
    }
}
