/*
 * Describes one image with text fields (description and several URLs), size fields, and a gif
 * flag, all held as strings for Java serialization. The setters store raw values and no getter
 * returns a raw field. Text fields go through StringUtil.getNonNullString, while width, height and
 * isGif go through StringUtil.getNonNullNumString, so number-like and text values are normalized
 * by different helpers.
 */
package com.welvetor.torrevia.entity.pojo;

import com.welvetor.torrevia.utils.StringUtil;

import java.io.Serializable;

public class Image implements Serializable {
    private static final long serialVersionUID = -9025148280070900295L;
    private String desc;
    private String url; // png/jpeg/bmp/jpg
    private String width; //图片宽度
    private String height; //图片高度
    private String compressUrl; //压缩图片路径
    private String origUrl; //原图(有可能为gif)
    private String gifUrl; //gif动图路径
    private String gifSize; //gif图大小(M为单位)
    private String isGif; //是否是gif 0:非gif图 1:gif图

    public String getDesc() {
        return StringUtil.getNonNullString(desc);
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return StringUtil.getNonNullString(url);
    }

    public String getGifUrl() {
        return StringUtil.getNonNullString(gifUrl);
    }

    public String getGifSize() {
        return StringUtil.getNonNullString(gifSize);
    }

    public void setGifSize(String gifSize) {
        this.gifSize = gifSize;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    /**
     * The flag is a string, "0" or "1" per the field comment, read through the numeric helper
     * rather than returned as a boolean, so callers compare strings.
     */
    public String getIsGif() {
        return StringUtil.getNonNullNumString(isGif);
    }

    public void setIsGif(String isGif) {
        this.isGif = isGif;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Width and height stay strings. A caller that parses them as numbers relies on
     * getNonNullNumString for the unset case rather than on any check in this class.
     */
    public String getWidth() {
        return StringUtil.getNonNullNumString(width);
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return StringUtil.getNonNullNumString(height);
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setCompressUrl(String compressUrl) {
        this.compressUrl = compressUrl;
    }

    public String getCompressUrl() {
        return StringUtil.getNonNullString(compressUrl);
    }

    public void setOrigUrl(String origUrl) {
        this.origUrl = origUrl;
    }

    public String getOrigUrl() {
        return StringUtil.getNonNullString(origUrl);
    }
}
