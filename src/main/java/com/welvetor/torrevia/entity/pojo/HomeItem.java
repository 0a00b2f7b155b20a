package com.welvetor.torrevia.entity.pojo;

/**
 * 多种type生成不同item 做标记
 */
public interface HomeItem {
}
