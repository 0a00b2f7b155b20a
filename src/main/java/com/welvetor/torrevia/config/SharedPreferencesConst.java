/*
 * Holds only string constants: NAME and the keys under which values are kept. What is stored is
 * each string value, not its Java name, so renaming a constant is harmless, while editing a value
 * orphans data already written under the old string. Several values differ from their names; for
 * example, FIRST_ENTRY is "first_login" and USERNAME is "allUsername". KEY_IS_HIDE_NUM_FINANCE and
 * KEY_IGNORE_TRUSTEESHIP_TIME end in an underscore, which keeps the first distinct from
 * KEY_IS_HIDE_NUM.
 */
package com.welvetor.torrevia.config;

/**
 * SharedPreferences 键名常量
 */

public class SharedPreferencesConst {

    public static final String NAME = "torrevia";
    // 登录用户标志， 0-非登陆账号，1-存在登陆账号
    public static final String LOGIN_USER = "login_user";
    // 注册用户标志， 0-非注册账号，1-存在注册账号
    public static final String REGIST_USER = "regist_user";
    // 用户ID
    public static final String USER_ID = "userid";
    // token
    public static final String TOKEN = "token";
    // 手机号
    public static final String PHONE_NUM = "phone_num";
    // 全部用户账号
    public static final String USERNAME = "allUsername";
    // 是否完善了客户资料（非0为完善）
    public static final String CUST_FLAG = "cust_flag";
    // 最后一次更新时间
    public static final String LAST_UPDATE_TIME = "lastUpdateTime";
    // 首次进入新版本
    public static final String FIRST_ENTRY = "first_login";

    //是否是MIUI系统
    public static final String KEY_IS_MIUI = "is_miui";

    /**
     * 键盘状态 true=安全键盘 false=原生键盘
     */
    public static final String KEY_GROUP = "key_group";
    public static final String KEY_H5_DOMAIN = "h5_domain";

    //最后一次的版本升级
    public static final String LAST_VERSION_CODE = "last_version_code";
    /**
     * The stored key is "update_flg", not "update_flag", so code that types the string by hand
     * instead of using this constant reads a different entry.
     */
    public static final String UPDATE_FLAG = "update_flg";
    //闪屏图片
    public static final String SPLASH_IMG = "splash_img";
    //闪屏图片点击后的跳转链接
    public static final String SPLASH_IMG_LINK = "splash_img_link";
    //我的页面各个栏目的状态
    public static final String PROFILE_ITEMS = "profile_items";
    //服务电话
    public static final String SERVICE_PHONE = "service_phone";
    //大C页面URL
    public static final String KEY_BIGC_URL = "bigc_url";
    //大C页面标题
    public static final String KEY_BIGC_TITLE = "bigc_title";
    //设置页面是否显示分享链接
    public static final String SETTINGS_SHARE = "settings_items";
    //分享的内容
    public static final String SHARE_CONTENT = "share_content";

    //是否显示引导页面
    public static final String KEY_IS_SHOW_GUIDE = "key_is_show_guide";
    //设备ID
    public static final String KEY_DEVICE_ID = "device_id";

    public static final String KEY_IS_EXPAND_ORDER_EXT = "is_expand_order_ext";

    public static final String KEY_FINGERPRINT_LOCK_STATUS = "fingerprint_lock_status";

    public static final String KEY_SM_ID = "key_sm_id";

    // 设置页面是否显示小红点的标记位
    public static final String COMMENT_STYLE = "comment_style";
    // 理财页面小红点点去评价后跳入详情的标记位
    public static final String GOTO_COMMENT_ITEMS = "goto_comment_items";

    // 是否显示隐藏理财金额标识
    public static final String KEY_IS_HIDE_NUM_FINANCE = "key_is_hide_num_";

    //RN 更新标记
    public static final String UPDATE_RN_FLAG = "update_rn_flag";

    //是否展示过余额说明弹框
    public static final String KEY_IS_SHOWED_BALANCE_DESC = "key_is_showed_balance_desc";
    //是否展示安全卡引导页
    public static final String KEY_IS_SHOWED_SAFE_CARD = "is_showed_safe_card";
    /**
     * JPUSH_FLAG ("jpush_flag") and KEY_JPUSH_ID ("jpush_id") below are separate keys holding
     * separate values.
     */
    public static final String JPUSH_FLAG = "jpush_flag";
    /*
    推送标记
     */
    // 上次使用的推送标识 退出登录时会清空
    public static final String KEY_USED_PUSH_ID = "used_push_id";
    // 极光推送ID，为统计badge使用，只标记当前的
    public static final String KEY_JPUSH_ID = "jpush_id";
    // 友盟推送ID，为统计badge使用，只标记当前的
    public static final String KEY_UMENG_PUSH_ID = "umeng_push_id";
    // 小米推送ID，为统计badge使用，只标记当前的
    public static final String KEY_XMPUSH_ID = "xmpush_id";

    /**
     * The constant name is spelled SERVIEC, but the stored key is "service_time".
     */
    public static final String KEY_SERVIEC_TIME = "service_time";
    // 崩溃次数
    public static final String KEY_CRASH_COUNT = "crash_count";
    // 防钓鱼验证码自动填充开关
    public static final String KEY_AUTO_VCODE = "auto_vcode";
    // 上次验证手势密码成功的时间
    public static final String KEY_LAST_UNLOCK_TIME = "gesture_unlock_time";
    // 设置手势密码按钮状态
    public static final String KEY_GESTURE_LOCK_STATUS = "set_gesture_lock_status";
    // 认证身份时是否显示银行卡(从产品接口里获取的值)
    public static final String KEY_BANK_CARD_NEEDED = "bankcard_for_verify_identity";
    // 认证身份时是否显示提示(从产品接口里获取的值)
    public static final String KEY_ORDER_TIPS = "order_tips";
    // 下单时是否需要银行卡
    public static final String ORDER_REQUIRE_CARD = "order_reuire_card";

    // 听云监控标记
    public static final String KEY_TINGYUN_MONITER = "tingyun_moniter";


    // 小 c 页面可以忽略的信托标识失效时间
    public static final String KEY_IGNORE_TRUSTEESHIP_TIME = "ignore_trusteeship_time_";
    /**
     * 隐藏联系人
     */
    public static final String KEY_IS_HIDE_USERS = "key_is_hide_users";

    /**
     * 设置中是否隐藏金额的 key
     */
    public static final String KEY_IS_HIDE_NUM = "key_is_hide_num";

    /**
     * 保存 im 密码到本地
     */
    public static final String KEY_IM_PWD = "im_pwd";

    // 手势密码
    public static final String KEY_GESTURE_LOCK_PWD = "gesture_lock_pwd";

    // 手势密码路径
    public static final String KEY_GESTURE_LOCK_PWD_PATH = "key_gesture_lock_pwd_path";

    // 手势密码错误次数
    public static final String KEY_GESTURE_LOCK_FAILURE_TIMES = "gesture_failure_times";

}
