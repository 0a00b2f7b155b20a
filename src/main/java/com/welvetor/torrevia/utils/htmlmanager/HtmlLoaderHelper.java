/*
 * Chooses the address for an H5 page and refreshes its offline copy in the background. Callers set
 * the uid, originalUrl, listener and an optional entry on the shared instance, then call load,
 * which validates them and continues on a pooled thread. The listener gets the local file path if
 * the installed entry page exists, otherwise originalUrl, and then the remote version file is
 * fetched. A newer version triggers a zip download whose MD5 must match before it is unpacked and
 * its version file installed, so an update takes effect from the next load.
 */
package com.welvetor.torrevia.utils.htmlmanager;

import com.torrevia.core.utils.MobileUtil;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.torrevia.core.utils.FileUtil;
import com.welvetor.torrevia.utils.Util;
import com.torrevia.core.utils.filedownloader.FileDownloadListener;
import com.torrevia.core.utils.filedownloader.FileDownloaderUtil;
import com.welvetor.torrevia.config.FileConstants;
import com.welvetor.torrevia.config.IpConfig;
import com.welvetor.torrevia.system.Application;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.zeroturnaround.zip.ZipException;
import org.zeroturnaround.zip.ZipUtil;

public class HtmlLoaderHelper {

    /**
     * Format patterns filled with a uid; HtmlFileUtils uses them too, so local and remote file
     * names match.
     */
    public static final String SUFFIX_JOSN = "%s.json";
    public static final String SUFFIX_ZIP = "%s.zip";

    public static final String FILE_NAME_ZIP = "html.zip";


    private static HtmlLoaderHelper instance;

    private String originalUrl;
    private String uid;
    private String entry;
    private HtmlLoadListener loadListener;

    private VersionInfoUtils versionInfoUtils;
    private HtmlFileUtils htmlFileUtils;

    private Uri.Builder uriBuilder;

    private HtmlLoaderHelper(){
        // Base address for downloads: h5_domain followed by static/h5zip.
        uriBuilder = Uri.parse(IpConfig.h5_domain).buildUpon();
        uriBuilder.appendEncodedPath("static/h5zip");
    }

    public static HtmlLoaderHelper getInstance(){

        if(instance == null){
            synchronized (HtmlLoaderHelper.class){
                if(instance == null){
                    instance = new HtmlLoaderHelper();
                }
            }
        }

        return instance;
    }

    public HtmlLoaderHelper setOriginalUrl(String url){

        originalUrl = url;

        return this;
    }

    public HtmlLoaderHelper setUid(String uid){

        this.uid = uid;

        return this;

    }

