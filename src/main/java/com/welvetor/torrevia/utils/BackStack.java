/*
 * A string list that refuses duplicates: add appends a value only when it is not already present
 * and returns false otherwise.
 */
package com.welvetor.torrevia.utils;

import java.util.ArrayList;

/**
 * 定义一个通知栈列表，相同的类不会压入栈中
 *
 *
 */
public class BackStack extends ArrayList<String>{
    /**
     * 如果通知栈内没有，则会压入栈中
     */
    @Override
    public boolean add(String object) {
        if(contains(object)) {
            return false;
        } else {
            return super.add(object);
        }
    }
}
