package com.welvetor.torrevia.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvetor.torrevia.rn.utils.PatchUtil;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The text patch that a hot-fix carries: made from two bundles and applied to the old one, it gives
 * the new one back, with the characters a JS bundle holds (escapes, "+", "%", Chinese text).
 */
public class BundlePatchTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void patchMadeFromTwoBundlesTurnsTheOldIntoTheNew() throws Exception {
        StringBuilder old = new StringBuilder();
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
        assertTrue(patch.length() > 0 && patch.length() < oldFile.length());
        assertTrue(PatchUtil.applyPatch(oldFile.getPath(), patch.getPath(), out.getPath()));

        assertEquals(new String(Files.readAllBytes(newFile.toPath()), Charset.defaultCharset()),
                new String(Files.readAllBytes(out.toPath()), Charset.defaultCharset()));
    }

    private File write(String name, String text) throws Exception {
        File file = new File(dir.getRoot(), name);
        Files.write(file.toPath(), text.getBytes(Charset.defaultCharset()));
        return file;
    }
}
