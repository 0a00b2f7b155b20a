/*
 * String keys naming the news, RSS and favor caches.
 */
package com.welvetor.torrevia.cache;

public class CacheType {
	public final static String NEWS_CACHE = "news";
	public final static String RSS_CACHE = "rss";
	public final static String FAVOR_CACHE = "favor";
}
