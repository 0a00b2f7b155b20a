/*
 * A serializable pair of int versions with getters and setters; both read 0 until set, as Java
 * initialises int fields.
 */
package com.welvetor.torrevia.rn.model;

import java.io.Serializable;

/**
 * The local info.json beside the bundle: the bundle's main version m and its patch version v.
 */
public class VersionInfo implements Serializable {
    private int m;
    private int v;

    public int getM() {
        return m;
    }

    public void setM(int m) {
        this.m = m;
    }

    public int getV() {
        return v;
    }

    public void setV(int v) {
        this.v = v;
    }
}
