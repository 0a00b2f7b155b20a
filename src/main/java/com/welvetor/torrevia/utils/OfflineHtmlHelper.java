package com.welvetor.torrevia.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Xml;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.welvetor.torrevia.activity.Login;
import com.welvetor.torrevia.config.IpConfig;
import com.welvetor.torrevia.model.h5.H5Config;
import com.welvetor.torrevia.system.Application;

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

import okhttp3.Request;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.zeroturnaround.zip.ZipUtil;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OfflineHtmlHelper {

    public static final String FOLDER_NAME = "html5";
    public static final String TEMP_FOLDER_NAME = "temp";
    public static final String DEFAULT_XML_FILE_NAME = "default.xml";
    public static final String FILE_NAME_ZIP = "html5.zip";
    public static final String FILE_NAME_CERT = "CERT";
    public static final String JSON_KEY_FILELIST = "fileList";
    public static final String JSON_KEY_PATH = "path";
    /**
     * The first placeholder is the server domain and the second is the uid, so uid "abc" yields
     * <domain>/static/h5zip/abc.xml.
     */
    public static final String XML_HOST = "%1$s/static/h5zip/%2$s.xml";
    private Context context;
    private String uid;
    private H5Config config;
    private LoadListener listener;
    /**
     * Accumulator that collectFileList fills; writeCert resets it before each walk.
     */
    private JsonArray fileList;

    public OfflineHtmlHelper(Context context) {
        this.context = context;
    }

    /**
     * Sets the uid and listener that every later step reads. Results arrive later through the
     * listener, from a download callback or the main thread.
     */
    public void loadHtml(String uid, LoadListener listener) {
        this.uid = uid;
        this.listener = listener;

        downloadXML();
    }

    public void downloadXML() {
        String url = String.format(XML_HOST, IpConfig.protocol_domain,uid);
        // For the descriptor URL this is the text after the last slash, "<uid>.xml", the same name
        // getTempXmlFile builds, so copyFile later finds this download.
        String xmlFileName = getFileName(url);
        File path = getHtmlTempFolderPath();
        File xmlFile = new File(path, xmlFileName);
        FileDownloader.FileDownloadListener listener = new FileDownloader.FileDownloadListener() {
            @Override
            public void progress(float progress) {

            }

            @Override
            public void success(File file) {
                handleXmlFile(file);
            }

            @Override
            public void error(Request request, Exception e) {
                OfflineHtmlHelper.this.listener.onFail();

            }
        };
        FileDownloader.getInstance().execute(url, xmlFile.getPath(), listener);
    }

    private void handleXmlFile(File xmlFile) {
        try {
            //远端拿到的xml
            config = parseConfig(new FileInputStream(xmlFile));
            // A valid CERT means every file recorded at the last unpack still exists; otherwise
            // the bundle is rebuilt from the full zip.
            if (isCertValid()) {//本地包有效
                //本地xml
                File certFile = getXmlFile();
                if (certFile.exists()) {
                    H5Config c = parseConfig(new FileInputStream(certFile));
                    String upstreamVer = null;
                    String localVer = null;
                    if (!TextUtils.isEmpty(config.getVersion())) {
                        // Versions are compared as numbers after the dots are removed: remote
                        // "1.2.3" becomes 123 and local "1.2.2" becomes 122, and since 123 > 122 a
                        // patch is downloaded.
                        upstreamVer = config.getVersion().replaceAll("[.]", "");
                    }
                    if (!TextUtils.isEmpty(c.getVersion())) {
                        localVer = c.getVersion().replaceAll("[.]", "");
                    }

                    String entryUrl = null;
                    if (!TextUtils.isEmpty(c.getEntry())) {
                        // The entry comes from the local descriptor, so the bundle opens at the
                        // path recorded when it was last unpacked.
                        entryUrl = buildEntryUrl(c.getEntry());
                    }
                    if (StringUtil.parseLong(upstreamVer) > StringUtil.parseLong(localVer)) {
                        //patch
                        downloadPatch();
                    } else {
                        //直接打开
                        listener.onSuccess(entryUrl);
                    }


                }
            } else {//本地包无效
                //zip
                downloadZip();

            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            listener.onFail();
        } catch (Exception e) {
            // Any other failure, such as malformed CERT JSON from isCertValid, also ends in
            // onFail.
            listener.onFail();
        }
    }

    private void downloadPatch() {
        String patchUrl = config.getPatch();


        // The patch is unpacked over the existing bundle without clearing it first, unlike the
        // full zip path.
        downloadAndUnpack(patchUrl, config.getEntry());

    }

    private void downloadZip() {
        File path = getPathForUID();
        //先删除
        if (path.exists()) {
            // The old bundle folder, with its CERT and xml, is removed so files from the earlier
            // version do not stay beside the new zip's contents.
            deleteRecursively(path);
        }

        String zipUrl = config.getZip();

        downloadAndUnpack(zipUrl, config.getEntry());
    }

    /**
     * Fills an H5Config from the known tags, reading each one with nextText, and ignores unknown
     * tags. On a parse or read error the fields filled so far are returned, and the rest stay as a
     * new H5Config has them.
     */
    private H5Config parseConfig(InputStream in) {
        XmlPullParser parser = Xml.newPullParser();
        H5Config config = new H5Config();
        try {
            parser.setInput(in, "utf-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (parser.getName() != null) {
                            if (parser.getName().equals("id")) {
                                config.setId(parser.nextText());
                            } else if (parser.getName().equals("name")) {
                                config.setName(parser.nextText());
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
                    default:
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
     * 判断cert是否有效
     *
     * @return
     */
    private boolean isCertValid() {
        // A missing CERT gives false. An empty fileList gives true, because the loop has nothing
        // to reject.
        boolean ret = false;
        File filec = getCertFile();
        if (filec.exists()) {
            try {
                FileReader reader = new FileReader(filec);
                JsonReader r = new JsonReader(reader);
                JsonParser p = new JsonParser();
                JsonElement element = p.parse(r);
                JsonObject o = element.getAsJsonObject();
                JsonArray lists = o.getAsJsonArray(JSON_KEY_FILELIST);
                for (int i = 0; i < lists.size(); i++) {
                    JsonObject j = lists.get(i).getAsJsonObject();
                    String path = j.get("path").getAsString();

                    // collectFileList stores paths built from the absolute files directory, so
                    // each path is checked as written and not resolved against the bundle folder.
                    File file = new File(path);
                    if (!file.exists()) {
                        return ret;
                    }
                }
                ret = true;

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    private void writeCert() {
        //获取当前目录
        File pathForUID = getPathForUID();
        if (pathForUID.exists()) {
            // The reset is needed because collectFileList appends to this field; without it,
            // entries from an earlier write would be repeated.
            fileList = new JsonArray();
            JsonArray array = collectFileList(pathForUID);
            JsonObject json = new JsonObject();
            json.add(JSON_KEY_FILELIST, array);

            FileOutputStream fileOutputStream = null;
            try {
                // The CERT stream is opened after the walk, so CERT lists itself only when an
                // older CERT was already there, as after a patch.
                fileOutputStream = new FileOutputStream(new File(pathForUID, FILE_NAME_CERT));
                PrintStream printStream = new PrintStream(fileOutputStream);
                printStream.print(json.toString());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public String getFileName(String url) {
        String fileName;
        // For example, "a/b.zip" gives "b.zip"; a string with no slash falls back to default.xml.
        int index = url.lastIndexOf("/");
        if (index != -1) {
            fileName = url.substring(index + 1);
        } else {
            fileName = DEFAULT_XML_FILE_NAME;
        }
        return fileName;
    }

    private String buildEntryUrl(String entry) {

        StringBuilder builder = new StringBuilder();
        builder.append("file://");


        File file = new File(getPathForUID().getPath(), entry);

        builder.append(file);


        return builder.toString();
    }

    /**
     * 返回应用内部存储中保存h5的根路径
     *
     * @return
     */
    public File getHtml5FolderPath() {
        // The folder is created on demand so callers can build child paths under it without
        // checking.
        File file = new File(Application.getInstance().getApplication().getFilesDir(), FOLDER_NAME);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }


    public File makeFolder(String uid) {
        File path = getHtml5FolderPath();
        File file = new File(path, uid);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }


    public boolean hasLocatH5(String uid) {
        File path = getHtml5FolderPath();
        File file = new File(path, uid);
        // A folder that exists but has no entries counts as no local bundle.
        return file.exists() && file.listFiles().length > 0;
    }


    public File getPathForUID() {
        // This folder is not created here and may not exist until a zip has been unpacked.
        return new File(getHtml5FolderPath(), uid);
    }


    public File getHtmlTempFolderPath() {
        // Creates html5/temp on demand; downloaded descriptors are kept there.
        return makeFolder(TEMP_FOLDER_NAME);
    }


    private File getCertFile() {
        File path = getPathForUID();
        return new File(path, FILE_NAME_CERT);
    }

    public void copyFile() {
        try {
            // Copies the descriptor that downloadXML saved into the bundle folder, where
            // handleXmlFile reads it as the local version on the next load. Any exception is
            // swallowed, which can leave the bundle without its xml.
            FileInputStream inputStream = new FileInputStream(getTempXmlFile());
            FileOutputStream outputStream = new FileOutputStream(getXmlFile());
            byte[] bytes = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, len);
                outputStream.flush();
            }
            inputStream.close();
            outputStream.close();
        } catch (Exception e) {
        }
    }

    private void deleteRecursively(File file) {
        // Children are deleted first because File.delete does not remove a non-empty directory.
        if (file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                deleteRecursively(new File(file, children[i]));
            }
        }

        file.delete();
    }

    //递归统计
    private JsonArray collectFileList(File file) {
        // Only files are recorded. Directories are walked but not listed, and each recursive call
        // returns the same shared array.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                collectFileList(f);
            }
        } else {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("path", file.getPath());
            fileList.add(jsonObject);
        }
        return fileList;
    }

    private File getXmlFile() {
        // For example, uid "abc" gives html5/abc/abc.xml.
        String xmlFileName = String.format("%1$s.xml", uid);
        File path = getPathForUID();
        File xmlFile = new File(path, xmlFileName);

        return xmlFile;
    }

    private File getTempXmlFile() {
        String xmlFileName = String.format("%1$s.xml", uid);
        File path = getHtmlTempFolderPath();
        File xmlFile = new File(path, xmlFileName);

        return xmlFile;
    }

    private void downloadAndUnpack(String downloadUrl, final String entry) {
        String fileName = getFileName(downloadUrl);
        File path = getHtml5FolderPath();
        // Archives are saved directly under the html5 folder and unpacked there, so the archive's
        // own folder layout decides where files land.
        File file = new File(path, fileName);

        FileDownloader.FileDownloadListener listener = new FileDownloader.FileDownloadListener() {
            @Override
            public void progress(float progress) {

            }

            @Override
            public void success(final File file) {
                try {
                    Observable.create(new Observable.OnSubscribe<String>() {
                        @Override
                        public void call(Subscriber<? super String> subscriber) {
                            // The steps run in order: unpack, delete the archive, copy the
                            // descriptor, write CERT. writeCert must come last so the CERT lists
                            // the new files and the new xml.
                            File saveFile = file;
                            //解压
                            ZipUtil.unpack(saveFile, file.getParentFile());
                            //删除压缩包
                            saveFile.delete();
                            //更新xml
                            copyFile();
                            //保存cert
                            writeCert();

                            // The entry is the one from the remote descriptor passed in by the
                            // caller, so the URL points into the updated bundle.
                            subscriber.onNext(buildEntryUrl(entry));
                            subscriber.onCompleted();
                        }
                    }).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<String>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    OfflineHtmlHelper.this.listener.onFail();
                                }

                                @Override
                                public void onNext(String s) {
                                    handleResult(s);

                                }
                            });
                } catch (Exception e) {
                    // This catch covers exceptions thrown while building the chain; RxJava sends
                    // exceptions thrown inside call to onError.
                    OfflineHtmlHelper.this.listener.onFail();
                }
            }

            @Override
            public void error(Request request, Exception e) {
                OfflineHtmlHelper.this.listener.onFail();
            }
        };
        FileDownloader.getInstance().execute(downloadUrl, file.getPath(), listener);
    }

    private void handleResult(String url) {
        // Login is required when the descriptor's login value is "true" and the user status is 0.
        // The decoded entry URL goes to the login screen as web_url and the current activity is
        // finished, so context must be an AppCompatActivity on this path.
        if("true".equals(config.getLogin()) && Application.getInstance().getUserStatus() == 0){
            //url解码
            Intent intent = new Intent();
            intent.setClass(context, Login.class);
            if(!TextUtils.isEmpty(url)) {
                try {
                    url = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    SLog.e(""+e.getMessage());
                }
            }
            intent.putExtra("web_url", url);
            context.startActivity(intent);
            ((AppCompatActivity) context).finish();
        }else {
            listener.onSuccess(url);
        }
    }

    public interface LoadListener {
        void onSuccess(String entryUrl);
        void onFail();
    }
}
