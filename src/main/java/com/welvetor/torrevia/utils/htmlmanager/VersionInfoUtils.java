/*
 * Tracks the installed and latest versions of one H5 package. The constructor reads the installed
 * version file and hands it to HtmlFileUtils. isUpdate compares a remote VersionInfo with it and
 * keeps the remote copy, which the zip URL and MD5 getters then read, so isUpdate must first be
 * called with a non-null value. wirteVersionInfo installs the downloaded version file after a
 * successful unpack.
 */
package com.welvetor.torrevia.utils.htmlmanager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.torrevia.core.utils.FileUtil;
import com.welvetor.torrevia.utils.StringUtil;

import java.io.File;

/**
 * 对于版本号的封装
 * 1.通过从服务接口获取的VersionInfo和下载文件的MD5值用作比较判定是否要更新
 * 2.对于写数据用于更新版本号，获取zip包的下载地址
 */
public class VersionInfoUtils {

    private VersionInfo localVersionInfo;
    private VersionInfo remoteVersionInfo;

    private HtmlFileUtils htmlFileUtils;

    public VersionInfoUtils(String uid) {
        htmlFileUtils = new HtmlFileUtils(uid);
        loadLocalVersionInfo();
    }

    /**
     * Leaves both the field and HtmlFileUtils untouched when the file is missing or empty, so the
     * entry page stays unknown.
     */
    private void loadLocalVersionInfo(){

        File file = htmlFileUtils.getVersionInfoFile();
        if (!file.exists()) {
            return;
        }

        String content = FileUtil.fileToString(file);

        if (TextUtils.isEmpty(content)) {
            return;
        }
        localVersionInfo = new Gson().fromJson(content, VersionInfo.class);

        htmlFileUtils.setVersionInfo(localVersionInfo);


    }

    public void wirteVersionInfo(){
        // The downloaded copy is deleted only after a successful copy; otherwise it is left in
        // place.
        if(com.torrevia.core.utils.FileUtil.copy(htmlFileUtils.getUpdateVersionInfoFile(),htmlFileUtils.getVersionInfoFile())){
            htmlFileUtils.getUpdateVersionInfoFile().delete();
        }
    }

    /**
     * Rereads the version file from disk, for example after wirteVersionInfo has installed a new
     * one.
     */
    public void updateVersionInfo() {
        loadLocalVersionInfo();
    }

    public boolean isUpdate(VersionInfo remoteVersionInfo) {

        if(remoteVersionInfo == null) return false;

        this.remoteVersionInfo = remoteVersionInfo;

        // Dots are stripped and the digits compared as one number: "1.0.2" becomes 102, which
        // beats an installed "1.0.1" at 101.
        long remoteVersionCode = StringUtil.parseLong(remoteVersionInfo.getVersion().replaceAll("[.]",""));

        // With nothing installed the local code is 0, so any remote version above 0 counts as an
        // update.
        long localVersionCode = localVersionInfo == null ? 0 : StringUtil.parseLong(localVersionInfo.getVersion().replaceAll("[.]",""));

        return remoteVersionCode > localVersionCode;

    }

    public VersionInfo getVersionInfo() {
        return localVersionInfo;
    }

    public HtmlFileUtils getHtmlFileUtils() {
        return htmlFileUtils;
    }

    public String getZipMD5(){

        return remoteVersionInfo.getZipMD5();
    }

    public String getPatchZipMD5(){

        return remoteVersionInfo.getPatchMD5();
    }

    public String getZipUrl(){

        return remoteVersionInfo.getZip();
    }

    /**
     * An empty patch address falls back to the full zip.
     */
    public String getPatchZipUrl(){

        return TextUtils.isEmpty(remoteVersionInfo.getPatch()) ? getZipUrl() : remoteVersionInfo.getPatch();

    }


}
