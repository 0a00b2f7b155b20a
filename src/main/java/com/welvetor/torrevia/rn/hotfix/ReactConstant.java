/*
 * Holds the file names, name patterns and paths that the hotfix code shares to find the packaged
 * bundle, the working bundle copies, the patch folders, the version files and the remote update
 * config.
 */
package com.welvetor.torrevia.rn.hotfix;

import com.welvetor.torrevia.config.FileConstants;

import java.io.File;

public class ReactConstant {

    public static final String RN_FOLDER_NAME = "react_native";
    public static final String RN_BUNDLE_NAME = "index.android.bundle";
    public static final String RN_BUNDLE_DYNAMIC_NAME = "%s.bundle";
    public static final String RN_BUNDLE_CURRENT_NAME = "current" + ".bundle";
    /**
     * Formatted with the base version and then the patch version, so base 5 and patch 7 give
     * patch_5_7.
     */
    public static final String RN_BUNDLE_PATCH_NAME = "patch_%d_%d";
    public static final String RN_PATCH_DIR_PATH = FileConstants.RN_PATH + File.separator + "patch/";
    public static final String RN_INFO = "info.json";
    public static final String RN_DRAWABLE_DIR_NAME = "assets";

    public static final String BUNDLE_MD5_KEY = "bundle";

    public static final String VERSION_INFO_FILE = "android_update";
    public static final String VERSION_INFO_FILE_PATH = "static/app/rn/" + VERSION_INFO_FILE;
}
