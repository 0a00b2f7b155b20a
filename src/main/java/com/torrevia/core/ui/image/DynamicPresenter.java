/*
 * Keeps a cache folder of animation files under the app cache directory, in a subfolder named
 * "lottie", and fills it either by downloading a URL or by copying from the app assets. An archive
 * ending in ".zip" is unpacked into a folder named after the file without its extension and then
 * deleted; other files are kept as they are. Every path helper derives names with
 * getLottieFileName and the folder with getLottiePath, so the existence check, download, copy and
 * lookup methods all agree on where a given path lives. Download and copy report back through
 * DownloadProgressListener.finish(path) or exception(), and the lookup methods then find the first
 * JSON file and "images" folder inside.
 */
package com.torrevia.core.ui.image;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.torrevia.core.utils.FileUtil;
import com.torrevia.core.utils.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.zeroturnaround.zip.ZipUtil;

public class DynamicPresenter {
    private final String tag = "DynamicPresenter";
    private Context context;
    /**
     * Cached cache-folder path; getLottiePath sets it on first use and returns the same value
     * afterwards.
     */
    String lottiePath;

    public DynamicPresenter(Context context) {
        this.context = context;
    }

    /**
     * 下载或者拷贝之前，会先校验是否存在
     *
     * @param context
     * @return ReturnObject.IS
     */
    public int isExistSource(Context context, String path) {
        // Result codes: EXCEPTION when no name can be cut from path, TRUE when the target exists,
        // FALSE otherwise. For "dir/anim.zip" this looks for a folder ".../lottie/anim"; for
        // "dir/anim.json" it looks for a file ".../lottie/anim.json".
        String targetPath = getLottiePath(context);
        String fileNameSuffix = getLottieFileName(path, true);
        if (TextUtils.isEmpty(fileNameSuffix)) {
            return ReturnObject.IS.EXCEPTION;
        } else {
            if (isZipSuffix(fileNameSuffix)) {
                // A zip only counts as present once it has been unpacked into a directory, so a
                // leftover archive file alone reports FALSE.
                File file = new File(targetPath + File.separator + getLottieFileName(path));
                if (file.exists() && file.isDirectory()) {
                    Log.d(tag, "文件已存在");
                    return ReturnObject.IS.TRUE;
                }
            } else {
                File file = new File(targetPath + File.separator + getLottieFileName(path, true));
                if (file.exists()) {
                    return ReturnObject.IS.TRUE;
                }
            }
            Log.d(tag, "文件不存在");
            return ReturnObject.IS.FALSE;
        }
    }

    public String getLottieFileName(String path) {
        return getLottieFileName(path, false);
    }

