/*
 * Keeps the React Native bundle up to date over the air. On init it copies the bundle packaged in
 * the APK assets into the writable RN directory when the packaged one is newer, warms up the React
 * instance, and then downloads a remote version config. The first config entry that asks for a
 * rollback or a newer patch starts handleUpdate, which either promotes a full bundle already on
 * disk or downloads a patch zip, checks its MD5, unpacks it and diffs it onto a base bundle to
 * produce current.bundle. A verified bundle is recorded through ReactVersionManager and loaded by
 * swapping the instance's bundle loader through reflection and recreating the React context on the
 * main thread. patchVersion, targetVersion, md5Map and versionList are shared across these
 * asynchronous steps and every handleUpdate call overwrites them.
 */
package com.welvetor.torrevia.rn.hotfix;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.google.gson.Gson;
import com.torrevia.core.utils.FileUtil;
import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.torrevia.utils.Util;
import com.torrevia.core.utils.filedownloader.FileDownloadListener;
import com.torrevia.core.utils.filedownloader.FileDownloaderUtil;
import com.welvetor.torrevia.config.FileConstants;
import com.welvetor.torrevia.config.IpConfig;
import com.welvetor.torrevia.rn.core.ReactCoreManager;
import com.welvetor.torrevia.rn.utils.PatchUtil;
import com.welvetor.torrevia.system.Application;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zeroturnaround.zip.ZipUtil;

@NBSInstrumented
public class ReactHotfixManager {
    private static ReactHotfixManager instance;
    private Context context;
    /**
     * Built once in the constructor, so the timestamp query parameter stays fixed for the life of
     * the singleton and every config request reuses the same URL.
     */
    private Uri.Builder urlBuilder;
    private ReactVersionManager versionManager;
    private ReactUpdateStrategyManager strategyManager;
    /**
     * Set by init, and downloadConfigAndCheckUpdate does nothing until it is set; the other
     * methods also need the context and managers that init creates.
     */
    private boolean initialized;
    /**
     * MD5 strings from the chosen update entry. The key bundle holds the expected hash of the
     * finished bundle, and a key of the form targetVersion_patchVersion, such as 5_7, holds the
     * hash of the patch zip.
     */
    private Map<String, String> md5Map = new HashMap<>();
    /**
     * Version being installed, parsed from the chosen entry's getV value.
     */
    private int patchVersion;
    /**
     * Version the patch is diffed from: the current version for a normal update, or the m version
     * during a rollback.
     */
    private int targetVersion;
    /**
     * Entries of the most recently downloaded config; updateRevertVersion looks up the entry that
     * follows a rollback entry in this list.
     */
    private List<ReactUpdateVersion> versionList;
    private File rnDir;

    private ReactHotfixManager() {
        rnDir = new File(FileConstants.RN_PATH);
        buildUrl();
    }

    /**
     * The constructor only builds paths and the URL, so the instance cannot do any work until init
     * supplies a context.
     */
    public static ReactHotfixManager getInstance() {
        if (instance == null) {
            synchronized (ReactHotfixManager.class) {
                if (instance == null) {
                    instance = new ReactHotfixManager();
                }
            }
        }
        return instance;
    }

    /**
     * Order matters here. The version manager must exist before checkNeedCleanBundle reads it, and
     * the config download runs last, so any update it starts compares against versions already
     * refreshed from the assets.
     */
    public void init(Context context) {
        this.context = context;
        initialized = true;
        versionManager = new ReactVersionManager();
        strategyManager = new ReactUpdateStrategyManager(versionManager);
        checkNeedCleanBundle();
        initReactInstance();
        downloadConfigAndCheckUpdate();
    }

    private void buildUrl() {
        urlBuilder = Uri.parse(IpConfig.h5_domain).buildUpon();
        urlBuilder.appendEncodedPath(ReactConstant.VERSION_INFO_FILE_PATH);
        // A changing query value makes each app launch request a distinct URL, so caches keyed on
        // the URL do not serve an older config.
        urlBuilder.appendQueryParameter("timestamp", String.valueOf(System.currentTimeMillis()));
        Logger.d("RN Update===>url:" + urlBuilder.toString());
    }

