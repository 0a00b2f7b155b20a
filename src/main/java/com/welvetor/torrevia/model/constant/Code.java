/*
 * Holds public string constants; compare codes with equals, since they are Strings, not ints.
 */
package com.welvetor.torrevia.model.constant;

public class Code {
    //通用的返回码
    public static final String SUCCESS = "0";
}
