/*
 * Static helpers that move bytes between files, streams, app assets and serialized objects, and
 * pick app storage folders. Most public methods catch their own exceptions, print the trace and
 * report failure as false or null instead of throwing. makeDIRAndCreateFile is the exception: it
 * passes its IOException on to the caller. Copies and writes make missing parent folders first and
 * replace an existing target rather than adding to it, except writeString in append mode. A stream
 * handed to copy or readStringFromSteam that gets past their null checks is read to the end and
 * then closed by close.
 */
package com.torrevia.core.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * File helpers: copy, read, write, delete, serialized objects, assets.
 */
public class FileUtil {

    public static boolean fileExists(String path) {
        // A null path counts as missing rather than throwing.
        return path != null && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteFile(File file) {
        // Returns false for null or missing, so deleting the same path twice reports false the
        // second time.
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            // Children go first because File.delete removes only an empty folder. Their own
            // results are ignored, but a child that can't be removed leaves the folder non-empty,
            // so the final delete returns false. listFiles gives null on an I/O error, and the
            // folder is then left to that final delete.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean copy(File src, File dst) {
        if (src == null || !src.exists() || dst == null) {
            return false;
        }
        try {
            // A folder or unreadable src fails while opening and returns false. Otherwise the
            // stream opened here is closed by the stream overload.
            return copy(new FileInputStream(src), dst);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Copies the stream into dst (made with its folders) and closes the stream. */
    public static boolean copy(InputStream in, File dst) {
        if (in == null || dst == null) {
            return false;
        }
        OutputStream out = null;
        try {
            // Parents are made first, because FileOutputStream fails when the folder does not
            // exist.
            File parent = dst.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // Opening without append truncates an existing dst, so a copy replaces the old
            // contents.
            out = new FileOutputStream(dst);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // The source is closed here as well as the target, so the caller hands over ownership
            // of in and must not reuse it.
            close(in);
            close(out);
        }
    }

    public static boolean copyFolder(File src, File dst) {
        if (src == null || !src.exists()) {
            return false;
        }
        // A folder is mirrored by recursing into each child under the same name in dst, and a
        // plain file ends in copy. The walk stops at the first failing child and leaves what was
        // copied so far. An empty folder yields an empty dst folder and true.
        if (src.isDirectory()) {
            if (!dst.exists()) {
                dst.mkdirs();
            }
            File[] children = src.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (!copyFolder(child, new File(dst, child.getName()))) {
                        return false;
                    }
                }
            }
            return true;
        }
        return copy(src, dst);
    }

    public static boolean copyAssetsFile(AssetManager assets, String assetName, String dstPath) {
        try {
            // assets.open throws for a missing name, which ends in false; the stream it opens is
            // closed by copy.
            return copy(assets.open(assetName), new File(dstPath));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean copyAssetsFolder(AssetManager assets, String folder, String dstPath) {
        try {
            // AssetManager.list gives no names for a plain file, so a name without children is
            // copied as a file. Example: folder "web" holding "index.html" recurses into
            // "web/index.html", which is copied to dstPath plus "/index.html".
            String[] names = assets.list(folder);
            if (names == null || names.length == 0) {
                return copyAssetsFile(assets, folder, dstPath);
            }
            File dst = new File(dstPath);
            if (!dst.exists()) {
                dst.mkdirs();
            }
            for (String name : names) {
                if (!copyAssetsFolder(assets, folder + File.separator + name,
                        dstPath + File.separator + name)) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String readStringFromSteam(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // The whole stream is buffered in memory and decoded as UTF-8. Malformed bytes become
            // replacement characters rather than an error.
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    public static String fileToString(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        try {
            // A folder or unreadable file fails while opening and returns null; otherwise
            // readStringFromSteam closes the stream.
            return readStringFromSteam(new FileInputStream(file));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] readFile(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // The whole file is held in memory at once, so the array is as large as the file.
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    public static boolean writeFile(String path, byte[] data) {
        if (path == null || data == null) {
            return false;
        }
        OutputStream out = null;
        try {
            // makeDIRAndCreateFile prepares the folders and an empty file. The stream then
            // truncates it, so data replaces any old contents.
            File file = makeDIRAndCreateFile(path);
            out = new FileOutputStream(file);
            out.write(data);
            out.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    public static boolean writeString(String path, String content, boolean append) {
        if (path == null || content == null) {
            return false;
        }
        FileWriter writer = null;
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // With append true the text goes after the existing contents, with false it replaces
            // them. FileWriter encodes with the platform default charset.
            writer = new FileWriter(file, append);
            writer.write(content);
            writer.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** Makes the folders of path and the file itself, and returns the file. */
    public static File makeDIRAndCreateFile(String path) throws java.io.IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (!file.exists()) {
            // The boolean result of createNewFile is ignored. It throws IOException when the
            // folder could not be made, and that exception reaches the caller.
            file.createNewFile();
        }
        return file;
    }

    public static boolean saveSerObjectToFile(Object object, String path) {
        ObjectOutputStream out = null;
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // object, and everything it refers to, must be Serializable, or writeObject throws and
            // the result is false. Closing the object stream also closes the file stream.
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(object);
            out.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    public static Object readSerObjectFromFile(String path) {
        return readObject(new File(path));
    }

    public static Object readObject(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            // Returns null for a missing, corrupt or unknown-class file, so callers must check for
            // null before casting.
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    /** The folder name under the app's private files dir, made if missing. */
    public static String getInternalFilePath(Context context, String name) {
        // name may contain sub folders, since mkdirs makes every level.
        File dir = new File(context.getFilesDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    /** The external cache dir when storage is mounted, else the internal cache dir. */
    public static File getCacheRootDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        // getExternalCacheDir can return null even while storage is mounted, so this check covers
        // that case as well as unmounted storage.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir;
    }

    /**
     * Errors on close are swallowed, so cleanup in a finally block can't replace the result
     * already chosen.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
