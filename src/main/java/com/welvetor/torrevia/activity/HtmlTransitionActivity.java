/*
 * Runs an HTML5 package screen for one uid: it downloads that package's XML descriptor, decides
 * whether the copy stored on the device can be shown, and then loads a local entry page in the
 * inherited web view. parseTempXML compares the downloaded descriptor with the stored one and the
 * CERT file list, then picks a full archive download, a patch download, or showing the stored page
 * directly. Archives are unpacked on a worker thread. The temp XML is then copied over the local
 * XML and the file list is rewritten, so the next launch compares against this version. Every
 * failure ends in loadingFail, whose retry button restarts from downLoadXML.
 */
package com.welvetor.torrevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.torrevia.core.ui.webview.ProgressWebView;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.product.Browser;
import com.welvetor.torrevia.config.IpConfig;
import com.welvetor.torrevia.model.h5.H5Config;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.system.NetStatusReceiver;
import com.welvetor.torrevia.system.webview.WebViewFeature;
import com.welvetor.torrevia.ui.view.NetTipsBar;
import com.welvetor.torrevia.utils.SLog;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

import org.zeroturnaround.zip.ZipUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.NumberFormat;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds the download descriptors and file-list state shared by the callbacks below; everything is
 * keyed by mUid, so that field must be set before any path helper is called.
 */
public class HtmlTransitionActivity extends Browser {

