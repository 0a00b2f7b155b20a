/*
 * Reads and writes the locally stored React Native version from info.json under the RN folder. The
 * file holds a main version and a current version. The current version falls back to the main one
 * when it is zero. The update check compares a remote version string against that value.
 */
package com.welvetor.torrevia.rn.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvetor.torrevia.config.FileConstants;
import com.welvetor.torrevia.rn.model.ReactUpdateInfo;
import com.welvetor.torrevia.rn.model.VersionInfo;
import com.torrevia.core.utils.FileUtil;
import com.welvetor.torrevia.utils.StringUtil;

import java.io.File;

public class VersionUtils {
    /**
     * Both fields stay 0 when info.json is missing or empty.
     */
    private int mainVersion;
    private int currentVersion;

    public VersionUtils() {
        loadVersionInfo();
    }

    private void loadVersionInfo() {
        File file = new File(FileConstants.RN_PATH, "info.json");
        if (file.exists()) {
            String json = FileUtil.fileToString(file);
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                VersionInfo info = gson.fromJson(json, VersionInfo.class);
                mainVersion = info.getM();
                currentVersion = info.getV();
            }
        }
    }

    /**
     * It writes only when info.json already exists. It keeps the loaded main version and replaces
     * the file contents instead of appending.
     */
    public void writeVersionInfo(int newVersion) {
        File file = new File(FileConstants.RN_PATH, "info.json");
        if (file.exists()) {
            VersionInfo info = new VersionInfo();
            info.setM(mainVersion);
            info.setV(newVersion);
            Gson gson = new Gson();
            String json = gson.toJson(info);
            FileUtil.writeString(file.getPath(), json, false);
        }
    }

    public boolean isUpdate(ReactUpdateInfo updateInfo) {
        // main version values are parsed but not used for the decision
        String mainVersionName = updateInfo.getM();
        StringUtil.parseInteger(mainVersionName == null ? null : mainVersionName.replaceAll("[.]", "")).intValue();
        StringUtil.parseInteger("4.8.0".replaceAll("[.]", "")).intValue();
        // A remote v of "5" against a current version of 3 returns true; an equal or lower value
        // returns false.
        return StringUtil.parseInteger(updateInfo.getV()).intValue() > getCurrentVersion();
    }

    public int getMainVersion() {
        return mainVersion;
    }

    public void setMainVersion(int mainVersion) {
        this.mainVersion = mainVersion;
    }

    /**
     * A stored v of 0 means no patch has been applied yet, so the main version is used; m=4 and
     * v=0 gives 4.
     */
    public int getCurrentVersion() {
        return currentVersion == 0 ? mainVersion : currentVersion;
    }

    public void setCurrentVersion(int currentVersion) {
        this.currentVersion = currentVersion;
    }
}
