/*
 * Keeps the React Native bundle on local storage up to date. On init it first copies the bundled
 * assets when the app package changed or no bundle file exists. It then downloads a version file
 * and compares it with the stored version. If the remote version is newer, it downloads a zip
 * patch, checks its MD5, and unpacks it. It applies a binary diff to the current bundle and checks
 * the result against a second MD5. Only then does it save the new version and swap the running
 * bundle loader by reflection. Remote versions, the current version and the MD5 map are shared
 * fields set in the first download callback and read in the later ones.
 */
package com.welvetor.torrevia.rn.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.react.ReactInstanceManager;
import com.google.gson.Gson;
import com.welvetor.torrevia.config.IpConfig;
import com.welvetor.torrevia.config.FileConstants;
import com.welvetor.torrevia.rn.core.ReactCoreManager;
import com.welvetor.torrevia.rn.model.ReactUpdateInfo;
import com.welvetor.torrevia.system.Application;
import com.torrevia.core.utils.FileUtil;
import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.torrevia.utils.Util;
import com.torrevia.core.utils.filedownloader.FileDownloadListener;
import com.torrevia.core.utils.filedownloader.FileDownloaderUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.zeroturnaround.zip.ZipUtil;

/**
 * RN热更新管理类
 * <p>
 * ReactUpdateManager.getInstance().init(Context);
 * <p>
 *
 */
public class ReactUpdateManager {
    /**
     * Lazily created singleton, checked twice in getInstance so only one instance is created under
     * concurrent first calls.
     */
    private static ReactUpdateManager instance;

    // base folder name
    public static final String RN_FOLDER_NAME = "react_native";
    // android jsbundle name
    public static final String RN_BUNDLE_NAME = "index.android.bundle";
    // resource folder name
    public static final String RN_DRAWABLE_DIR_NAME = "assets";
    // version info name
    public static final String VERSION_INFO_FILE = "android_info";
    // React Native Patch format，Current Version and Remote Version
    public static final String RN_BUNDLE_PATCH_NAME = "patch_%d_%d";
    // React Native Bundle format，suit versionCode。e.g: 1.bundle
    public static final String RN_BUNDLE_DYNAMIC_NAME = "%d.bundle";
    // RN PATCH Path
    public static final String RN_PATCH_DIR_PATH = FileConstants.RN_PATH + File.separator + "patch/";

    private ReactUpdateManager() {
    }

    public static ReactUpdateManager getInstance() {
        if (instance == null) {
            synchronized (ReactUpdateManager.class) {
                if (instance == null) {
                    instance = new ReactUpdateManager();
                }
            }
        }
        return instance;
    }

    /**
     * Keyed by "current_remote" (for example "3_5") for the patch zip checksum and by "bundle" for
     * the patched bundle checksum.
     */
    private Map<String, String> md5Map = new HashMap<>();
    private int remoteVersion;
    private int currentVersion;
    private Context context;
    private File rnDir = new File(FileConstants.RN_PATH);
    private VersionUtils versionUtils;
    /**
     * Built once per init, so its timestamp value stays fixed for every later checkRNUpdate call.
     */
    private Uri.Builder urlBuilder;