    public HtmlLoaderHelper setEntry(String entry){

        // Reset first, so an empty value clears the previous entry; if decoding fails the entry
        // stays null and the default page is used.
        this.entry = null;

        if(!TextUtils.isEmpty(entry)){

            try {
                this.entry = URLDecoder.decode(entry, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        return this;
    }

    public HtmlLoaderHelper setLoadListener(HtmlLoadListener listener){
        this.loadListener = listener;

        return this;
    }

    /**
     * Throws IllegalArgumentException on the calling thread when a parameter is missing; the
     * listener is later called on a pool thread, not on the caller's thread.
     */
    public void load(){

        validateParams();
        Util.getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {

                // Rebuilt on every load, so the installed version file is read afresh for the
                // current uid.
                versionInfoUtils = new VersionInfoUtils(uid);
                htmlFileUtils = versionInfoUtils.getHtmlFileUtils();

                loadLocalHtmlFile();

            }
        });


    }

    public void loadLocalHtmlFile(){
        if (isLocalHtmlAvailable()) {
            loadListener.onResult(TextUtils.isEmpty(entry) ? htmlFileUtils.getLocalHtmlFilePath()
                    :htmlFileUtils.getLocalHtmlFilePathForParam(entry));
        } else {
            loadListener.onResult(originalUrl);
        }

        // Runs after the listener has its answer, so downloading an update never delays showing
        // the page.
        downloadVersionInfo();

    }

    private boolean isLocalHtmlAvailable() {
        File localHtmlFile = htmlFileUtils.getLocalHtmlFile();

        return localHtmlFile != null && localHtmlFile.exists();
    }

    public void copyHtmlZip(){


        File zipFile = new File(FileConstants.H5_PATH, FILE_NAME_ZIP);
        if(!zipFile.getParentFile().exists()){
            zipFile.getParentFile().mkdirs();
        }
        // Unpacked only when the asset copy succeeded; the temporary zip is deleted after
        // unpacking but stays if unpacking throws.
        boolean rs = FileUtil.copyAssetsFile(Application.getInstance().getApplication().getAssets(), FILE_NAME_ZIP, zipFile.getPath());
        if(rs) {
            try {
                ZipUtil.unpack(zipFile,zipFile.getParentFile());
                zipFile.delete();
            } catch (ZipException e) {
                e.printStackTrace();
            }
        }

    }

    private void validateParams(){

        if(TextUtils.isEmpty(uid)){
            throw new IllegalArgumentException("uid is empty");
        }

        if(TextUtils.isEmpty(originalUrl)){
            throw new IllegalArgumentException("originalUrl is empty");
        }

        if(loadListener == null){
            throw new IllegalArgumentException("loadListener is null");
        }


    }

    private void downloadVersionInfo(){

        // build().buildUpon() works on a copy of the shared builder, so repeated calls do not pile
        // path segments onto it; for uid "abc" the address ends in static/h5zip/abc.json.
        String url = uriBuilder.build().buildUpon().appendEncodedPath(String.format(SUFFIX_JOSN, uid)).toString();
         FileDownloaderUtil.getInstance().setUrl(url)
                .setDestFile(htmlFileUtils.getUpdateVersionInfoFile())
                .setFileDownloadListener(new FileDownloadListener.SimpleFileDownloadListener() {
                    @Override
                    public void success(File file) {


                        String content = FileUtil.fileToString(file);
                        VersionInfo versionInfo = new Gson().fromJson(content, VersionInfo.class);
                        // isUpdate also stores the remote info that downloadZip needs for its URL
                        // and MD5; when nothing is newer, the downloaded file is removed.
                        if(versionInfoUtils.isUpdate(versionInfo)){
                            downloadZip();
                        }else{
                            file.delete();
                        }
                    }

                    @Override
                    public void error(Exception e) {
                        e.printStackTrace();

                    }
                }).start();

    }

    private void downloadZip(){

        // When a local copy exists the patch zip is fetched, and that falls back to the full zip
        // when no patch is listed.
        String url = isLocalHtmlAvailable() ? versionInfoUtils.getPatchZipUrl() : versionInfoUtils.getZipUrl();
        FileDownloaderUtil.getInstance().setUrl(url)
                .setDestFile(htmlFileUtils.getUpdateZipFile())
                .setFileDownloadListener(new FileDownloadListener.SimpleFileDownloadListener() {
                    @Override
                    public void success(File file) {

                        String cachedZipMD5 = Util.getFileMD5(file);
                        // The file may match either the patch MD5 or the full MD5. It is unpacked
                        // into H5_PATH, where the zip's own folder lands, and only then is the
                        // version file installed.
                        if(cachedZipMD5 != null && (cachedZipMD5.equals(versionInfoUtils.getPatchZipMD5()) || cachedZipMD5.equals(versionInfoUtils.getZipMD5()))){
                            ZipUtil.unpack(file,file.getParentFile());
                            versionInfoUtils.wirteVersionInfo();
                        }else{
                            // Deleting the downloaded version file on a mismatch leaves the
                            // installed version unchanged, so the next load compares and downloads
                            // again.
                            htmlFileUtils.getUpdateVersionInfoFile().delete();
                        }
                        file.delete();
                    }

                    @Override
                    public void error(Exception e) {

                    }
                }).start();

    }
}
