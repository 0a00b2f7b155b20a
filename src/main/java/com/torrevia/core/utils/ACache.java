/*
 * Keeps one instance per cache directory in a static map, so every get for the same directory
 * shares one object and its lock. Each put turns the value into bytes and write replaces the key's
 * file with them; each getter reads the file back through read and decodes it. The type is not
 * stored, so a key must be read with the getter that matches its put. Failures are printed and
 * dropped, and getters then return null.
 */
package com.torrevia.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A small disk cache: each key is one file under the app's cache dir (folder "ACache" unless a
 * name is given), holding a string, a serialized object or a PNG.
 */
public class ACache {

    private static final Map<String, ACache> INSTANCES = new HashMap<String, ACache>();

    private final File cacheDir;

    public static ACache get(Context context) {
        return get(context, "ACache");
    }

    /**
     * The lookup key is the absolute path, so get(context) and get(context, "ACache") give the
     * same instance.
     */
    public static synchronized ACache get(Context context, String cacheName) {
        File dir = new File(context.getCacheDir(), cacheName);
        String key = dir.getAbsolutePath();
        ACache cache = INSTANCES.get(key);
        if (cache == null) {
            cache = new ACache(dir);
            INSTANCES.put(key, cache);
        }
        return cache;
    }

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    private File fileOf(String key) {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // The file is named by the key's hashCode in decimal. The directory is made again if it
        // was deleted after construction.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    /**
     * Only file access is locked; encoding and decoding in the puts and getters run outside the
     * lock.
     */
    private synchronized void write(String key, byte[] data) {
        FileOutputStream out = null;
        try {
            // FileOutputStream truncates an existing file, so the new value fully replaces the old
            // one.
            out = new FileOutputStream(fileOf(key));
            out.write(data);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private synchronized byte[] read(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 4 KB chunks and holds the whole file in memory as one array.
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public void put(String key, String value) {
        if (value == null) {
            remove(key);
            return;
        }
        try {
            // Stored as plain UTF-8 bytes, which getAsString decodes the same way.
            write(key, value.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAsString(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            return new String(data, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * An argument whose static type is String goes to put(String, String) instead, so it is stored
     * as text.
     */
    public void put(String key, Serializable value) {
        if (value == null) {
            remove(key);
            return;
        }
        ObjectOutputStream oos = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(value);
            oos.flush();
            // Reached only after the whole object is serialized; if serialization throws, the old
            // value stays.
            write(key, baos.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new java.io.ByteArrayInputStream(data));
            // A changed class or a damaged file makes readObject throw, and null is returned;
            // callers cast the result.
            return ois.readObject();
        } catch (Exception e) {
            return null;
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public void put(String key, Bitmap value) {
        if (value == null) {
            remove(key);
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG ignores the quality argument.
        value.compress(Bitmap.CompressFormat.PNG, 100, baos);
        write(key, baos.toByteArray());
    }

    public Bitmap getAsBitmap(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        // Returns null for bytes that are not an image, such as a key stored as text.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public synchronized boolean remove(String key) {
        // False when the key had no file.
        return fileOf(key).delete();
    }

    public synchronized void clear() {
        // Deletes only the files directly in this directory; listFiles returns null when the
        // directory is gone. The instance stays in INSTANCES.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
