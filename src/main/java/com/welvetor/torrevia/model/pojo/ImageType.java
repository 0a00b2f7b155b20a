package com.welvetor.torrevia.model.pojo;

/**
 * 本地缓存图片类型
 */
public enum ImageType {
	/**
	 * Reordering these constants changes their ordinal values.
	 */
	SPLASH_IMAGE, // 启动页图片
	PNG_IMAGE, // 有透明区域的图片
	SMALL_IMAGE, // 滚动banner缩略图
	CIRCLE_IMAGE, // 圆角图片
	LARGE_IMAGE, // 没有格式的原图
	EXTENDED_IMAGE,// 圆角、带透明区域图片
}
