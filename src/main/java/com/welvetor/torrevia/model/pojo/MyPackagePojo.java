/*
 * Declares no members, so it carries only what BasePojo defines.
 */
package com.welvetor.torrevia.model.pojo;


import com.welvetor.torrevia.entity.pojo.BasePojo;
public class MyPackagePojo extends BasePojo {
}
