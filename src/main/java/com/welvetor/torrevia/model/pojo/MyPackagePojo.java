package com.welvetor.torrevia.model.pojo;

/**
 * Declares no members of its own; all state comes from BasePojo.
 */
public class MyPackagePojo extends BasePojo {
}
