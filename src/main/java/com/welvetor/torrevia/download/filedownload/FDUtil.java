/*
 * Static helpers for download files: path naming, the network rule, the size .conf file, percent
 * math, raw file reads and writes, and apk validity and lookup. Every path sits under
 * FileConstants.DOWNLOAD_PATH and combines a prefix, the package name and StringUtil.hashKey(url),
 * so one package and URL always map to the same files.
 */
package com.welvetor.torrevia.download.filedownload;

import com.welvetor.torrevia.config.FileConstants;
import com.welvetor.torrevia.system.NetStatusReceiver;
import com.welvetor.torrevia.utils.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.util.ByteArrayBuffer;

public class FDUtil {

    /**
     * "0" allows any network; "1" and "2" need NetStatusReceiver to report WiFi; anything else,
     * including null, is refused.
     */
    public static boolean isNetAllowed(String net) {
        return "0".equals(net) || (NetStatusReceiver.netStatus == NetStatusReceiver.NETSTATUS_WIFI && ("1".equals(net) ||
                "2".equals(net)));
    }

    /**
     * For package a.b this yields DOWNLOAD_PATH + "bg_a.b_" + hash + ".apk".
     */
    public static String getBgApkPath(String name, String url) {
        String zipPath = FileConstants.DOWNLOAD_PATH + "bg_" + name + "_" + StringUtil.hashKey(url) + ".apk";
        return zipPath;
    }

    public static String getNmApkPath(String name, String url) {
        String zipPath = FileConstants.DOWNLOAD_PATH + "nm_" + name + "_" + StringUtil.hashKey(url) + ".apk";
        return zipPath;
    }

    /**
     * The nm apk name plus ".u.tmp"; FDManager reads the partial size from this file.
     */
    public static String getNmTempPath(String name, String url) {
        String zipPath = FileConstants.DOWNLOAD_PATH + "nm_" + name + "_" + StringUtil.hashKey(url) + ".apk.u.tmp";
        return zipPath;
    }


    /**
     * Reads confPath + ".conf"; a missing or unreadable file gives readFile's empty string, not
     * null.
     */
    public static synchronized String readConf(String confPath) {
        String confJson = FDUtil.readFile(confPath + ".conf");
        if (confJson == null) {
            return null;
        }
        return confJson;
    }

    /**
     * Always overwrites, never appends; a null confJson throws before anything is written.
     */
    public static synchronized boolean writeConf(String confPath, String confJson) {
        return FDUtil.writeFile(confPath + ".conf", confJson.getBytes(), false);
    }

    /**
     * Never below 1, so a fresh or unknown-size download still shows 1%. For example, 5,000 of
     * 20,000 bytes gives 25 and a total of 0 gives 1; 100L keeps the product in long range before
     * dividing.
     */
    public static int getPercent(long current, long total) {
        int percent = 1;
        if (total > 0) {
            percent = (int) (100L * current / total);
    	}
        percent = Math.max(percent, 1);
        return percent;
    }

    /**
     * Returns the whole file decoded as UTF-8, or an empty string on any failure, because
     * exceptions are swallowed.
     */
    public static String readFile(String file) {
        String zipText = "";
        FileInputStream fis = null;
        try {
            File f = new File(file);
            fis = new FileInputStream(f);
            ByteArrayBuffer bab = new ByteArrayBuffer(0);
            byte[] buffer = new byte[FileConstants.READ_BUFFER];
            int readLen = 0;
            while ((readLen = fis.read(buffer, 0, buffer.length)) != -1) {
                bab.append(buffer, 0, readLen);
            }
            zipText = new String(bab.toByteArray(), "UTF8");
            fis.close();
            return zipText;
        } catch (Exception e) {
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
            }
        }
        return zipText;
    }

    /**
     * Returns true only when the write and flush succeeded and close did not fail; ensureFile
     * creates missing parent directories first.
     */
    public static boolean writeFile(String file, byte[] data, boolean append) {
        FileOutputStream fos = null;
        boolean rs = false;
        try {
            File f = ensureFile(file);
            fos = new FileOutputStream(f, append);
            fos.write(data);
            fos.flush();
            rs = true;
        } catch (Exception ex) {
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                rs = false;
            }
        }
        return rs;
    }

    /**
     * Creates missing parent directories and the file, and throws IOException when the directories
     * cannot be made; a path with no parent makes new File(null) throw.
     */
    public static synchronized File ensureFile(String file) throws Exception {
        File result = new File(file);
        // judge directory
        String dir = result.getParent();
        File isDir = new File(dir);
        if (!isDir.exists()) {
            boolean ret = isDir.mkdirs();
            if (!ret) {
                throw new IOException("\u9352\u6d98\u7f13\u9429\ue1bc\u7d8d\u6fb6\u8fab\u89e6\u951b\ufffd");
            }
            result.createNewFile();
        } else if (!result.exists()) {
            result.createNewFile();
        }
        return result;
    }

    /**
     * Without md5 checking, any existing file is valid; with it, a null or mismatched digest
     * deletes the file so that a fresh download replaces it.
     */
    public static boolean isFileValid(String path, String md5, boolean needMd5) {
        boolean state = false;
        File f = new File(path);
        if (f != null && f.exists()) {
            if (!needMd5) {
                state = true;
            } else {
                String itemMd5 = StringUtil.getFileMD5(f);
                if (md5 != null && itemMd5 != null && md5.equals(itemMd5)) {
                    state = true;
                } else {
                    f.delete();
                }
            }
        }
        return state;
    }

    /**
     * Prefers the nm apk, falls back to the bg apk, and returns null when neither exists.
     */
    public static File findApkFile(String name, String url) {
        String nmPath = FDUtil.getNmApkPath(name, url);
        File nmFile = new File(nmPath);
        if (nmFile == null || !nmFile.exists()) {
            String bgPath = FDUtil.getBgApkPath(name, url);
            nmFile = new File(bgPath);
            if (nmFile == null || !nmFile.exists()) {
                nmFile = null;
            }
        }
        return nmFile;
    }
}