    /**
     * 通过文件名路径匹配并获取该文件名称
     *
     * @param path 指定值
     * @param isSuffix 是否包含文件后缀
     * @return 获取出来的值
     */
    public String getLottieFileName(String path, boolean isSuffix) {
        String filename = null;
        // start is one past the last "/", which is 0 when there is no slash, so a bare name is
        // used whole. Example: "dir/anim.zip" gives start 4 and end 8, so the result is "anim"
        // without suffix or "anim.zip" with it.
        int start = path.lastIndexOf("/");
        start++;
        int end = path.lastIndexOf(".");

        // With no "." (end is -1), or with the last "." before the last "/", substring throws; the
        // exception is caught and null is returned.
        try {
            if (isSuffix) {
                filename = path.substring(start);
            } else {
                filename = path.substring(start, end);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return filename;
    }

    /**
     * 获取Lottie文件目录
     *
     * @param context
     * @return
     */
    public String getLottiePath(Context context) {
        // Computed from the first context passed in; a different context on later calls does not
        // change it.
        if (TextUtils.isEmpty(lottiePath)) {
            lottiePath = context.getCacheDir().getPath() + File.separator + "lottie";
        }
        return lottiePath;
    }

    /**
     * 下载lottie文件，并解压
     *
     * @param url
     * @param listener
     */
    public void dowloadLottieFileAndUnZip(final String url, final DownloadProgressListener listener) {
        // Both names are fixed here from the URL, and the worker thread later uses them to name
        // the saved file and the unpack folder.
        final String lottieFileName = getLottieFileName(url);
        final String lottieFileNameSuffix = getLottieFileName(url, true);
        final String lottiePath = getLottiePath(context);
        // getLottieFileName returns null when no name can be cut, so this reports failure to the
        // listener at once, before any network work.
        if (TextUtils.isEmpty(lottieFileName)) {
            listener.exception();
            return;
        }
        // The archive or plain file is saved under its full name with suffix; the parent folder is
        // created first so the write cannot fail for a missing folder.
        final File lottieFile = new File(lottiePath, lottieFileNameSuffix);
        if (!lottieFile.getParentFile().exists()) {
            lottieFile.getParentFile().mkdirs();
        }
        //下载
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> e) throws Exception {
                URL url1 = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) NBSInstrumentation.openConnection(url1.openConnection());
                connection.setRequestMethod("GET");
                connection.connect();
                // Only an HTTP 200 with no error stream is treated as success; any other response
                // reads the error body and throws, which reaches onError and listener.exception().
                if (connection.getErrorStream() == null && connection.getResponseCode() == 200) {
                    // writeFile is called with replace set, so an older copy is deleted first; a
                    // failed write removes the partial file and throws.
                    if (!writeFile(connection.getInputStream(), lottieFile, true)) {
                        lottieFile.delete();
                        throw new IOException("Unable to write " + url + " to " + lottieFile.getPath());
                    }
                    e.onNext(lottieFile);
                } else {
                    BufferedReader br = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                    String line;
                    StringBuilder responseData = new StringBuilder();
                    while ((line = br.readLine()) != null) {
                        responseData.append(line).append('\n');
                    }
                    throw new IllegalArgumentException("Unable to fetch " + url + ". Failed with " + connection.getResponseCode() + "\n" + responseData);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .map(new Function<File, File>() {

                    @Override
                    public File apply(File s) throws Exception {
                        return unzipFile(s);
                    }

                    private File unzipFile(File s) throws Exception {
                        // Unpack target is the name without suffix, the same folder isExistSource
                        // checks for.
                        File file = new File(lottiePath + File.separator + lottieFileName);
                        if (isZipSuffix(lottieFileNameSuffix)) {
                            // An unpack failure is rethrown, so the listener gets exception()
                            // through onError.
                            try {
                                //默认解压到本地同名文件夹
                                ZipUtil.unpack(lottieFile, file);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                throw ex;
                            }
                            //删除lottieFile
                            lottieFile.delete();
                            return file;
                        } else {
                            // Files that are not zips are used as downloaded, with no unpack step.
                            return lottieFile;
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(File s) {
                        // The listener gets the original URL, not the file handed to onNext.
                        handleFile(s);
                    }

                    private void handleFile(File s) {
                        LogUtils.dTag(tag, "download lottie file is success,url:" + url);
                        listener.finish(url);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.dTag(tag, "download lottie file is failed,exception:" + e.toString() + "  url:" + url);
                        listener.exception();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 写入文件
     *
     * @param inputStream
     * @param file
     * @param replace
     * @return
     */
    public boolean writeFile(InputStream inputStream, File file, boolean replace) {
        // Returns true only when the whole stream was copied. With replace false and an existing
        // file, or a null stream, nothing is written and false is returned; exceptions are logged
        // and also give false.
        boolean res = false;
        FileOutputStream fos = null;
        try {
            if (replace && file.exists()) {
                file.delete();
            }
            if (!file.exists() && null != inputStream) {
                new File(file.getParent()).mkdirs();
                byte[] buffer = new byte[1024];
                int len = -1;
                fos = new FileOutputStream(file);
                while ((len = inputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                res = true;
            }
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            // Both streams are closed here on every path, so the caller must not reuse inputStream
            // afterwards.
            close(fos);
            close(inputStream);
        }
        return res;
    }

    /**
     * 关闭流
     *
     * @param closeable 流
     * @return true
     */
    public boolean close(Closeable closeable) {
        // Null is ignored and close failures are only logged; the return value is always true.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Logger.e(e, e.getMessage());
            }
        }
        return true;
    }

    /**
     * 复制文件并解压
     *
     * @param path
     */
    public void copyLottieFileAndUnZip(String path, DownloadProgressListener listener) {
        // Runs synchronously on the caller's thread. Unlike the download method, an unusable name
        // returns without calling the listener at all.
        String lottieFileName = getLottieFileName(path);
        String lottieFileNameSuffix = getLottieFileName(path, true);
        String lottiePath = getLottiePath(context);
        if (TextUtils.isEmpty(lottieFileName)) {
            return;
        }
        try {
            //本地目标文件路径
            String assetFilePath = lottiePath + File.separator + lottieFileNameSuffix;
            //拷贝到
            FileUtil.copyAssetsFile(context.getAssets(), "lottie" + File.separator + lottieFileNameSuffix, assetFilePath);
            if (isZipSuffix(lottieFileNameSuffix)) {
                File fileTarget = new File(lottiePath + File.separator + lottieFileName);
                File fileSource = new File(assetFilePath);
                ZipUtil.unpack(fileSource, fileTarget);
                // Only the copied archive is deleted after unpacking; the unpacked folder remains.
                fileSource.delete();
            }
            listener.finish(path);
        } catch (Exception e) {
            e.printStackTrace();
            listener.exception();
        }
    }

    /**
     * 获取json文件的路径
     *
     * @param path
     * @return 为空为 "data.json"
     */
    public String getDataJsonFilePath(Context context, String path) {
        // Uses the same target path rule as isExistSource. A folder is walked and the first
        // ".json" file found is returned; a plain file is returned as is, whatever its suffix. The
        // order of File.listFiles is not specified, so with several JSON files the pick may vary.
        // Falls back to "data.json" when nothing exists.
        List<String> listFiles = new ArrayList<>();
        String fileNameSuffix = getLottieFileName(path, true);
        String targetPath = "";
        if (isZipSuffix(fileNameSuffix)) {
            targetPath = getLottiePath(context) + File.separator + getLottieFileName(path);
        } else {
            targetPath = getLottiePath(context) + File.separator + fileNameSuffix;
        }
        File targetFile = new File(targetPath);
        if (targetFile.exists()) {
            if (targetFile.isDirectory()) {
                listFiles(targetFile, listFiles);
            } else {
                listFiles.add(targetFile.getAbsolutePath());
            }
        }
        if (listFiles.size() == 0) {
            return "data.json";
        } else {
            return listFiles.get(0);
        }
    }

    /**
     * 获取Json中的图片文件所在目录，
     *
     * @param context
     * @param path
     * @return
     */
    public String getImagesPath(Context context, String path) {
        // Only an unpacked folder is searched; a plain file or a missing target returns the
        // literal string "null", not a null reference.
        List<String> listFiles = new ArrayList<>();
        String fileNameSuffix = getLottieFileName(path, true);
        String targetPath = "";
        if (isZipSuffix(fileNameSuffix)) {
            targetPath = getLottiePath(context) + File.separator + getLottieFileName(path);
        } else {
            targetPath = getLottiePath(context) + File.separator + fileNameSuffix;
        }
        File targetFile = new File(targetPath);
        if (targetFile.exists() && targetFile.isDirectory()) {
            listDirs(targetFile, listFiles);
        }

        if (listFiles.size() == 0) {
            return "null";
        } else {
            return listFiles.get(0);
        }
    }

    /**
     * Pre-order walk: a folder is added before its children, so the first entry is the shallowest
     * match on the first branch visited. The match tests the whole absolute path, so any folder
     * below an "images" folder also matches. Folders whose path contains "__MACOSX" are skipped
     * with all their contents.
     */
    public void listDirs(File file, List<String> listFiles) {
        if (file.isDirectory() && !file.getAbsolutePath().contains("__MACOSX")) {
            if (file.getAbsolutePath().contains("images")) {
                listFiles.add(file.getAbsolutePath());
            }
            File[] files = file.listFiles();
            for (File fileSub : files) {
                listDirs(fileSub, listFiles);
            }
        }
    }

    /**
     * Recurses into folders and collects files whose name contains ".json"; a "__MACOSX" folder
     * fails the first test, falls to the file branch and is dropped because its name has no
     * ".json".
     */
    public void listFiles(File file, List<String> listFiles) {
        if (file.isDirectory() && !file.getAbsolutePath().contains("__MACOSX")) {
            File[] files = file.listFiles();
            for (File fileSub : files) {
                listFiles(fileSub, listFiles);
            }
        } else {
            if (file != null && isJsonSuffix(file.getName())) {
                listFiles.add(file.getAbsolutePath());
            }
        }
    }

    /**
     * 路径是否是zip后缀
     *
     * @param pathSuffix
     * @return
     */
    public boolean isZipSuffix(String pathSuffix) {
        if (TextUtils.isEmpty(pathSuffix)) {
            return false;
        }
        // Matches ".zip" anywhere in the string, not just at the end, so "a.zip.json" also counts
        // as a zip.
        return pathSuffix.lastIndexOf(".zip") == -1 ? false : true;
    }

    public boolean isJsonSuffix(String pathSuffix) {
        if (TextUtils.isEmpty(pathSuffix)) {
            return false;
        }
        // Same contains-style test as isZipSuffix, for ".json".
        return pathSuffix.lastIndexOf(".json") == -1 ? false : true;
    }

    /**
     * 是否是assets中的文件
     *
     * @param path
     * @return true
     */
    public boolean isAssetFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Case-sensitive prefix test, so "assets/lottie/a.json" matches and "Assets/..." does not.
        return path.startsWith("assets") ? true : false;
    }

}
