/*
 * Holds the parsed version file as plain strings, with a getter and setter per key. It checks
 * nothing, so any field is null when the file lacks that key.
 */
package com.welvetor.torrevia.utils.htmlmanager;

/**
 * The version file of an offline H5 package (JSON): its version, entry page, full zip and patch
 * zip with their MD5 sums.
 */
public class VersionInfo {

    /**
     * Kept as text; nothing here compares versions.
     */
    private String version;
    private String entry;
    private String zip;
    /**
     * Checksum of the full zip; patchMD5 pairs with patch in the same way.
     */
    private String zipMD5;
    private String patch;
    private String patchMD5;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getEntry() {
        return entry;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getZipMD5() {
        return zipMD5;
    }

    public void setZipMD5(String zipMD5) {
        this.zipMD5 = zipMD5;
    }

    public String getPatch() {
        return patch;
    }

    public void setPatch(String patch) {
        this.patch = patch;
    }

    public String getPatchMD5() {
        return patchMD5;
    }

    public void setPatchMD5(String patchMD5) {
        this.patchMD5 = patchMD5;
    }
}
