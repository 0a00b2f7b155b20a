/*
 * Checks the React Native hot-fix path against a StubServer. A test publishes a patch on the stub
 * backend, points IpConfig.h5_domain at the server, clears the ReactHotfixManager singleton and
 * calls init. It then waits for the files under FileConstants.RN_PATH and
 * ReactConstant.RN_PATCH_DIR_PATH and for the version ReactVersionManager reads. One test drives
 * PatchUtil directly on bundles in a temporary folder. The manager, the domain and the bundle
 * folder are shared by the whole process, so tearDown puts the domain back and the test that
 * writes a bundle deletes the RN folder in finally.
 */
package com.welvetor.torrevia.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torrevia.core.utils.FileUtil;
import com.welvetor.torrevia.config.FileConstants;
import com.welvetor.torrevia.config.IpConfig;
import com.welvetor.torrevia.rn.hotfix.ReactConstant;
import com.welvetor.torrevia.rn.hotfix.ReactHotfixManager;
import com.welvetor.torrevia.rn.hotfix.ReactVersionManager;
import com.welvetor.torrevia.rn.utils.PatchUtil;
import com.welvetor.torrevia.http.HttpTestSupport;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/**
 * The React Native hot fix: the update list on the server names a patch zip newer than the
 * bundle the app holds; the app downloads it, checks its md5, unpacks it, patches its bundle and
 * takes the result as its current bundle and version.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactHotfixTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Taken once when the class loads, so tearDown can restore the domain each test overwrites.
     */
    private static final String H5_DOMAIN = IpConfig.h5_domain;

    @After
    public void tearDown() throws Exception {
        StubServer.stop();
        IpConfig.h5_domain = H5_DOMAIN;
    }

    /**
     * A new process: the hot-fix manager is built once per process, with the server address of
     * that time (statics outlive one test in the same JVM).
     */
    private static void freshProcess() throws Exception {
        // Sets the private static field named instance to null, so the next getInstance builds a
        // new manager; this depends on the field keeping exactly that name.
        Field instance = ReactHotfixManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void patchZipFromServerIsUnpackedAndBecomesTheCurrentBundle() throws Exception {
        String base = StubServer.start();
        IpConfig.h5_domain = base;
        freshProcess();
        String bundle = "__d(function(e,t,n){n.exports=\"home+1%\"},0);\nrequire(0);";
        // The patch runs from version 0 with an empty old bundle to version 1 holding bundle, so
        // it fits an app with no bundle, as after a new install.
        StubServer.backend().publishReactPatch(0, "", 1, bundle, "6.1.5");

        final ReactHotfixManager manager = ReactHotfixManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());

        // taken, and kept for the next start
        HttpTestSupport.await(() -> new ReactVersionManager().getCurrentVersion() == 1);
        assertEquals(1, manager.getVersionManager().getCurrentVersion());
        File current = new File(FileConstants.RN_PATH, ReactConstant.RN_BUNDLE_CURRENT_NAME);
        // The current bundle must equal the published text exactly, "+" and "%" included, read as
        // UTF-8.
        assertEquals(bundle, new String(FileUtil.readFile(current), java.nio.charset.StandardCharsets.UTF_8));
        File patchDir = new File(ReactConstant.RN_PATCH_DIR_PATH, "1");
        // The unpacked patch stays in the folder named after version 1, and the downloaded zip is
        // gone.
        assertTrue(new File(patchDir, "patch_0_1").isFile());
        assertFalse(new File(patchDir, "patch_0_1.zip").exists());
    }

    /** The text patch a hot fix carries, with the characters a bundle holds (escapes, "+", "%", Chinese). */
    @Test
    public void patchMadeFromTwoBundlesTurnsTheOldIntoTheNew() throws Exception {
        StringBuilder old = new StringBuilder();
        // 200 lines, each with escaped quotes, Chinese text, "%", "&" and a space, so the patch
        // must carry multibyte and special characters.
        for (int i = 0; i < 200; i++) {
            old.append("__d(function(e,t,n){var a=n(").append(i).append(");t.title=\"标题").append(i)
                    .append("\";t.rate=a+\"%\";t.q=\"a=1&b=2 c\";},").append(i).append(");\n");
        }
        String newer = old.toString()
                .replace("t.title=\"标题7\"", "t.title=\"新标题 7+\"")
                .replace("__d(function(e,t,n){var a=n(120);", "")
                .replace("t.rate=a+\"%\";t.q=\"a=1&b=2 c\";},199);\n", "t.rate=a+\"%25\";},199);\nrequire(0);");

        File oldFile = write("old.bundle", old.toString());
        File newFile = write("new.bundle", newer);
        File patch = new File(dir.getRoot(), "patch_1_2");
        File out = new File(dir.getRoot(), "current.bundle");

        PatchUtil.makePatch(oldFile.getPath(), newFile.getPath(), patch.getPath());
        // The patch must be non-empty yet smaller than the old bundle, so it holds the differences
        // and not the whole file.
        assertTrue(patch.length() > 0 && patch.length() < oldFile.length());
        assertTrue(PatchUtil.applyPatch(oldFile.getPath(), patch.getPath(), out.getPath()));

        // Both files are read with the default charset, the same one write used, so the same bytes
        // are decoded the same way.
        assertEquals(new String(Files.readAllBytes(newFile.toPath()), Charset.defaultCharset()),
                new String(Files.readAllBytes(out.toPath()), Charset.defaultCharset()));
    }

    private File write(String name, String text) throws Exception {
        File file = new File(dir.getRoot(), name);
        Files.write(file.toPath(), text.getBytes(Charset.defaultCharset()));
        return file;
    }

    /** A patch made for another bundle than the one the app holds: the app keeps its bundle. */
    @Test
    public void patchThatDoesNotFitTheBundleLeavesTheCurrentBundle() throws Exception {
        String base = StubServer.start();
        IpConfig.h5_domain = base;
        freshProcess();
        String held = "__d(function(e,t,n){n.exports=\"home\"},0);\nrequire(0);";
        // The held bundle is written where the app keeps its current one, after its parent folders
        // are made.
        File current = new File(FileConstants.RN_PATH, ReactConstant.RN_BUNDLE_CURRENT_NAME);
        current.getParentFile().mkdirs();
        Files.write(current.toPath(), held.getBytes(StandardCharsets.UTF_8));
        StringBuilder other = new StringBuilder();
        // 20 lines unlike the held bundle, e.g. i = 3 gives "var line3 = [21];".
        for (int i = 0; i < 20; i++) {
            other.append("var line").append(i).append(" = [").append(i * 7).append("];\n");
        }
        StubServer.backend().publishReactPatch(0, other.toString(), 1, "require(1);", "6.1.5");

        try {
            ReactHotfixManager.getInstance().init(RuntimeEnvironment.getApplication());

            File patchDir = new File(ReactConstant.RN_PATCH_DIR_PATH, "1");
            // unpacked: the zip is deleted just before the patch is applied
            HttpTestSupport.await(() -> new File(patchDir, "patch_0_1").isFile()
                    && !new File(patchDir, "patch_0_1.zip").exists() && current.isFile());
            // The held bundle is left byte for byte, and the stored version stays 0.
            assertEquals(held, new String(FileUtil.readFile(current), StandardCharsets.UTF_8));
            assertEquals(0, new ReactVersionManager().getCurrentVersion());
        } finally {
            // the next test starts, as a new install, with no bundle
            FileUtil.deleteFile(new File(FileConstants.RN_PATH));
        }
    }
}
