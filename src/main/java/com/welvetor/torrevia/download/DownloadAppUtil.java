/*
 * Two static helpers for a downloaded package file: one reads its package info, the other opens
 * the system installer on it.
 */
package com.welvetor.torrevia.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * Reads a downloaded APK and hands it to the package installer.
 */
public class DownloadAppUtil {

    private DownloadAppUtil() {
    }

    /** The package info of the APK at path, or null when it is no readable APK. */
    public static PackageInfo getApkInfo(Context context, String path) {
        // An empty path, a missing file or a directory returns null without asking the
        // PackageManager. Flag 0 asks for no extra details.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        return context.getPackageManager().getPackageArchiveInfo(path, 0);
    }

    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The file URI and the package MIME type are what route the intent to the installer.
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
