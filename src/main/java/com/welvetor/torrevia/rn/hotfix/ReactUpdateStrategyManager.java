/*
 * Decides, for one entry of the remote update list, whether it asks for a rollback or for a patch
 * to apply now, using the shared ReactVersionManager's local state. The caller checks checkRevert
 * first. checkUpdate then rejects entries below a fixed minimum, entries not newer than the
 * current version, and entries scheduled for a later date.
 */
package com.welvetor.torrevia.rn.hotfix;

import android.text.TextUtils;

import com.torrevia.core.utils.MobileUtil;
import com.welvetor.torrevia.utils.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ReactUpdateStrategyManager {
    private ReactVersionManager versionManager;
    private SimpleDateFormat dateFormat;

    public ReactUpdateStrategyManager(ReactVersionManager versionManager) {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        this.versionManager = versionManager;
    }

    /**
     * 检查是否需要更新
     */
    public boolean checkUpdate(ReactUpdateVersion version) {
        boolean isNeedUpdate;
        int patchVersion = StringUtil.parseInteger(version.getV());
        int currentVersion = versionManager.getCurrentVersion();

        if (isVersionTooLow(version)) {
            return false;
        }

        // Equal versions are rejected too, so an entry matching the installed patch never triggers
        // a second download.
        if (patchVersion <= currentVersion) {
            return false;
        }

        //判断更新时间
        isNeedUpdate = timingUpdate(version);

        return isNeedUpdate;
    }

    /**
     * 检查是否需要回退
     */
    public boolean checkRevert(ReactUpdateVersion version) {
        // Any getR value other than null or "0" counts as a rollback; for example "7" does and "0"
        // does not.
        return version.getR() != null && !version.getR().equals("0");
    }

    /**
     * 是否到达更新时间
     */
    public boolean timingUpdate(ReactUpdateVersion version) {
        // A missing or unparseable date falls through to true, so the update applies at once. A
        // parsed date applies only after it has passed, so an entry dated tomorrow waits.
        if (!TextUtils.isEmpty(version.getUdate())) {
            Date updateDate;
            try {
                updateDate = dateFormat.parse(version.getUdate());
                return updateDate.before(new Date());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 当前版本是否分支过低的系列(修复程序更新)
     */
    private boolean isVersionTooLow(ReactUpdateVersion version) {
        String lowestVersion = "6.1.5";
        return MobileUtil.compareVersion(lowestVersion, version.getM()) > 0;
    }
}
