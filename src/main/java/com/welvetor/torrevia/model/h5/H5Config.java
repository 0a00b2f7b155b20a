/*
 * Keeps one offline H5 package description as plain strings, filled through setters and read back
 * through getters. No field is checked or converted, so any value never set reads as null. No
 * serialVersionUID is declared, so the serial version is computed from the class shape, and adding
 * or renaming a field changes it for copies that were already serialized.
 */
package com.welvetor.torrevia.model.h5;

import java.io.Serializable;

/**
 * The description of an offline H5 package (its xml): id, name, descriptor, whether it needs
 * login ("true"), version, sizes of the whole zip and of the patch, the addresses of both, and
 * the entry page inside the package.
 */
public class H5Config implements Serializable {
    private String id;
    private String name;
    private String descriptor;
    /**
     * Kept as text and never compared here, so callers must test it against "true" themselves;
     * null means the value was never set.
     */
    private String login;
    private String version;
    /**
     * Both sizes are stored as given rather than parsed, so convert them and guard for null before
     * doing any arithmetic.
     */
    private String size;
    private String patchSize;
    private String zip;
    private String patch;
    private String entry;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescriptor() {
        return descriptor;
    }

    public void setDescriptor(String descriptor) {
        this.descriptor = descriptor;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getPatchSize() {
        return patchSize;
    }

    public void setPatchSize(String patchSize) {
        this.patchSize = patchSize;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getPatch() {
        return patch;
    }

    public void setPatch(String patch) {
        this.patch = patch;
    }

    public String getEntry() {
        return entry;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }
}