    private void checkNeedCleanBundle() {
        // Example: a packaged m value of 12 against a local current version of 10 gives true, and
        // the packaged bundle replaces the local one.
        int mainVersion = StringUtil.parseInteger(readAssetsReactVersionInfo());
        boolean needCleanBundle = mainVersion > versionManager.getCurrentVersion();
        Logger.d("RN Update===>needCleanBundle:" + needCleanBundle);
        if (needCleanBundle) {
            copyBundleFile();
        }
    }

    /**
     * 预先初始化ReactInstance
     */
    private void initReactInstance() {
        // Posting to the main looper builds the instance on the UI thread and lets init continue
        // without waiting for it.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                ReactCoreManager.getReactInstance();
            }
        });
    }

    /**
     * Lists the RN asset folder and opens info.json only when it is listed, returning its m value.
     * It returns null when the file is absent or empty, or when an IOException occurs. The context
     * set by init must already be there.
     */
    public String readAssetsReactVersionInfo() {
        AssetManager mAssetManager = context.getAssets();
        String mainVersion = null;
        try {
            String[] files = mAssetManager.list(
                    ReactConstant.RN_FOLDER_NAME);
            for (String fileName : files) {
                if (fileName.equals(ReactConstant.RN_INFO)) {
                    String jsonStr = FileUtil.readStringFromSteam(
                            mAssetManager.open(
                                    ReactConstant.RN_FOLDER_NAME + File.separator + ReactConstant.RN_INFO));
                    Logger.d("RN Update===>assets bunlde info.json:" + jsonStr);
                    if (TextUtils.isEmpty(jsonStr)) {
                        return mainVersion;
                    }
                    Gson gson = new Gson();
                    ReactVersionInfo info = NBSGsonInstrumentation.fromJson(gson, jsonStr, ReactVersionInfo.class);
                    mainVersion = info.getM();
                    break;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return mainVersion;
    }

    /**
     * Copies the whole packaged RN folder into the writable directory, duplicates the packaged
     * bundle as current.bundle and rereads the local info.json so the version manager picks up the
     * copied data. It then loads the packaged index bundle itself rather than the copy. Without a
     * context it does nothing.
     */
    public void copyBundleFile() {
        if (context == null) {
            return;
        }

        FileUtil.copyAssetsFolder(context.getAssets(), ReactConstant.RN_FOLDER_NAME, rnDir.getPath());
        File assetsBundle = new File(rnDir.getPath() + File.separator + ReactConstant.RN_BUNDLE_NAME);
        File targetCurrentBundle = new File(FileConstants.RN_PATH,
                ReactConstant.RN_BUNDLE_CURRENT_NAME);
        FileUtil.copy(assetsBundle, targetCurrentBundle);
        versionManager.readLocalVersionInfo();
        reloadBundle(assetsBundle.getAbsolutePath());
    }

    /**
     * Returns true when any file name in the RN directory contains bundle, so current.bundle,
     * numbered bundles and the index bundle all count. It returns false when the directory is
     * missing or cannot be listed.
     */
    public boolean findBundleFile() {
        if (rnDir.isDirectory()) {
            File[] files = rnDir.listFiles();

            if (files != null) {
                for (File file : files) {
                    if (file.getName().contains("bundle")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the text after the last slash, so a URL ending in /patch_5_7.zip gives
     * patch_5_7.zip. A URL with no slash throws IllegalArgumentException.
     */
    public String getFileName(String url) {
        int start = url.lastIndexOf("/");
        if (start == -1) {
            throw new IllegalArgumentException("please check the url");
        }
        return url.substring(start + 1);
    }

    /**
     * H5下载配置文件，判断是否需要更新
     */
    public void downloadConfigAndCheckUpdate() {
        if (!initialized) {
            return;
        }
        // The config is always saved under the same name in the RN directory.
        File reactVersionInfoFile = new File(FileConstants.RN_PATH, ReactConstant.VERSION_INFO_FILE);
        FileDownloaderUtil.getInstance()
                .setUrl(urlBuilder.toString())
                .setDestFile(reactVersionInfoFile)
                .setFileDownloadListener(new FileDownloadListener.SimpleFileDownloadListener() {
                    @Override
                    public void success(File result) {

                        String jsonStr = FileUtil.fileToString(result);
                        // An empty download leaves versionList and every other piece of state
                        // unchanged.
                        if (TextUtils.isEmpty(jsonStr)) {
                            return;
                        }
                        Gson gson = new Gson();
                        ReactUpdateInfo info = NBSGsonInstrumentation.fromJson(gson, jsonStr, ReactUpdateInfo.class);
                        Logger.d("RN Update===>jsonStr:" + jsonStr);
                        versionList = info.getVersionArray();
                        // Entries are checked in list order and at most one acts. An entry's
                        // rollback check comes before its update check, and both branches stop the
                        // loop even when updateRevertVersion ends up doing nothing.
                        for (ReactUpdateVersion version : versionList) {
                            if (strategyManager.checkRevert(version)) {
                                //回退版本
                                updateRevertVersion(version);
                                break;
                            }
                            if (strategyManager.checkUpdate(version)) {
                                //补丁版本更新
                                handleUpdate(version, false);
                                break;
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
     * 处理热修复更新
     *
     * @param updateVersion            相关的更新元素
     * @param updateWithMainVersion    是否使用mainVersion更新
     */
    private void handleUpdate(ReactUpdateVersion updateVersion, boolean updateWithMainVersion) {
        // Example: an entry with v 7 while the current version is 5 gives patch_5_7.zip under the
        // entry's url, and the full-bundle file to look for is 7.bundle.
        patchVersion = StringUtil.parseInteger(updateVersion.getV());
        // A rollback passes true, so the patch is built from the m version instead of the current
        // one.
        targetVersion = updateWithMainVersion ? versionManager.getMainVersion()
                : versionManager.getCurrentVersion();
        final String patchFileName = "patch_" + targetVersion + "_" + patchVersion + ".zip";
        String zipUrl = updateVersion.getUrl() + "/" + patchFileName;
        md5Map = updateVersion.getMd5();
        File newBundleFile = new File(FileConstants.RN_PATH,
                String.format(ReactConstant.RN_BUNDLE_DYNAMIC_NAME, patchVersion));

        // When a numbered bundle for this patch is already on disk, it is checked against the
        // bundle hash and promoted to current.bundle instead of downloading again. If the hash
        // differs, nothing further happens.
        if (newBundleFile.exists()) {
            //全量包已下载，但还未生效
            File currentBundleFile = new File(FileConstants.RN_PATH, ReactConstant.RN_BUNDLE_CURRENT_NAME);
            Logger.d("RN Update===>newBundleFile exists");
            boolean newBundleCompareResult = md5Map.get(ReactConstant.BUNDLE_MD5_KEY)
                    .equals(Util.getFileMD5(newBundleFile));
            Logger.d("RN Update===>newBundleCompareResult:" + newBundleCompareResult);
            if (newBundleCompareResult) {
                currentBundleFile.deleteOnExit();
                newBundleFile.renameTo(currentBundleFile);
                // The version is saved before the reload, so it is recorded even when reloadBundle
                // swallows a failure.
                saveVersion();
                reloadBundle(currentBundleFile.getAbsolutePath());
            }
        } else {
            Logger.d("RN Update===>zipUrl:" + zipUrl);
            downloadPatch(zipUrl);
        }
    }

    private void downloadPatch(String patch) {
        // Patch files go into patch/<patchVersion>/, for example patch/7/patch_5_7.zip, and are
        // unpacked in that folder.
        final File patchDirFile = new File(ReactConstant.RN_PATCH_DIR_PATH, String.valueOf(patchVersion));
        final File targetPatchFile = new File(patchDirFile, getFileName(patch));

        FileDownloaderUtil.getInstance()
                .setUrl(patch)
                .setDestFile(targetPatchFile)
                .setFileDownloadListener(new FileDownloadListener.SimpleFileDownloadListener() {
                    @Override
                    public void success(File result) {
                        // The key matches the zip name, for example 5_7. An entry without that key
                        // leaves the zip downloaded but never unpacked or applied.
                        String mapKey = targetVersion + "_" + patchVersion;
                        if (!md5Map.containsKey(mapKey)) {
                            return;
                        }
                        //整包md5，需要核对通过文件才算下载成功
                        boolean isMd5Compare = md5Map.get(mapKey).equals(
                                Util.getFileMD5(result));
                        Logger.d("RN Update===>patchMd5CompareResult:" + isMd5Compare);
                        // Only a matching hash leads to unpacking and applying; on a mismatch the
                        // zip is left in place.
                        if (isMd5Compare) {
                            unzipPatch(result);
                            applyPatch(patchDirFile);
                        }
                    }

                    @Override
                    public void error(Exception e) {
                        patchDirFile.delete();
                    }
                })
                .start();
    }

    private void unzipPatch(File patchZip) {
        // Unpacks beside the zip, so the diff file and any assets folder land in
        // patch/<patchVersion>/, and then removes the zip.
        ZipUtil.unpack(patchZip, patchZip.getParentFile());
        patchZip.delete();
    }

    /**
     * 生效补丁包
     *
     * @param patchDirFile 补丁包文件路径
     */
    private void applyPatch(File patchDirFile) {
        // When <targetVersion>.bundle does not exist yet, current.bundle is renamed to it, so it
        // can serve as the diff base and be restored later. An existing numbered file is kept as
        // it is.
        File currentBundle = new File(FileConstants.RN_PATH, ReactConstant.RN_BUNDLE_CURRENT_NAME);
        File dynamicBundle = new File(FileConstants.RN_PATH,
                String.format(ReactConstant.RN_BUNDLE_DYNAMIC_NAME, targetVersion));
        if (!dynamicBundle.exists()) {
            currentBundle.renameTo(dynamicBundle);
        }

        File indexBundle = new File(FileConstants.RN_PATH, ReactConstant.RN_BUNDLE_NAME);
        // Example: for target 5, 5.bundle is the base when present; otherwise index.android.bundle
        // in the RN directory is used.
        File baseBundleFile = dynamicBundle.exists() ? dynamicBundle : indexBundle;

        // For target 5 and patch 7 this is patch_5_7 inside patch/7/, as produced by unpacking.
        File patchFile = new File(patchDirFile,
                String.format(ReactConstant.RN_BUNDLE_PATCH_NAME, targetVersion, patchVersion));
        Logger.d("RN Update===>baseBundleFile:" + baseBundleFile.getPath());
        // current.bundle's path is the third argument, and the hash check below reads that file as
        // the result.
        boolean patchState = PatchUtil.applyPatch(baseBundleFile.getPath(),
                patchFile.getPath(), currentBundle.getPath());
        // On a failed patch, or when no bundle hash is known, the numbered base is moved back to
        // current.bundle so the bundle that was running stays in place.
        if (!patchState) {
            dynamicBundle.renameTo(currentBundle);
            return;
        }
        if (!md5Map.containsKey(ReactConstant.BUNDLE_MD5_KEY)) {
            dynamicBundle.renameTo(currentBundle);
            return;
        }
        boolean isBundle5Compare = md5Map.get(ReactConstant.BUNDLE_MD5_KEY)
                .equals(Util.getFileMD5(currentBundle));
        Logger.d("RN Update===>newBundleCompareResult:" + isBundle5Compare);
        // A verified result is recorded as the new version and loaded; a mismatch restores the
        // base instead.
        if (isBundle5Compare) {
            saveVersion();
            reloadBundle(currentBundle.getAbsolutePath());
        } else {
            currentBundle.deleteOnExit();
            dynamicBundle.renameTo(currentBundle);
        }
        // Patch assets are merged into the RN assets folder whether or not the bundle hash
        // matched. This step is reached only when patching succeeded and a bundle hash was
        // present.
        File assetsFile = new File(FileConstants.RN_PATH, ReactConstant.RN_DRAWABLE_DIR_NAME);
        File patchAssetsFile = new File(patchDirFile, ReactConstant.RN_DRAWABLE_DIR_NAME);
        if (patchAssetsFile.exists()) {
            FileUtil.copyFolder(patchAssetsFile, assetsFile);
        }
    }

    /**
     * Replaces the stored version list with patchVersion alone and rewrites info.json.
     */
    private void saveVersion() {
        versionManager.writeVersionInfo(patchVersion);
    }

    /**
     * Acts only when the entry's getR value equals the installed version. For example, with getR 7
     * while 7 is current, the next entry in the list is installed on top of the m version. When
     * getR differs, or the rollback entry is last in the list, nothing happens.
     */
    public void updateRevertVersion(ReactUpdateVersion revertVersion) {
        int revertTargetVersion = StringUtil.parseInteger(revertVersion.getR());
        int currentVersion = versionManager.getCurrentVersion();
        Logger.d(String.format("RN Update===>revertVersion:%d,currentVersion:%d",
                revertTargetVersion, currentVersion));
        if (revertTargetVersion != currentVersion) {
            return;
        }
        int revertIndex = versionList.indexOf(revertVersion) + 1;
        if (versionList.size() > revertIndex) {
            handleUpdate(versionList.get(revertIndex), true);
        }
    }

    /**
     * Points the existing ReactInstanceManager at the given file, then on the main thread clears
     * the attached root views and calls recreateReactContextInBackground through reflection. It
     * does nothing when no instance exists, and reflection errors are printed and swallowed.
     */
    private void reloadBundle(final String mBundlePath) {
        try {
            final ReactInstanceManager manager = ReactCoreManager.getReactInstance();
            if (manager == null) {
                return;
            }
            setBundleLoader(manager, mBundlePath);

            // The method is looked up before posting, so when it is missing the call fails here,
            // before any view is cleared.
            final Method method = manager.getClass().getMethod("recreateReactContextInBackground");
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        //移除掉RootView
                        detachRootViews(manager);
                        //重新创建ReactContext
                        method.invoke(manager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the private mAttachedRootViews list and, for each root view, removes its children and
     * resets its id to -1. The views stay in the list.
     */
    private void detachRootViews(ReactInstanceManager mReactInstanceManager)
            throws NoSuchFieldException, IllegalAccessException {
        //移除mAttachedRootViews中的ReactRootView
        Field mAttachedRootViewsField = mReactInstanceManager.getClass().getDeclaredField("mAttachedRootViews");
        mAttachedRootViewsField.setAccessible(true);
        List<ReactRootView> mAttachedRootViews =
                (List<ReactRootView>) mAttachedRootViewsField.get(mReactInstanceManager);
        for (ReactRootView reactRootView : mAttachedRootViews) {
            //移除mContainer中的子类
            reactRootView.removeAllViews();
            //这是解决RootView的id重复，所以需要置为-1
            reactRootView.setId(-1);
        }
        mAttachedRootViewsField.set(mReactInstanceManager, mAttachedRootViews);
    }

    /**
     * 通过反射设置mBundleLoader属性
     */
    private void setBundleLoader(ReactInstanceManager reactInstanceManager, String bundlePath)
            throws NoSuchFieldException, IllegalAccessException {
        try {
            // The private mBundleLoader field and the cxxbridge JSBundleLoader class are looked up
            // by name; if either is missing an exception is thrown and caught below.
            Field mBundleLoader = reactInstanceManager.getClass().getDeclaredField("mBundleLoader");
            Class<?> JSBundleLoaderClass = Class.forName("com.facebook.react.cxxbridge.JSBundleLoader");

            Method fileLoaderMethod = null;

            // Takes the first declared method named createFileLoader, whatever its overload, and
            // calls it statically with the path alone or with the application context and the
            // path, depending on its parameter count.
            for (Method it : JSBundleLoaderClass.getDeclaredMethods()) {
                if ("createFileLoader".equals(it.getName())) {
                    fileLoaderMethod = it;
                    break;
                }
            }

            if (fileLoaderMethod != null) {

                Object parameter;
                int parameterCount = fileLoaderMethod.getGenericParameterTypes().length;

                if (parameterCount == 1) {
                    // only a string parameter URL
                    parameter = fileLoaderMethod.invoke(JSBundleLoaderClass, bundlePath);
                } else if (parameterCount == 2) {
                    // a context, and a string parameter URL
                    parameter = fileLoaderMethod.invoke(JSBundleLoaderClass,
                            Application.getInstance().getApplication(), bundlePath);
                } else {
                    throw new NoSuchMethodException(
                            "Could not find a recognized 'createFileLoader' method");
                }

                mBundleLoader.setAccessible(true);
                mBundleLoader.set(reactInstanceManager, parameter);
                return;
            }

            // Reached only when no createFileLoader method exists. Like every failure here it is
            // caught and printed, so reloadBundle still recreates the context with the loader left
            // unchanged.
            throw new NoSuchMethodException("Could not find a recognized 'createFileLoader' method");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ReactVersionManager getVersionManager() {
        return versionManager;
    }
}
