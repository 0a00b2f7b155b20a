/*
 * Records the app version and patch number last written, in a properties file named version.info
 * inside a tinker folder under the app's data directory, and decides whether an incoming patch
 * number counts as newer. The constructor builds the path, creating the folder, and loads the file
 * once into patchAppVersion and patchVersion. writeVersionProperty overwrites the file but leaves
 * those fields unchanged. So isUpdate keeps comparing against what was last read until
 * readVersionProperty runs again.
 */
package com.welvetor.torrevia.tinker.util;

import com.welvetor.torrevia.system.Application;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public final class VersionUtils {

    /**
     * 保存打补丁次数的配置文件
     */
    private File versionFile;

    /**
     * Patch number from the patch_version key; stays 0 when the file is missing or empty.
     */
    private int patchVersion;

    /**
     * App version from the appVersion key; null until a non-empty file has been read.
     */
    private String patchAppVersion;

    public VersionUtils() {
        versionFile = new File(getVersionFileDir(), "version.info");
        readVersionProperty();
    }

    /**
     * If opening or loading the file fails, the error is printed and swallowed, and neither field
     * changes because both assignments come after load.
     */
    public void readVersionProperty() {
        if (versionFile != null && versionFile.exists()) {
            if (0 == versionFile.length()) {
                //为空则不读
                return;
            }
            Properties pro = new Properties();
            InputStream ins = null;
            try {
                ins = new FileInputStream(versionFile);
                pro.load(ins);
                patchAppVersion = pro.getProperty("appVersion");
                patchVersion = Integer.parseInt(pro.getProperty("patch_version"));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (ins != null) {
                    try {
                        ins.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void writeVersionProperty(int version) {
        Properties pro = new Properties();
        // Stamps the record with the current app version, so after an app version change isUpdate
        // returns true for any number until this is rewritten and reread.
        pro.put("appVersion", getCurrentAppVersion());
        String patch_version = String.valueOf(version);
        pro.put("patch_version", patch_version);
        OutputStream ous = null;
        try {
            // append=false replaces the previous contents instead of adding a second set of keys.
            ous = new FileOutputStream(versionFile, false);
            pro.store(ous, "#tinker info");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (ous != null) {
                try {
                    ous.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * True when the stored app version differs from the current one, or when version exceeds the
     * stored patch number. Example: stored v4.3.0 and 3 gives isUpdate(3) false and isUpdate(4)
     * true. With no file, the version check passes via the fallback and 0 is compared, so any
     * positive number is an update.
     */
    public boolean isUpdate(int version) {
        return !getCurrentAppVersion().equals(getPatchAppVersion()) || version > getPatchVersion();
    }

    private int getPatchVersion() {
        return patchVersion;
    }

    public String  getPatchAppVersion() {
        // Falls back to the current app version so that a missing record does not by itself make
        // isUpdate true.
        return (patchAppVersion==null?getCurrentAppVersion():patchAppVersion);
    }

    public String getCurrentAppVersion() {
        return "v4.3.0";
    }

    public File getVersionFileDir() {
        String filesDir = Application.getInstance().getApplication().getApplicationInfo().dataDir;
        File tinker = new File(filesDir, "tinker");
        // mkdir creates only this last folder level, relying on the app data directory already
        // existing.
        if (!tinker.exists()) {
            tinker.mkdir();
        }
        return tinker;
    }

    /**
     * Returns an empty string when the file cannot be opened or read, and decodes the bytes with
     * the platform default charset through ByteArrayOutputStream.toString().
     */
    public String readFileToString(File file) {
        String res = "";
        try {
            byte[] mbyte = new byte[1024];
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int read = 0;
            // read returns -1 at end of stream, which ends the loop.
            while ((read = fis.read(mbyte)) > 0) {
                baos.write(mbyte, 0, read);
            }
            res = baos.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

}
