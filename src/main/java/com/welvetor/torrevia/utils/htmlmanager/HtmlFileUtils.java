/*
 * Maps one H5 package uid to its files under FileConstants.H5_PATH. For uid "abc" the downloaded
 * version file is H5_PATH/abc.json, the downloaded zip is H5_PATH/abc.zip, the unpacked pages go
 * in H5_PATH/abc/, and the installed version file is H5_PATH/abc/abc.json. The entry page is known
 * only after setVersionInfo supplies the installed VersionInfo.
 */
package com.welvetor.torrevia.utils.htmlmanager;

import com.welvetor.torrevia.config.FileConstants;

import java.io.File;
import java.io.IOException;

/**
 * Html下载路径
 */

public class HtmlFileUtils {

    private final String fileName;
    private File htmlDir;
    private VersionInfo versionInfo;

    public HtmlFileUtils(String uid) {
        this.fileName = uid;

        htmlDir = new File(FileConstants.H5_PATH, fileName);
        // Only H5_PATH is created here; the uid folder itself comes from unpacking a zip.
        if (!htmlDir.getParentFile().exists()) {
            htmlDir.getParentFile().mkdirs();
        }
    }

    public void setVersionInfo(VersionInfo info) {
        versionInfo = info;
    }

    /**
     * 最新html版本信息文件到本地路径
     */
    public File getUpdateVersionInfoFile(){
        return new File(FileConstants.H5_PATH, String.format(HtmlLoaderHelper.SUFFIX_JOSN, fileName));
    }

    /**
     * 下载最新压缩包路径
     */
    public File getUpdateZipFile(){
        return new File(FileConstants.H5_PATH, String.format(HtmlLoaderHelper.SUFFIX_ZIP, fileName));
    }

    /**
     * 压缩包解压的路径
     */
    public File getHtmlDir() {
        return htmlDir;
    }

    /**
     * 本地当前版本
     */
    public File getVersionInfoFile() {
        return new File(htmlDir, String.format(HtmlLoaderHelper.SUFFIX_JOSN, fileName));
    }

    /**
     * 本地H5的入口文件路径
     */
    public File getLocalHtmlFile() {
        if (versionInfo == null) {
            return null;
        }

        return new File(htmlDir + File.separator + versionInfo.getEntry());
    }

    /**
     * Requires a non-null getLocalHtmlFile result, which HtmlLoaderHelper confirms through
     * isLocalHtmlAvailable before calling.
     */
    public String getLocalHtmlFilePath() {
        return "file://" + getLocalHtmlFile().getPath();
    }

    /**
     * Falls back to the installed entry when the requested entry resolves outside htmlDir. For
     * example, "../other/index.html" leaves H5_PATH/abc, so the default page is returned.
     */
    public String getLocalHtmlFilePathForParam(String entry) {
        File file = new File(htmlDir + File.separator + entry);
        if (!isInsideHtmlDir(file)) {
            return getLocalHtmlFilePath();
        }
        return "file://" + file;
    }

    private boolean isInsideHtmlDir(File file) {
        try {
            // The trailing separator stops a sibling folder such as H5_PATH/abc2 from matching the
            // prefix H5_PATH/abc.
            String base = htmlDir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

}