    public static String JSON_KEY_PATH = "path";
    public static String JSON_KEY_FILELIST = "fileList";
    public static String TEMP_FOLDER_NAME = "temp";
    public static String FOLDER_NAME = "html5";
    public static String FILE_NAME_CERT = "CERT";
    public static String FILE_NAME_ZIP = "html5.zip";
    /**
     * With uid "abc" this formats to "<h5_domain>/static/h5zip/abc.xml", and getFileName then
     * saves it as "abc.xml" in the temp folder.
     */
    public static String XML_HOST = "%1$s/static/h5zip/%2$s.xml";
    /**
     * Created when the activity is constructed, so the Runnables posted from download and worker
     * callbacks run on the main thread.
     */
    Handler mHandler = new Handler();
    NumberFormat mNumberFormat;
    private String mUid;
    /**
     * Descriptor parsed from the freshly downloaded XML; its zip, patch, entry and login values
     * drive every update and display decision.
     */
    private H5Config mTempConfig;
    /**
     * Descriptor parsed from the XML already kept in the uid folder; it supplies the version to
     * beat and the entry page when no update is needed.
     */
    private H5Config mLocalConfig;
    /**
     * Accumulator that getFileList appends to; saveFilesTructure replaces it with an empty array
     * before each scan.
     */
    private JsonArray mJsonArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 获取 uid
        Intent intent = getIntent();
        // mUid and the percent format are set before super.onCreate runs, so any override it
        // reaches already finds them.
        mUid = intent.getStringExtra("uid");
        mNumberFormat = NumberFormat.getPercentInstance();
        // With no fraction digits, 512 of 1024 bytes formats as "50%".
        mNumberFormat.setMaximumFractionDigits(0);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        // A netStatus of 0 is treated as offline: the download path starts only when it is
        // non-zero and a uid was passed in.
        if (NetStatusReceiver.netStatus != 0) {
            initLoadingView();
            // uid
            if (!TextUtils.isEmpty(mUid)) {
                downLoadXML();
            }
        } else {
            setContentView(R.layout.activity_main_net_unavailable);
            netTipsBar = (NetTipsBar) findViewById(R.id.net_tips_bar);
            if (NetStatusReceiver.netStatus == 0) {
                netTipsBar.setVisibility(View.VISIBLE);
            } else {
                netTipsBar.setVisibility(View.GONE);
            }
            TextView tv_refresh_tip = (TextView) findViewById(R.id.tv_refresh_tip);
            tv_refresh_tip.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touches are always consumed, but a refresh only happens on finger-up once
                    // the network status is no longer 0, which rebuilds the screen through
                    // initView.
                    if (event.getAction() == MotionEvent.ACTION_UP && !(NetStatusReceiver.netStatus == 0)) {
                        // 刷新
                        initView();
                    }
                    return true;
                }
            });
        }
    }

    @Override
    protected void initMenu() {
        setMenu(null, null);
    }

    public void downLoadXML() {
        // The descriptor always lands in the temp folder, so a failed or partial download never
        // overwrites the stored local XML.
        String url = String.format(XML_HOST, IpConfig.h5_domain, mUid);
        // file Name for url
        String saveName = getFileName(url);
        final File saveFile = new File(getHtmlTempFolderPath(), saveName);
        FileDownloader.getImpl().create(url)
                .setPath(saveFile.getPath())
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // 下载完成
                        parseTempXML(saveFile);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        loadingFail();
                    }
                }).start();
    }

    /**
     * Decision table: if the CERT list is incomplete, a full reinstall runs; if it is complete and
     * the temp version is higher, a patch is applied; otherwise the stored entry page opens. A
     * null version or a non-numeric one also reaches loadingFail, because parseInt and replaceAll
     * failures are caught by the generic handler.
     */
    final void parseTempXML(File xmlFile) {
        InputStream tempStream = null;
        try {
            tempStream = new FileInputStream(xmlFile);
            mTempConfig = xml2Entry(tempStream);
            if (mTempConfig != null) {
                // 比较 XML 版本号
                String tempVersion = mTempConfig.getVersion().replaceAll("[.]", "");
                boolean isValidate = checkFilesTructure();
                if (isValidate) {
                    String localVersion;
                    String index;

                    File localFile = getLocalXMLPath();
                    if (localFile.exists()) {
                        InputStream localStream = new FileInputStream(localFile);
                        mLocalConfig = xml2Entry(localStream);
                        localVersion = mLocalConfig.getVersion().replaceAll("[.]", "");
                        // 获取入口页路径
                        index = getIndex(mLocalConfig.getEntry());
                        // Example: temp "1.3.0" gives 130 and local "1.2.9" gives 129, so the
                        // patch path runs; equal or lower versions fall through to the stored
                        // page.
                        if (Integer.parseInt(tempVersion) > Integer.parseInt(localVersion)) {
                            pathUpdate();
                        } else {
                            // show local web page
                            goToWeb(index);
                        }
                    }
                } else {
                    totalUpdate();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            loadingFail();
        } catch (Exception e) {
            loadingFail();
        }
    }

    /**
     * Returns true only when the uid folder's CERT file exists, parses as JSON, and every path in
     * its fileList still exists on disk. A missing CERT, or a single deleted file, forces a full
     * update.
     */
    private boolean checkFilesTructure() {
        File cert = getCertFile();
        if (cert.exists()) {
            try {
                FileReader file = new FileReader(cert);
                JsonReader reader = new JsonReader(file);
                JsonParser parser = new JsonParser();
                JsonObject json = parser.parse(reader).getAsJsonObject();
                JsonArray fileList = json.getAsJsonArray(JSON_KEY_FILELIST);
                for (int i = 0; i < fileList.size(); i++) {
                    JsonObject item = fileList.get(i).getAsJsonObject();
                    String val = item.get(JSON_KEY_PATH).getAsString();
                    File file1 = new File(val);
                    if (!file1.exists()) {
                        return false;
                    }
                }
                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Lists every file now under the uid folder and writes the list as {"fileList":[{"path":...}]}
     * to CERT, the same shape that checkFilesTructure reads back.
     */
    final void saveFilesTructure() {
        File uidFolder = getPathForUID();
        if (uidFolder.exists()) {
            mJsonArray = new JsonArray();
            JsonArray jsonArray = getFileList(uidFolder);
            JsonObject localJson = new JsonObject();
            localJson.add(JSON_KEY_FILELIST, jsonArray);
            try {
                File file = new File(uidFolder, FILE_NAME_CERT);
                FileOutputStream fos = new FileOutputStream(file);
                PrintStream ps = new PrintStream(fos);
                ps.print(localJson.toString());// 往文件里写入字符串
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Recurses depth first through the tree, adding one {"path": ...} object per regular file to
     * the shared mJsonArray. The recursive calls' return values are not needed because they all
     * append to that same array.
     */
    private JsonArray getFileList(File uidFolder) {
        if (uidFolder.isDirectory()) {
            File[] files = uidFolder.listFiles();
            for (File file : files) {
                getFileList(file);
            }
        } else {
            JsonObject item = new JsonObject();
            item.addProperty(JSON_KEY_PATH, uidFolder.getPath());
            mJsonArray.add(item);
        }
        return mJsonArray;
    }

    private File getLocalXMLPath() {
        String name = String.format("%1$s.xml", mUid);
        File localFile = new File(getPathForUID(), name);
        return localFile;
    }

    private File getTempXMLPath() {
        String name = String.format("%1$s.xml", mUid);
        File localFile = new File(getHtmlTempFolderPath(), name);
        return localFile;
    }

    /**
     * Total Update
     */
    private void totalUpdate() {
        // delete uid folder
        File uidFolder = getPathForUID();
        // The whole uid folder is removed first, so the archive unpacks into an empty location and
        // no files from an older version remain.
        if (uidFolder.exists()) {
            deleteFolder(uidFolder);
        }
        // download zip
        downLoadZIP(mTempConfig.getZip(), mTempConfig.getEntry());
    }

    /**
     * Patch Update
     */
    private void pathUpdate() {
        // Uses the descriptor's patch archive and unpacks it over the existing files without
        // deleting anything first.
        downLoadZIP(mTempConfig.getPatch(), mTempConfig.getEntry());
    }

    /**
     * Deletes children before their parent, because File.delete only removes a directory once it
     * is empty.
     */
    private void deleteFolder(File folder) {
        if (folder.isDirectory()) {
            String[] fileChildList = folder.list();
            for (int i = 0; i < fileChildList.length; i++) {
                deleteFolder(new File(folder, fileChildList[i]));
            }
        }
        folder.delete();
    }

    /**
     * Pull-parses the descriptor into an H5Config that is created at START_DOCUMENT. The text of
     * each known tag goes to the matching setter: "id" is skipped, and the "name" text is what
     * gets passed to setId. A parse or IO error is only printed, and the partly filled config is
     * still returned.
     */
    private H5Config xml2Entry(InputStream is) {
        XmlPullParser parser = Xml.newPullParser();
        H5Config config = null;
        try {
            parser.setInput(is, "utf-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        config = new H5Config();
                        break;
                    case XmlPullParser.START_TAG:
                        if (parser.getName() != null) {
                            if (parser.getName().equals("id")) {}
                            else if (parser.getName().equals("name")) {
                                config.setId(parser.nextText());
                            } else if (parser.getName().equals("descriptor")) {
                                config.setDescriptor(parser.nextText());
                            } else if (parser.getName().equals("login")) {
                                config.setLogin(parser.nextText());
                            } else if (parser.getName().equals("version")) {
                                config.setVersion(parser.nextText());
                            } else if (parser.getName().equals("size")) {
                                config.setSize(parser.nextText());
                            } else if (parser.getName().equals("patchSize")) {
                                config.setPatchSize(parser.nextText());
                            } else if (parser.getName().equals("zip")) {
                                config.setZip(parser.nextText());
                            } else if (parser.getName().equals("patch")) {
                                config.setPatch(parser.nextText());
                            } else if (parser.getName().equals("entry")) {
                                config.setEntry(parser.nextText());
                            }
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return config;
    }

    /**
     * Shared by the full and patch updates: it downloads the archive into the html5 folder and
     * reports progress as a percentage in the loading tip.
     */
    private void downLoadZIP(final String url, final String entry) {
        // file Name for url
        String saveName = getFileName(url);
        final File zipFile = new File(getHtml5FolderPath(), saveName);
        FileDownloader.getImpl().create(url)
                .setPath(zipFile.getPath())
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.i("Troy", "progress:");
                        // Skips the update when the total size is not yet known, so the division
                        // never happens with a zero total.
                        if (totalBytes > 0) {
                            final String percent = mNumberFormat.format((double) soFarBytes / totalBytes);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    tv_loading_tip.setText(String.format(getString(R.string.updateing), percent));
                                }
                            });
                        }
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // Unpacking and the file copies run on a separate thread, off the download
                        // callback; goToWeb then switches back to the UI thread on its own.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The archive is unpacked into the html5 folder itself, so the
                                    // paths inside it decide where the files end up. getIndex
                                    // expects the entry page under the uid folder.
                                    ZipUtil.unpack(zipFile, zipFile.getParentFile());
                                    zipFile.delete();
                                    // This order matters: the local XML is only replaced after a
                                    // successful unpack, and CERT is written after that. A failure
                                    // part way leaves the old version markers, so the next launch
                                    // retries.
                                    copyFile();
                                    saveFilesTructure();
                                    goToWeb(getIndex(entry));
                                } catch (Exception e) {
                                    loadingFail();
                                }
                            }
                        }).start();
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        loadingFail();
                    }
                }).start();
    }

    /**
     * Can be called from any thread. The failure view is shown on the main thread, and its retry
     * action restarts the whole flow from the descriptor download.
     */
    final void loadingFail() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                loadingFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loading();
                        downLoadXML();
                    }
                });
            }
        });

    }

    final String getIndex(String entry) {
        String str = "file://";
        File file = new File(getPathForUID().getPath(), entry);
        str += file;
        return str;
    }

    public File getPathForUID() {
        return new File(getHtml5FolderPath(), mUid);
    }

    /**
     * True only when the uid's folder exists and holds at least one entry.
     */
    public boolean hasLocatH5(String uid) {
        File dir = new File(getHtml5FolderPath(), uid);
        return dir.exists() && dir.listFiles().length > 0;
    }

    /**
     * Returns the text after the last slash, for example ".../h5zip/abc.xml" gives "abc.xml".
     * Input with no slash gives an empty string.
     */
    public String getFileName(String pathandname) {

        int start = pathandname.lastIndexOf("/");
        String fileName = "";
        if (start != -1) {
            fileName = pathandname.substring(start + 1);
        }
        return fileName;
    }

    public File makeFolder(String folderName) {
        File file = new File(getHtml5FolderPath(), folderName);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Creates filesDir/html5 on demand, so every caller that builds a path from it can rely on the
     * parent existing.
     */
    public File getHtml5FolderPath() {
        File folder = new File(getFilesDir(), FOLDER_NAME);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    public File getHtmlTempFolderPath() {
        File tempFolder = makeFolder(TEMP_FOLDER_NAME);
        return tempFolder;
    }

    private File getCertFile() {
        return new File(getPathForUID(), FILE_NAME_CERT);
    }

    /**
     * Copies the temp descriptor over the local one in 1024-byte chunks, making the just-installed
     * version the baseline for the next comparison.
     */
    public void copyFile() {
        try {
            FileInputStream inputStream = new FileInputStream(getTempXMLPath());
            FileOutputStream outputStream = new FileOutputStream(getLocalXMLPath());
            byte buffer[] = new byte[1024];
            int index = 0;
            while (true) {
                index = inputStream.read(buffer);
                if (index == -1) {
                    break;
                }
                outputStream.write(buffer, 0, index);
                outputStream.flush();
            }
            inputStream.close();
            outputStream.close();
        } catch (Exception e) {
        }
    }

    /**
     * Always runs on the UI thread, swapping to the web view layout before loading. When the
     * downloaded descriptor marks login as "true" and the user status is 0, the decoded URL is
     * handed to Login as "web_url" and this activity finishes instead of loading.
     */
    final void goToWeb(final String indexUrl) {
        runOnUiThread(new Runnable() {
            String url = indexUrl;

            @Override
            public void run() {
                // setContentView
                setContentView(R.layout.product_detail_brief_layout);
                mWebView = (ProgressWebView) findViewById(R.id.wv_pkg_detail);
                // initWebView
                initWebView();
                if ("true".equals(mTempConfig.getLogin())) {
                    boolean isLogin = Application.getInstance().getUserStatus() != 0;
                    if (!isLogin) {// 未登录
                        Intent intent = new Intent();
                        intent.setClass(HtmlTransitionActivity.this, Login.class);// 需要登录跳转登录界面
                        // 非空url先解码
                        if (!TextUtils.isEmpty(url)) {
                            try {
                                url = URLDecoder.decode(url, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                SLog.log("" + e.getMessage());
                            }
                        }
                        intent.putExtra("web_url", url);
                        startActivity(intent);
                        finish();
                        return;
                    }
                }
                // Authentication info is added only on the direct-load path; the login hand-off
                // above passes the bare decoded URL.
                url = WebViewFeature.addAuthInfo(url, null);
                loadUrl(url);
            }
        });
    }

    /**
     * No-op adapter over the library listener, so each anonymous download listener overrides only
     * the callbacks it handles.
     */
    class FileDownloadListener extends com.liulishuo.filedownloader.FileDownloadListener {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void completed(BaseDownloadTask task) {
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {

        }

        @Override
        protected void warn(BaseDownloadTask task) {
        }
    }

}
