/*
 * Runs the update flow end to end against a stub server. A published version makes the settings
 * screen's check show the "doNewVersionUpdate" dialog. Its positive button downloads the server's
 * file and starts an ACTION_VIEW install intent. The second test starts two downloads on the
 * shared FileDownloaderUtil instance and checks that each lands in its own file. The third stops
 * the server between the dialog and the tap, so the download fails. Every test starts the stub
 * itself, and tearDown stops it.
 */
package com.welvetor.torrevia.infra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.torrevia.core.utils.filedownloader.FileDownloadListener;
import com.torrevia.core.utils.filedownloader.FileDownloaderUtil;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.setting.SettingCenter;
import com.welvetor.torrevia.http.HttpTestSupport;
import com.welvetor.torrevia.http.request.HttpReqFactory;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/**
 * "检查更新" in the settings: the server has a newer version; the app offers it, downloads the file
 * the server names and hands it to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpgradeTest {

    @After
    public void tearDown() throws Exception {
        // Stops the stub after every test. The failure test has already stopped it here, so this
        // stop runs on a server that is down.
        StubServer.stop();
    }

    @Test
    public void versionCheckFindsTheNewerVersionAndDownloadsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String base = StubServer.start();
        // All API calls go to the stub's base URL, so the version check reads the version
        // published on the next line.
        HttpReqFactory.setREAD_BASE_URL(base);
        // The dialog text is later checked for both the version and this note.
        StubServer.backend().publishVersion("6.2.0", "1", "修复已知问题");

        SettingCenter settings = Robolectric.buildActivity(SettingCenter.class).setup().get();
        settings.findViewById(R.id.setting_update_check_view).performClick();
        // The version check answers asynchronously, so the test polls for the dialog fragment by
        // its tag.
        HttpTestSupport.await(() ->
                settings.getSupportFragmentManager().findFragmentByTag("doNewVersionUpdate") != null);
        Fragment dialog = settings.getSupportFragmentManager().findFragmentByTag("doNewVersionUpdate");
        String message = ((TextView) dialog.getView().findViewById(R.id.tv_message)).getText().toString();
        assertTrue(message, message.contains("6.2.0") && message.contains("修复已知问题"));

        // The positive button starts the download. The install intent only appears once the whole
        // file is written, so the test polls for it.
        dialog.getView().findViewById(R.id.btn_positive).performClick();
        HttpTestSupport.await(() -> {
            // peek leaves the intent queued, so getNextStartedActivity below can take the same
            // one.
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        Intent install = shadowOf(app).getNextStartedActivity();
        // The install intent must carry the APK MIME type and point at jyb_update.apk in external
        // storage. The file's bytes must equal what the stub serves under download/app.apk.
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(Environment.getExternalStorageDirectory(), "jyb_update.apk");
        assertEquals(apk.getPath(), install.getData().getPath());
        assertArrayEquals(StubServer.backend().file("download/app.apk"), Files.readAllBytes(apk.toPath()));
    }

    /** At start the app fetches the hot-fix list and the new version at once, on the one downloader. */
    @Test
    public void downloadsStartedTogetherEachLandInTheirOwnFile() throws Exception {
        String base = StubServer.start();
        StubServer.backend().publishReactPatch(0, "", 1, "require(0);", "6.1.5");
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File apk = new File(dir, "app.apk");
        File update = new File(dir, "android_update");
        // The listeners add to this list from the downloader's callbacks while the test thread
        // polls its size, so it is wrapped in a synchronized list.
        List<String> done = Collections.synchronizedList(new ArrayList<String>());

        // Both downloads go through getInstance() back to back, each with its own URL, file and
        // listener. The test checks that the second setup does not take over the first download's
        // file or content.
        FileDownloaderUtil.getInstance().setUrl(base + "download/app.apk").setDestFile(apk)
                .setFileDownloadListener(recorder("apk", done)).start();
        FileDownloaderUtil.getInstance().setUrl(base + "static/app/rn/android_update").setDestFile(update)
                .setFileDownloadListener(recorder("update", done)).start();

        // Success adds "name:fileName" and failure adds "name:" plus the exception. Two entries
        // means both finished either way, and the list text shows which.
        HttpTestSupport.await(() -> done.size() == 2);
        assertTrue(done.toString(), done.contains("apk:app.apk") && done.contains("update:android_update"));
        assertArrayEquals(StubServer.backend().file("download/app.apk"), Files.readAllBytes(apk.toPath()));
        assertArrayEquals(StubServer.backend().file("static/app/rn/android_update"), Files.readAllBytes(update.toPath()));
    }

    /**
     * Builds a listener that adds one entry to done for each outcome, tagged with name. This lets
     * the test tell the two downloads apart.
     */
    private static FileDownloadListener recorder(final String name, final List<String> done) {
        return new FileDownloadListener.SimpleFileDownloadListener() {
            @Override
            public void success(File result) {
                done.add(name + ":" + result.getName());
            }

            @Override
            public void error(Exception e) {
                done.add(name + ":" + e);
            }
        };
    }

    /** The download breaks off (the server is gone): the progress dialog closes instead of staying up for good. */
    @Test
    public void aFailedDownloadClosesTheProgressDialog() throws Exception {
        String base = StubServer.start();
        HttpReqFactory.setREAD_BASE_URL(base);
        StubServer.backend().publishVersion("6.2.0", "1", "修复已知问题");

        SettingCenter settings = Robolectric.buildActivity(SettingCenter.class).setup().get();
        settings.findViewById(R.id.setting_update_check_view).performClick();
        HttpTestSupport.await(() ->
                settings.getSupportFragmentManager().findFragmentByTag("doNewVersionUpdate") != null);
        Fragment dialog = settings.getSupportFragmentManager().findFragmentByTag("doNewVersionUpdate");
        // The stub is stopped after the dialog is up but before the tap, so the download that the
        // tap starts cannot reach the server.
        StubServer.stop();

        dialog.getView().findViewById(R.id.btn_positive).performClick();
        // The tap shows the progress dialog at once, which makes it the latest dialog. It must be
        // showing before the failure closes it.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Passes only if the failed download closes the dialog. A dialog that stays up makes the
        // wait fail.
        HttpTestSupport.await(() -> !progress.isShowing());
    }
}
