/*
 * Romanises Chinese text through an ICU transliterator that is built once, on first use, and then
 * reused under the class lock.
 */
package com.torrevia.core.utils;

import android.icu.text.Transliterator;

/**
 * Chinese characters to pinyin (no tone marks, lower case), e.g. "张三" gives "zhang san";
 * other characters stay as they are.
 */
public class HanZiToPinYin {

    private static Transliterator transliterator;

    public static synchronized String toPinYin(String hanzi) {
        if (hanzi == null) {
            return null;
        }
        try {
            if (transliterator == null) {
                transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
            }
            return transliterator.transliterate(hanzi);
        } catch (Throwable e) {
            return hanzi;
        }
    }
}
