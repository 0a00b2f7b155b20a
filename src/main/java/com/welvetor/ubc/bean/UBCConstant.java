/*
 * String constants shared by the UBC code: the preference file name and keys, the cache directory
 * and cache keys, event and operation type labels, and default strategy values. DiskBasedCache
 * opens its disk cache on CACHE_DIR and picks which stored list an event joins by comparing the
 * key with CACHE_KEY_EVENT or CACHE_KEY_PUSH. Every value is a String, so numeric defaults must be
 * parsed before any arithmetic or comparison.
 */
package com.welvetor.ubc.bean;

public class UBCConstant {

    // 存入 SharedPreference Name
    public static final String SP_NAME = "com.jyblife.ubc";

    // SharedPreference Key

    public static final String SP_KEY_UPLOAD_TIME = "uploadTime";

    public static final String SP_KEY_LASTTIME = "lastTime";

    public static final String SP_KEY_MOBILETHRESHOLD = "mobileThreshold";

    public static final String SP_KEY_WIFITHRESHOLD = "wifiThreshold";

    // 缓存目录
    public static final String CACHE_DIR = "ubc";

    // 事件缓存 key
    public static final String CACHE_KEY_EVENT = "key_event";

    // 邑宝推送缓存 key
    public static final String CACHE_KEY_PUSH = "key_push";

    // 事件策略缓存 key
    public static final String CACHE_KEY_STRATEGY = "key_strategy";


    public static final String CACHE_KEY_NET_DATA = "key_net_data";

    //事件类型
    public class EventType{
        /**
         * EventType is an inner, non-static class, but its fields are compile-time constants, so
         * UBCConstant.EventType.EVENT can be read without any instance.
         */
        public static final String EVENT = "event";
        public static final String PUSH = "push";
    }

    // UBC 自定义操作事件类型
    public static class OperationType {
        public static final String USER_EVENT = "0"; // 用户事件
        public static final String ERROR_EVENT = "1"; // 错误事件
        public static final String TRACE_EVENT = "2"; // Trace事件

        /**
         * Operation types mix numeric strings and words, and REQUEST_EVENT holds "error" rather
         * than ERROR_EVENT's "1", so the two never compare equal.
         */
        public static final String PAGE_EVENT = "visit"; // 页面事件
        public static final String CLICK_EVENT = "click"; // 点击事件
        public static final String REQUEST_EVENT="error";


    }

    public static class UBCConfig{
        /**
         * Real-time and Wi-Fi-only defaults use the same "0"/"1" strings as UBCStrategy's
         * REAL_TIME_* and WIFI_ONLY_* constants.
         */
        public static final String WIFI_REAL_TIME = "0";//默认非实时发送
        public static final String MOBILE_REAL_TIME = "0";
        public static final String REQUEST_REAL_TIME = "1";//默认接口必须为实时发送
        public static final String WIFI_ONLY = "0";//默认非Wi-Fi网络下也发送

        public static final String HEART_BEAT_TIME = "3600";//默认多长时间上报数据
        public static final String TRACE_LEN = "20";//默认最大日志记录
        public static final String CACHE_LEN = "20";//默认日志记录最大20条，其他不缓存
        public static final String CACHE_WIFI_LEN = "10";//WIFI 情况下 日志最大记录10条，其他不缓存
        public static final String CACHE_TIME = "1440";//缓存时间最大 单位分钟
        /**
         * The strategy's cache_max_len with this meaning is what DiskBasedCache parses to cap each
         * cached list.
         */
        public static final String CACHE_MAX_LEN = "100";//最大缓存100条，超出这个范围的日志全部丢弃，不再缓存到本地

        public static final String UPLOAD_MAX_LEN = "20";//单次上传最大条目限制


        public static final String MOBILE_DATA_THRESHOLD = "2048";//数据流量阈值 单位KB 默认2M
        public static final String WIFI_DATA_THRESHOLD = "20480";// wifi流量阈值 20M 单位 KB
    }

}
