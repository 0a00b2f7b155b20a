/*
 * Keeps the local record of which React Native bundle version is installed, loaded from and
 * written back to info.json in the RN directory. Its state is the m value, a build id and a
 * version list. getCurrentVersion returns the last list entry, or the m value when the list is
 * empty. Each change is written straight back through updateVersionInfo. It also maps versions to
 * numbered bundle files that exist on disk.
 */
package com.welvetor.torrevia.rn.hotfix;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.torrevia.core.utils.FileUtil;
import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.torrevia.config.FileConstants;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class ReactVersionManager {
    private String mainVersion;
    private String buildId;
    private List<String> versionList;
    /**
     * Maps a version string to the path of its numbered bundle file, filled only for files that
     * exist when readLocalVersionInfo runs.
     */
    private Map<String, String> bundlePathMap;

    public ReactVersionManager() {
        bundlePathMap = new HashMap<>();
        readLocalVersionInfo();
    }

    /**
     * Returns without changes when the file is missing or empty, so on a first run with no file
     * the current version is 0.
     */
    public void readLocalVersionInfo() {
        File versionFile = new File(FileConstants.RN_PATH, ReactConstant.RN_INFO);
        if (!versionFile.exists()) {
            return;
        }
        String infoJson = FileUtil.fileToString(versionFile);
        if (TextUtils.isEmpty(infoJson)) {
            return;
        }
        Logger.d("RN Update===>local infoJson:" + infoJson);
        Gson gson = new Gson();
        ReactVersionInfo info = NBSGsonInstrumentation.fromJson(gson, infoJson, ReactVersionInfo.class);
        mainVersion = info.getM();
        versionList = info.getV();
        buildId = info.getB();
        if (versionList == null) {
            return;
        }
        // Sorted so that getCurrentVersion can take the last element.
        Collections.sort(versionList);
        for (String version : versionList) {
            File targetPath = new File(FileConstants.RN_PATH,
                    String.format(ReactConstant.RN_BUNDLE_DYNAMIC_NAME, version));
            if (targetPath.exists()) {
                bundlePathMap.put(version, targetPath.toString());
            }
        }
    }

    /**
     * Replaces the whole list with the single new patch instead of appending, so after writing 12
     * the list is ["12"] and getCurrentVersion returns 12. The file is rewritten immediately.
     */
    public void writeVersionInfo(int newPatch) {
        if (versionList == null) {
            versionList = new ArrayList<>();
        } else {
            versionList.clear();
        }
        versionList.add(String.valueOf(newPatch));
        updateVersionInfo();
    }

    /**
     * The file is rewritten even when the list is null or did not contain the version.
     */
    public void removeVersionInfo(String version) {
        if (versionList != null) {
            versionList.remove(version);
        }
        updateVersionInfo();
    }

    /**
     * 更新当前版本信息文件
     */
    public void updateVersionInfo() {
        File infoFile = new File(FileConstants.RN_PATH, ReactConstant.RN_INFO);
        ReactVersionInfo info = new ReactVersionInfo();
        info.setM(mainVersion);
        info.setV(versionList);
        info.setB(buildId);
        Gson gson = new Gson();
        String infoJson = NBSGsonInstrumentation.toJson(gson, info);
        Logger.d("RN Update===>write infoJson:" + infoJson);
        FileUtil.writeString(infoFile.getPath(), infoJson, false);
    }

    public int getMainVersion() {
        // A null m value maps to 0 without calling the parser.
        return mainVersion == null ? 0 : StringUtil.parseInteger(mainVersion);
    }

    public int getCurrentVersion() {
        // Example: the list ["5","7"] gives 7, while a null or empty list falls back to
        // getMainVersion.
        return (versionList == null || versionList.size() == 0)
                ? getMainVersion()
                : StringUtil.parseInteger(versionList.get(versionList.size() - 1));
    }

    public int getBuildId() {
        return StringUtil.parseInteger(buildId);
    }

    public Map<String, String> getBundlePathMap() {
        return bundlePathMap;
    }
}
