/*
 * Gathers the file paths and fixed values that the rest of the app shares. ROOT_PATH is computed
 * when the class initialises, from FileUtil's cache root for the object returned by
 * Application.getInstance().getApplication(). That object must therefore exist before any field
 * here is first read. The download, cache and picture folders hang off ROOT_PATH, and the log,
 * delete and face folders hang off CACHE_PATH. RN_PATH and H5_PATH come from
 * FileUtil.getInternalFilePath instead, so they sit outside ROOT_PATH.
 */
package com.welvetor.torrevia.config;

import com.torrevia.core.utils.FileUtil;
import com.welvetor.torrevia.system.Application;

/**
 * 文件相关常量
 */
public class FileConstants {

    // 根目录
    public static final String ROOT_PATH = FileUtil.getCacheRootDir(Application.getInstance().getApplication()) + "/jtjr/jiaoyoubao/data/";

    //版本升级文件存放的目录
    public static final String DOWNLOAD_PATH = ROOT_PATH + "download/";

    //缓存目录
    public static final String CACHE_PATH = ROOT_PATH + "cache/";

    //图片http请求下来以后要缓存的地方
    public static final String CACHE_PICTURE_DOWNLOAD_PATH = ROOT_PATH + "pic_cache/";

    //缓存日志目录
    public static final String CACHE_LOG_PATH = CACHE_PATH + "log/";

    //待删除缓存目录
    public static final String CACHE_DELTE_PATH = CACHE_PATH + "delete/";

    //人脸存放路径
    public static final String FACEID_IMG_PATH = CACHE_PATH + "faceapp/";

    //rn依赖存放路径
    public static final String RN_PATH = FileUtil.getInternalFilePath(Application.getInstance().getApplication(), "rn");

    //混合开发h5依赖存放路径
    public static final String H5_PATH = FileUtil.getInternalFilePath(Application.getInstance().getApplication(), "html");

    //日志文件存放路径
    public static final String LOG_PATH = ROOT_PATH + "log/";

    //用于保存设备信息的文件的路径。
    public static final String DEVICE_INFO_FILE = CACHE_PATH + "deviceinfo.data";

    public static final int BRIEF_VERSION_CODE = 600;


    // 字符集设置
    public static final String UTF8 = "utf-8";

    // ************以下配置为线程相关 开始***********
    // read 数据
    public static final int READ_BUFFER = 1024;

    // 参考android ThreadPriorities 该值为线程优先级
    public static final int THREAD_PRIORITY = 3;
    // ************以上配置为线程相关 结束***********

    //更新文件的文件名
    public static final String UPGRADE_APK_NAME = "Torrevia.apk";

    // 请求类型
    public static final String REQUEST_METHOD_GET = "GET";
    public static final String REQUEST_METHOD_POST = "POST";
    public static final String REQUEST_METHOD_PUT = "PUT";
    public static final String REQUEST_METHOD_DELETE = "DELETE";

    // 配置文件
    public static final String SP_CONFIG = "sp_config";

    // 起始默认游标
    public static final String DEFAULT_CURSOR = "-1";

    // 自定义字体
    public static final String FONT_PATH = "fonts/DIN-Regular.otf";

    public static final String APPID = "YOUR_APP_ID";

    /**
     * This field, APPID and BRIEF_VERSION_CODE are compile-time constants, so classes that read
     * them take the value at their own compile time and must be rebuilt after a change. The path
     * fields above are computed at run time instead.
     */
    public static final boolean IS_BETATESTING_APK = false;
}