    private void buildUpdateUrl() {
        urlBuilder = Uri.parse(IpConfig.h5_domain).buildUpon();
        urlBuilder.appendEncodedPath("static/app/rn/" + VERSION_INFO_FILE);
        // The current time gives each init a distinct URL for the version file.
        urlBuilder.appendQueryParameter("timestamp", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        this.context = context;
        // This runs before VersionUtils is built, so any version file copied from assets is
        // already in place when it is read.
        checkBundleUpdate();
        // versionUtils and urlBuilder must both be set before checkRNUpdate, which reads
        // urlBuilder at once and versionUtils in its callback.
        versionUtils = new VersionUtils();
        buildUpdateUrl();
        checkRNUpdate();
    }


    /**
     * 判断是否需要更新RN-Bundle
     * 规则：获取应用程序安装时的LastUpdateTime，并与上次记录的时间比较，如果二者不同，则更新RN-Bundle
     * 同样，如果RN-Bundle不存在，也更新RN-Bundle
     */
    private void checkBundleUpdate() {
        if (context == null)
            return;
        SharedPreferences sp = context.getSharedPreferences("torrevia",
                Context.MODE_PRIVATE);
        // A first run reads 0, which never equals a real install time, so the assets are copied.
        long lastUpdateTime = sp.getLong("lastUpdateTime", 0L);

        long packageUpdateTime;
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            packageUpdateTime = info.lastUpdateTime;
            // The new time is stored before the comparison, but the comparison uses the old value
            // already read, so the copy runs once per package update.
            sp.edit().putLong("lastUpdateTime", packageUpdateTime).apply();
            if (packageUpdateTime != lastUpdateTime || !findBundleFile()) {
                copyBundleFile();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package info cannot be read, the assets are copied anyway so a bundle exists.
            copyBundleFile();
            e.printStackTrace();
        }
    }

    /**
     * copy Base Folder Files
     */
    public void copyBundleFile() {
        if (context == null)
            return;
        FileUtil.copyAssetsFolder(context.getAssets(), RN_FOLDER_NAME, rnDir.getPath());
    }

    /**
     * find ReactBundle in RN_Folder
     */
    public boolean findBundleFile() {
        boolean result = false;
        if (rnDir.isDirectory()) {
            File[] files = rnDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    // Only the top level of the folder is scanned; any name containing "bundle",
                    // such as "index.android.bundle" or "3.bundle", counts.
                    if (file.getName().contains("bundle")) {
                        return true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * get url file name
     */
    public String getFileName(String url) {
        // For example ".../rn/patch_3_5.zip" yields "patch_3_5.zip"; a string with no slash throws
        // IllegalArgumentException.
        int index = url.lastIndexOf("/");
        if (index == -1) {
            throw new IllegalArgumentException("please check the url");
        }
        return url.substring(index + 1);
    }

    /**
     * 检测是否需要更新RN
     */
    public void checkRNUpdate() {

        File versionFile = new File(FileConstants.RN_PATH, VERSION_INFO_FILE);

        // The remote version file overwrites the local android_info; a failed download is ignored
        // and no patch is attempted.
        FileDownloaderUtil.getInstance()
                .setUrl(urlBuilder.toString())
                .setDestFile(versionFile)
                .setFileDownloadListener(new FileDownloadListener.SimpleFileDownloadListener() {
                    @Override
                    public void success(File file) {
                        String json = FileUtil.fileToString(file);
                        if (!TextUtils.isEmpty(json)) {
                            Gson gson = new Gson();
                            ReactUpdateInfo updateInfo = gson.fromJson(json, ReactUpdateInfo.class);
                            // This only proceeds when the remote v is greater than the current
                            // version; with remote "5" and current 3 the fields below become 5 and
                            // 3.
                            if (versionUtils.isUpdate(updateInfo)) {
                                remoteVersion = StringUtil.parseInteger(updateInfo.getV());
                                currentVersion = versionUtils.getCurrentVersion();
                                md5Map = updateInfo.getMd5();
                                // With current 3 and remote 5 this gives "patch_3_5.zip", fetched
                                // from the info's url plus "/patch_3_5.zip".
                                String patchName = "patch_" + currentVersion + "_" + remoteVersion + ".zip";
                                String url = updateInfo.getUrl() + "/" + patchName;
                                downloadPatch(url);
                            }
                        }
                    }

                    @Override
                    public void error(Exception e) {
                    }
                })
                .start();

    }


    /**
     * Called only after the patched bundle's MD5 matches, so the stored version moves forward only
     * for a verified bundle.
     */
    private void saveVersionInfo() {
        versionUtils.writeVersionInfo(remoteVersion);
    }

    private void downloadPatch(String url) {

        // Each remote version gets its own folder, for example patch/5, which later holds the
        // unpacked patch and assets.
        final File dir = new File(RN_PATCH_DIR_PATH, String.valueOf(remoteVersion));
        File patchFile = new File(dir, getFileName(url));

        FileDownloaderUtil.getInstance()
                .setUrl(url)
                .setDestFile(patchFile)
                .setFileDownloadListener(new FileDownloadListener.SimpleFileDownloadListener() {
                    @Override
                    public void success(File file) {
                        // A missing key or an MD5 mismatch leaves the downloaded zip in place and
                        // applies nothing.
                        String key = currentVersion + "_" + remoteVersion;
                        if (md5Map.containsKey(key)) {
                            String serverMd5 = md5Map.get(key);
                            String localMd5 = Util.getFileMD5(file);
                            if (serverMd5.equals((localMd5))) {
                                unpackPatch(file);
                                applyPatch(dir);
                            }
                        }
                    }

                    @Override
                    public void error(Exception e) {
                        // On a failed download the version folder is deleted.
                        dir.delete();
                    }
                }).start();
    }

    /**
     * Unzip directory format: RN_FOLDER_NAME/patch/{remoteVersion}
     */
    private void unpackPatch(File zipFile) {
        // It unpacks next to the zip and then deletes the zip, so the folder holds only the patch
        // file and any assets folder.
        ZipUtil.unpack(zipFile, zipFile.getParentFile());
        zipFile.delete();
    }

    private void applyPatch(File root) {
        // The diff base is the previous versioned bundle, for example 3.bundle, or the original
        // index.android.bundle when no versioned one exists yet.
        File oldFile = new File(FileConstants.RN_PATH, String.format(RN_BUNDLE_DYNAMIC_NAME, currentVersion));
        if (!oldFile.exists()) {
            oldFile = new File(FileConstants.RN_PATH, RN_BUNDLE_NAME);
        }
        // For current 3 and remote 5 the unpacked diff is "patch_3_5" and the output is
        // RN_PATH/5.bundle.
        File code = new File(root, String.format(RN_BUNDLE_PATCH_NAME, currentVersion, remoteVersion));
        File newFile = new File(FileConstants.RN_PATH, String.format(RN_BUNDLE_DYNAMIC_NAME, remoteVersion));
        if (PatchUtil.applyPatch(oldFile.getPath(), code.getPath(), newFile.getPath())) {
            // Copying the assets depends only on the "bundle" key being present, not on whether
            // the checksum above matched.
            if (md5Map.containsKey("bundle")) {
                String md5 = md5Map.get("bundle");
                if (md5.equals(Util.getFileMD5(newFile))) {
                    saveVersionInfo();
                    reloadReactBundle(newFile.getAbsolutePath());
                }

                // 设置资源文件夹
                File resFile = new File(FileConstants.RN_PATH, RN_DRAWABLE_DIR_NAME);
                File patchResFile = new File(root, RN_DRAWABLE_DIR_NAME);
                // Patch assets are merged into the shared assets folder only when the patch ships
                // an assets folder.
                if (patchResFile.exists()) {
                    FileUtil.copyFolder(patchResFile, resFile);
                }
            }
        }
    }

    /**
     * When no ReactInstanceManager exists yet nothing is reloaded; the new bundle file stays on
     * disk and the version is already saved.
     */
    private void reloadReactBundle(String bundlePath) {

        try {
            final ReactInstanceManager instanceManager = ReactCoreManager.getReactInstance();
            if (instanceManager != null) {
                injectBundleLoader(instanceManager, bundlePath);
                // The loader is injected first, so recreating the context reads from the new
                // bundle path.
                final Method method = instanceManager.getClass().getMethod("recreateReactContextInBackground");
                // Recreation is posted to the main looper, so it runs on the main thread whatever
                // thread the download callback used.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            method.invoke(instanceManager);
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }
                    }
                });
            }

        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Every exception is caught inside, so the declared exceptions never reach the caller, and a
     * failure leaves the old loader while the context is still recreated.
     */
    private void injectBundleLoader(ReactInstanceManager instanceManager, String bundlePath)
            throws NoSuchFieldException, IllegalAccessException {
        try {
            Field bundleLoaderField = instanceManager.getClass().getDeclaredField("mBundleLoader");
            Class<?> jsBundleLoaderClass = Class.forName("com.facebook.react.cxxbridge.JSBundleLoader");
            Method createFileLoaderMethod = null;
            // The first declared method named createFileLoader is used, whatever its overload.
            for (Method method : jsBundleLoaderClass.getDeclaredMethods()) {
                if (method.getName().equals("createFileLoader")) {
                    createFileLoaderMethod = method;
                    break;
                }
            }
            if (createFileLoaderMethod == null) {
                throw new NoSuchMethodException(
                        "Could not find a recognized 'createFileLoader' method");
            }
            // The parameter count picks the call form: one argument takes only the path, two take
            // the application context and then the path.
            int numParameters = createFileLoaderMethod.getGenericParameterTypes().length;
            Object bundleLoader;
            if (numParameters == 1) {
                bundleLoader = createFileLoaderMethod.invoke(jsBundleLoaderClass, bundlePath);
            } else if (numParameters == 2) {
                bundleLoader = createFileLoaderMethod.invoke(jsBundleLoaderClass,
                        Application.getInstance().getApplication(), bundlePath);
            } else {
                throw new NoSuchMethodException(
                        "Could not find a recognized 'createFileLoader' method");
            }
            // mBundleLoader is a private field, so it must be made accessible before it is
            // overwritten.
            bundleLoaderField.setAccessible(true);
            bundleLoaderField.set(instanceManager, bundleLoader);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

}
