/*
 * Serializable holder of two string-to-string maps plus an int counter. getMapAppId creates and
 * stores an empty map on first read, so callers can put into the returned map directly.
 * getFileSize has no such fallback and returns whatever was last set, null included.
 */
package com.welvetor.torrevia.model.pojo;

import java.io.Serializable;
import java.util.HashMap;

public class AppIdInfo implements Serializable {
    private static final long serialVersionUID = 3456437050933891815L;

    private HashMap<String, String> mapAppId;
    /** 文件大小 */
    private HashMap<String, String> fileSize;
    /**默认100*/
    private int lastNum = 100;

    /**
     * The map is created lazily: setMapAppId(null) followed by a get yields a fresh empty map, not
     * null.
     */
    public HashMap<String, String> getMapAppId() {
        if (mapAppId == null) {
            mapAppId = new HashMap<>();
        }
        return mapAppId;
    }

    public void setMapAppId(HashMap<String, String> mapAppId) {
        this.mapAppId = mapAppId;
    }

    public HashMap<String, String> getFileSize() {
        return fileSize;
    }

    public void setFileSize(HashMap<String, String> fileSize) {
        this.fileSize = fileSize;
    }

    public int getLastNum() {
        return lastNum;
    }

    public void setLastNum(int lastNum) {
        this.lastNum = lastNum;
    }
}
