/*
 * Keeps session values in a map that is saved as a serialized object in the app-private "session"
 * directory. The map is read from disk on first access, and every set writes the whole map back.
 * When the object is built, a session file left in the shared cache path is moved into the private
 * location.
 */
package com.welvetor.torrevia.http.session;

import android.app.Activity;

import com.torrevia.core.utils.FileUtil;
import com.welvetor.torrevia.config.FileConstants;
import com.welvetor.torrevia.system.Application;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FileSessionData extends SessionData {
    public static final String SESSION_FILE = FileConstants.CACHE_PATH + "session.data";
    protected Map<String, Object> data;
    private String sessionFilePath;

    public FileSessionData() {
        System.currentTimeMillis();
        // Resolves to the file session.data inside the private "session" directory, which getDir
        // creates if it does not exist.
        String dataPath = Application.getInstance().getApplication().getDir("session", Activity.MODE_PRIVATE).getPath() + "/session.data";
        // move a session file left in the old cache location into the private session dir
        if (!FileUtil.fileExists(dataPath)) {
            if (FileUtil.fileExists(SESSION_FILE)) {
                FileUtil.copy(new File(SESSION_FILE), new File(dataPath));
                FileUtil.deleteFile(SESSION_FILE);
            }
        }
        sessionFilePath = dataPath;
    }

    private void ensureDataMap() {
        if (data == null) {
            data = new HashMap<>();
        }
    }

    @Override
    public synchronized void setVal(String key, Object value) {
        ensureDataMap();
        // An empty map stands for "not loaded yet", so an empty session, or one just cleared, is
        // read from the file again on the next access.
        if (data.isEmpty()) {
            loadData();
        }
        data.put(key, value);
        flush();
    }

    @Override
    public synchronized Object getVal(String key) {
        ensureDataMap();
        if (data.isEmpty()) {
            loadData();
        }
        return data.get(key);
    }

    /**
     * Replaces the in-memory map only when the file exists and deserializes to a non-null map;
     * otherwise the current map stays. The unchecked cast assumes the file holds a Map.
     */
    protected void loadData() {
        if (FileUtil.fileExists(sessionFilePath)) {
            Map map = (Map) FileUtil.readSerObjectFromFile(sessionFilePath);
            if (map != null) {
                data = map;
            }
        }
    }

    protected void flush() {
        // Writes the full map on each call, so the cost of a set grows with the number of stored
        // entries.
        FileUtil.saveSerObjectToFile(data, sessionFilePath);
    }

    @Override
    public void clear() {
        ensureDataMap();
        data.clear();
        FileUtil.saveSerObjectToFile(data, sessionFilePath);
        // Clearing the session also deletes the app-private "cache" directory.
        String path = Application.getInstance().getApplication().getDir("cache", Activity.MODE_PRIVATE).getPath();
        FileUtil.deleteFile(new File(path));
    }

}
