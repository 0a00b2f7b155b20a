/*
 * Gson target for the downloaded update config; its versions key holds the candidate entries that
 * the hotfix manager walks in order.
 */
package com.welvetor.torrevia.rn.hotfix;

import java.io.Serializable;
import java.util.List;

public class ReactUpdateInfo implements Serializable {
    private List<ReactUpdateVersion> versions;

    public List<ReactUpdateVersion> getVersionArray() {
        return versions;
    }

    public void setVersionArray(List<ReactUpdateVersion> versionArray) {
        this.versions = versionArray;
    }
}
