package com.welvetor.torrevia.web;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import com.torrevia.core.utils.filedownloader.FileDownloadListener;
import com.torrevia.core.utils.filedownloader.FileDownloaderUtil;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScratchDownloadTest {
    @Test
    public void two() throws Exception {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", ex -> { byte[] b = ex.getRequestURI().getPath().getBytes(); try { Thread.sleep(200);} catch (Exception e) {} ex.sendResponseHeaders(200, b.length); ex.getResponseBody().write(b); ex.close(); });
        s.start();
        String base = "http://127.0.0.1:" + s.getAddress().getPort();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        final List<String> got = Collections.synchronizedList(new ArrayList<String>());
        File a = new File(dir, "a"), b = new File(dir, "b");
        FileDownloaderUtil.getInstance().setUrl(base + "/one").setDestFile(a).setFileDownloadListener(new FileDownloadListener.SimpleFileDownloadListener() {
            public void success(File f) { got.add("A:" + f.getName()); }
            public void error(Exception e) { got.add("A:err"); }
        }).start();
        FileDownloaderUtil.getInstance().setUrl(base + "/two").setDestFile(b).setFileDownloadListener(new FileDownloadListener.SimpleFileDownloadListener() {
            public void success(File f) { got.add("B:" + f.getName()); }
            public void error(Exception e) { got.add("B:err"); }
        }).start();
        long end = System.currentTimeMillis() + 5000;
        while (got.size() < 2 && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        System.out.println("SCRATCH " + got + " a=" + (a.exists() ? new String(Files.readAllBytes(a.toPath())) : "-") + " b=" + (b.exists() ? new String(Files.readAllBytes(b.toPath())) : "-"));
        s.stop(0);
    }
}
